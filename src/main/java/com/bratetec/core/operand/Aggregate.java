/*
 * Keeps a running COUNT, SUM, MIN, MAX or AVG over the values its argument feeds in. Each update
 * reads the latest value on the top level of runningResults, folds in the new value and hands the
 * result to Function.update. revoke undoes the latest updates and, for AVG, also restores the
 * running sum and count. When the argument is itself an Aggregate, alias, manager and chain
 * lookups move one level up to base aliases.
 */
package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public class Aggregate extends Function {
	/**
	 * Type codes: findType maps names to them and toString maps them back.
	 */
	public final static int COUNT = 0;
	public final static int SUM = 1;
	public final static int MIN = 2;
	public final static int MAX = 3;
	public final static int AVG = 4;
	
	//	the current aggregate type that is using
	private int aggregateType = -1; 
	/**
	 * Number of values in the current AVG run; it is reset whenever the top level of
	 * runningResults is empty.
	 */
	private int avgCnt = 0; 
	/**
	 * Held as a double even for Integer arguments.
	 */
	private double avgSum = 0; 
	private final Stack<Double> avgSums = new Stack<Double>(); // avgSum after each AVG update, for revoke
	private Operand argument; 
	
	/**
	 * Constructor
	 * @param aggType: the aggregate type
	 * @param operand: the argument
	 */
	public Aggregate(int aggType, Operand operand) throws Exception {
		aggregateType = aggType; 
		argument = operand;
		
		// COUNT accepts any argument type, but the others need a Number subclass, so the
		// argument's data type must already be known here.
		if (aggregateType != COUNT) {
			if(!Number.class.isAssignableFrom(argument.getDataType()))
				throw new Exception(argument.getDataType()+": For aggregates other than COUNT, the argument type should be either a Double or Integer.");
		}
		// For a nested aggregate these are the base aliases of the inner aggregate's aliases.
		for(Alias alias: getAliasWorkingOn()) {
			alias.setBoundedByAggregation(true);
		}
	}
	
	//	override the update method, according to the aggregate type
	@Override
	public void update(Object newValue) throws Exception {
		// The value must match the argument's type. COUNT counts values of any type.
		if (!argument.getDataType().isInstance(newValue))
			throw new Exception("Incompatible value was passed down to the aggregate update ...");


		// Bounds follow this aggregate's output type; the lowest Double is -MAX_VALUE because
		// Double.MIN_VALUE is the smallest positive value.
		Number minVal = null;
		Number maxVal = null;
		if(getDataType()==Integer.class) {
			minVal = Integer.MIN_VALUE;
			maxVal = Integer.MAX_VALUE;
		} else if(getDataType()==Double.class) {
			minVal = -Double.MAX_VALUE;
			maxVal = Double.MAX_VALUE;
		}

		Number aggValue = null;
		// Stays null when there is no level or the top level is empty; each case below then starts
		// from its own identity value.
		if (!runningResults.isEmpty() && !runningResults.lastElement().isEmpty())
			aggValue = (Number)(runningResults.lastElement().lastElement());
		
		switch (aggregateType) {
		case COUNT:
			// Starting from 0 makes the first value count as 1.
			if (runningResults.isEmpty() || runningResults.lastElement().isEmpty()) {
				aggValue = (new Integer(0));
			}
			aggValue = ((Integer)aggValue) + 1;
			break;
		case SUM:
			if (runningResults.isEmpty() || runningResults.lastElement().isEmpty()) {
				// Integer sums use int arithmetic, so Integer.MAX_VALUE + 1 wraps to
				// Integer.MIN_VALUE.
				if (getDataType().equals(Double.class)) {
					aggValue = (new Double(0));
				} else {
					aggValue = (new Integer(0));
				}
			}

			if (getDataType().equals(Double.class)) {
				aggValue = ((Double)aggValue) + ((Double)newValue);
			} else {
				aggValue = ((Integer)aggValue) + ((Integer)newValue);
			}
			break;
		case MIN:
			if (runningResults.isEmpty() || runningResults.lastElement().isEmpty()) {
				// Starting at the upper bound lets the first value become the minimum.
				aggValue = (maxVal);
			}

			if (getDataType().equals(Double.class)) {
				if ((Double)aggValue > (Double)newValue)
					aggValue = ((Number)newValue);
			} else {
				if ((Integer)aggValue > (Integer)newValue)
					aggValue = ((Number)newValue);
			}
			break;
		case MAX:
			if (runningResults.isEmpty() || runningResults.lastElement().isEmpty()) {
				aggValue = (minVal);
			}

			// && binds tighter than ||, so each type check pairs only with its own comparison.
			if (getDataType().equals(Double.class) && (Double)aggValue < (Double)newValue
					|| getDataType().equals(Integer.class) && (Integer)aggValue < (Integer)newValue)
				aggValue = ((Number)newValue);
			break;
		case AVG:
			if (runningResults.isEmpty() || runningResults.lastElement().isEmpty()) {
				// A new level restarts the average; the 0 is overwritten below.
				aggValue = (0);
				avgCnt = 0;
				avgSum = 0;
			}

			if (getDataType().equals(Double.class)) {
				avgSum += (Double) newValue;
				// avgCnt is incremented only afterwards, hence +1; for 2.0 then 5.0 this gives 2/1
				// = 2.0, then 7/2 = 3.5.
				aggValue = (avgSum / (avgCnt+1));
			} else {
				avgSum += (Integer) newValue;
				// The sum is truncated and integer division is used, so 3 then 4 gives 7 / 2 = 3.
				aggValue = ((int)avgSum / (avgCnt+1));
			}

			avgCnt++;
			// Pushed after the increment, so the stack holds one sum for each AVG value still
			// counted.
			avgSums.push(avgSum);
			break;
		default:
			throw new Exception("Unrecognized aggregate type!"+aggregateType);
		}


		super.update(aggValue);
	}

	//	rolls avgSum and avgCnt back to before the revoked updates
	@Override
	public void revoke(int howMany) {
		// n is read before super.revoke shrinks the top level; -1 means the whole top level.
		int n = (howMany == -1) ? runningResults.lastElement().size() : howMany;
		super.revoke(howMany);
		if (aggregateType != AVG)
			return;
		// For updates 2, 5 and 3, avgSums is [2, 7, 10]; revoke(1) leaves [2, 7], so avgCnt
		// becomes 2 and avgSum becomes 7.
		avgSums.setSize(avgSums.size() - n);
		avgCnt = runningResults.lastElement().size();
		// If no values remain, the sum restarts at 0 instead of being read from the stack.
		avgSum = (avgCnt == 0) ? 0 : avgSums.peek();
	}

	public int getType() {
		return aggregateType;
	}

	public void setType(int type) {
		aggregateType = type;
	}
	
	public Operand getArgument() {
		return argument;
	}

	@Override
	public String toString() {
		String arg = argument.toString();
		switch (aggregateType) {
		case COUNT:
			return "COUNT(" + arg + ")";
		case SUM:
			return "SUM(" + arg + ")";
		case MIN:
			return "MIN(" + arg + ")";
		case MAX:
			return "MAX(" + arg + ")";
		case AVG:
			return "AVG(" + arg + ")";
		}
		return "Unknown??";
	}
	
	@Override
	public Set<Column> getAllColumnsInvolved() {
		Set<Column> result=new HashSet<Column>();
		result.addAll(argument.getAllColumnsInvolved());
		return result;
	}
	
	/**
	 * Matching ignores case, so "avg" maps to AVG; any other name throws.
	 */
	public static int findType(String typeName) throws Exception{
		int type = -1;
		if(typeName.equalsIgnoreCase("COUNT")){
			type = COUNT;
		} else if (typeName.equalsIgnoreCase("SUM")){
			type = SUM;
		} else if (typeName.equalsIgnoreCase("MIN")){
			type = MIN;
		} else if (typeName.equalsIgnoreCase("MAX")){
			type = MAX;
		} else if (typeName.equalsIgnoreCase("AVG")){
			type = AVG;
		} else {
			throw new Exception("This AGGREGATION is not supported: "+typeName);
		}
		return type;
	}
	
	/**
	 * Infer what the data type you're going to save to the runningResult.
	 * Use it to set the datatype of the object. 
	 */
	@Override
	protected void inferYourOwnDataType() throws Exception {
		Class outputDataType = null;

		// Set the output data type according to the aggregates.
		switch (aggregateType) {
		case COUNT:
			// COUNT is always Integer, while the others take the argument's type, so AVG over
			// Integer yields a truncated Integer.
			outputDataType = Integer.class;
			break;
		case SUM:
		case MIN:
		case MAX:
		case AVG:
			outputDataType = argument.getDataType(); //	keep it the same as the argument
			break;
		default:
			throw new Exception("Unknown aggregate type!"); 
		}

		//	set the output data type
		setDataType(outputDataType);
	}
	
	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou() throws Exception{
		Set<InChargeOfUpdatingOthers> updaters=new HashSet<InChargeOfUpdatingOthers>();
		// Only the argument feeds values into this aggregate.
		updaters.add(getArgument());
		return updaters;
	}
	
	@Override
	public Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks() {
		//	a nested aggregate is managed one level higher, by the base aliases of its argument's managers
		Set<InChargeOfManagingHierarchicalStacks> res=new HashSet<InChargeOfManagingHierarchicalStacks>();
		// A manager of the inner aggregate is replaced by its base alias, and managers without a
		// base are dropped.
		if(argument instanceof Aggregate){
			for(InChargeOfManagingHierarchicalStacks manager: argument.whoIsSupposedToManageYourStacks()){
				Alias base = ((Alias)manager).getBaseAlias();
				if(base!=null)
					res.add(base);
			}
		}
		else
			res.addAll(argument.whoIsSupposedToManageYourStacks());
		return res;
	}
	
	@Override
	public Set<Alias> getAliasWorkingOn() {
		Set<Alias> aliases = new HashSet<Alias>();
		if(argument instanceof Aggregate){
			for(Alias alias: argument.getAliasWorkingOn()) {
				if(alias.getBaseAlias()!=null)
					aliases.add(alias.getBaseAlias());
			}
		} else {
			aliases.addAll(argument.getAliasWorkingOn());
		}
		return aliases;
	}	
	
	//	marks each chain of the argument as aggregated and moves it one level up
	@Override
	public Set<AliasChainInformation> getAliasChainInformations(Graph graph) throws Exception{
		// Each chain is marked as aggregated and moved one level up, then the chains are merged
		// into the single chain this aggregate is assigned to.
		Set<AliasChainInformation> infos=argument.getAliasChainInformations(graph);
		for(AliasChainInformation info: infos){
			info.aggregateOn();
			info.moveCursorToAHigherLevel();
		}
		Set<AliasChainInformation> results=new HashSet<AliasChainInformation>();
		results.add(AliasChainInformation.checkAndGetTheAliasChainInformationINeedToAssignTo(infos));
		return results;
	}
	
	//	collects the argument's operands first, then this one
	@Override
	public Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations() {
		// The argument's operands come first, then this aggregate is added to the same set.
		Set<Operand> res=argument.getAllOperandsNeedToSetUpdateAndStackRelations();
		res.add(this);
		return res;
	}
}
