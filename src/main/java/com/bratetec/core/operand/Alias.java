package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.schema.Tuple;

import java.util.HashSet;
import java.util.Set;

/**
 * Aliases link through baseAlias into chains. The base alias manages this alias's stacks.
 */
public abstract class Alias extends Operand implements RequiresABaseAlias, InChargeOfManagingHierarchicalStacks {
	//	the Alias this one traces back to, if any
	private Alias baseAlias = null; 
	
	//	this shall store the list of Operands that use (or will use) this Alias in runtime predicate evaluation
	protected HashSet <SupportingHierarchicalStacks> stackManagementSet=new HashSet<SupportingHierarchicalStacks>();
	
	/**
	 * Both values are set only by subclasses, in calculateCascadingStackIndexShiftAndBoundary.
	 */
	protected int cascadingStackIndexShift;
	protected int cascadingStackBoundary;
	
	//	bound by aggregation (set by an Aggregate working on this Alias)
	private boolean boundedByAggregation = false;
	
	private boolean accessEachTuple = false; 
	
	public boolean isAccessEachTuple() {
		return accessEachTuple;
	}

	public void setAccessEachTuple(boolean accessEachTuple) {
		this.accessEachTuple = accessEachTuple;
	}

	public Alias getBaseAlias() {
		return baseAlias;
	}
	
	@Override
	public void setBaseAlias(Alias baseAlias) {
		this.baseAlias=baseAlias;
	}
	
	/**
	 * Infer what the data type you're going to save to the runningResult.
	 * Use it to set the datatype of the object. 
	 * 
	 */
	@Override
	protected void inferYourOwnDataType() throws Exception {
		//	should not get called
		System.err.println("Warning: I don't know who is calling inferYourOwnDataType on an Alias. Make sure that it returns waht is expected of it.");
		// Falls back to Tuple as the data type.
		setDataType(Tuple.class);
	}

	/**
	 * Only the base alias manages these stacks. A root alias returns an empty set.
	 */
	@Override
	public final Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks() {
		Set<InChargeOfManagingHierarchicalStacks> res=new HashSet<InChargeOfManagingHierarchicalStacks>();
		if(getBaseAlias()!=null)
			res.add(getBaseAlias());
		return res;
	}
	
	@Override
	public final Set<SupportingHierarchicalStacks> getSupportingHierarchicalStacksList() {
		// This returns the live set, so callers' changes reach this alias.
		return stackManagementSet;
	}
	
	public void setBoundedByAggregation(boolean b) {
		boundedByAggregation = b;
	}
	
	public boolean isBoundedByAggregation(){
		return boundedByAggregation;
	}
	
	@Override
	public void addToStackManagementSet(
			SupportingHierarchicalStacks supportingHierarchicalStacks) {
		// Adding the same object twice has no effect.
		stackManagementSet.add(supportingHierarchicalStacks);
	}
	
	//	"set" cascadingStackIndexShift and cascadingStackBoundary
	protected abstract void calculateCascadingStackIndexShiftAndBoundary();
	
	//	extends the base alias's chains with this alias, or starts a new chain if there is no base alias
	@Override
	public Set<AliasChainInformation> getAliasChainInformations(Graph graph){
		Set<AliasChainInformation> results=new HashSet<AliasChainInformation>();
		Alias base=getBaseAlias();
		// This recurses to the root alias, which starts the chain, so each alias is added after
		// its base. The base links must not form a cycle.
		if(base!=null){
			Set<AliasChainInformation> infos=base.getAliasChainInformations(graph);
			for(AliasChainInformation info:infos){
				info.addAlias(this);
				results.add(info);
			}
		} else {
			AliasChainInformation info=new AliasChainInformation(graph);
			info.addAlias(this);
			results.add(info);
		}
		return results;
	}
}
