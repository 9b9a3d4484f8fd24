/*
 * Base class for every operand that keeps its values in a stack of layers. Each layer is a Stack
 * of results, and tupleCounts keeps, for each layer, the running total of values stored in that
 * layer and every layer below it. setANewLayer() must come before update(). update() appends to
 * the top layer and forwards the value to each entry in updateSet, and revoke() undoes that.
 * getValue() picks a layer and a position within it using the shifts set by stack managers. The
 * data type is inferred lazily by subclasses.
 */
package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public abstract class Operand implements UpdatableResults, InChargeOfUpdatingOthers, SupportingHierarchicalStacks{

	private Class dataType=null;
	protected int activeStackIndexShift;
	protected int activeStackBoundaryShift;
	/**
	 * Counted back from the newest value of the active layer; Integer.MAX_VALUE selects its oldest
	 * value instead.
	 */
	protected int tupleIndexShift=0; //by default the top of the active stack is returned

	/**
	 * Kept parallel to runningResults: one count per layer, pushed and popped together.
	 */
	protected final Stack<Integer> tupleCounts = new Stack<Integer>();
	protected final Stack<Stack> runningResults= new Stack<Stack>();
	
	protected final HashSet<InChargeOfManagingHierarchicalStacks> stackManagerSet = new HashSet<InChargeOfManagingHierarchicalStacks>();
	protected final HashSet<InChargeOfUpdatingOthers> updaterSet = new HashSet<InChargeOfUpdatingOthers>();
	/**
	 * Receives every value passed to update() and every revoke() call.
	 */
	protected final HashSet<UpdatableResults> updateSet = new HashSet<UpdatableResults>();

	@Override 
	final public void addToUpdateSet(UpdatableResults updatableResults){
		updateSet.add(updatableResults);
	}

	@Override
	final public void addToYourStackManagementSubscriptionList (InChargeOfManagingHierarchicalStacks manager){
		stackManagerSet.add(manager);
	}

	@Override 
	public void addToYourUpdateSubscriptionList(InChargeOfUpdatingOthers updater){
		updaterSet.add(updater);
	}

	//This function is needed to be able to answer the following question:  
	// For an alias A,  
	// which updated results should I, A, update? 
	@Override
	final public Set<UpdatableResults> getUpdatableResultsList(){
		return updateSet;
	}

	/**
	 * Requires at least one layer; with an empty runningResults, lastElement() throws
	 * NoSuchElementException.
	 */
	@Override
	public void update(Object value) throws Exception {
		runningResults.lastElement().add(value);
		tupleCounts.push(tupleCounts.pop() + 1);
		for (UpdatableResults u : updateSet) {
			u.update(value);
		}
	}
	public abstract Set<Column> getAllColumnsInvolved();
	
	public abstract Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations();

	/**
	 * Inference runs lazily on first access; if it fails, the trace is printed and null is
	 * returned, and inference is tried again on the next call.
	 */
	final public Class getDataType() {
		if (dataType!=null){
			return dataType;
		}
		else{
			try{
				inferYourOwnDataType();
			}catch (Exception e){
				e.printStackTrace();
				System.err.println("I don't want to crash here...");
			}
			return dataType;
		}
	}

	// default getValue; subclasses may override it
	public Object getValue() throws Exception{
		// Example: with 3 layers and an index shift of 1, layer 1 is used; if that layer holds 4
		// values and tupleIndexShift is 0, index 3, the newest value, is returned.
		int stackIndex=runningResults.size()-1 - activeStackIndexShift;
		int stackBoundary=runningResults.size()-1 - activeStackBoundaryShift;

		// A target layer below the boundary layer yields null.
		if (stackIndex<stackBoundary)
			return null;

		if (stackIndex < 0){
			return null;
		}

		Stack activeStack=runningResults.get(stackIndex);
		int tshift = tupleIndexShift;
		if (tupleIndexShift==Integer.MAX_VALUE)
			tshift = activeStack.size() - 1;
		int tupleIndex=activeStack.size() - 1 -tshift;
		if (tupleIndex< activeStack.size() && tupleIndex >= 0){
			return activeStack.get(tupleIndex);
		}
		return null;

	}
	protected abstract void inferYourOwnDataType() throws Exception;

	/**
	 * Drops the top layer together with its count so that both stacks stay aligned.
	 */
	@Override 
	public void revokeTheNewLayer(){
		this.runningResults.pop();
		this.tupleCounts.pop();
	}

	/**
	 * howMany of -1 means the whole top layer; the same count is subtracted from the running total
	 * and passed on to each entry in updateSet.
	 */
	@Override
	public void revoke(int howMany) {
		try {
			// When assertions are enabled, a count larger than the top layer is only printed, and
			// the pops still run.
			assert howMany <= runningResults.lastElement().size(): "AssertionError: Operand" ;
		}catch (AssertionError e){
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		if (howMany==-1)
			howMany = runningResults.lastElement().size();

		for (int i = 0; i < howMany; i++) {
			runningResults.lastElement().pop();
		}
		tupleCounts.push(tupleCounts.pop() - howMany);
		for(UpdatableResults u: updateSet){
			u.revoke(howMany);
		}
	}

	public void setDataType(Class dataType) {
		this.dataType = dataType;
	}

	/**
	 * A new layer starts with the total from the layer below, or 0 if it is the first, which keeps
	 * tupleCounts cumulative.
	 */
	@Override
	public void setANewLayer() {
		if (runningResults.size()==0)
			tupleCounts.push(0);
		else{
			tupleCounts.push(tupleCounts.peek());
		}
		runningResults.push(new Stack());
	}

	@Override
	public abstract String toString();
	
	public abstract Set<Alias> getAliasWorkingOn();

	@Override
	public int getActiveStackIndexShift() {
		return activeStackIndexShift;
	}

	@Override
	public void setActiveStackIndexShift(int stackIndexShift) {
		this.activeStackIndexShift = stackIndexShift;

	}
	
	@Override
	public int getActiveStackBoundaryShift() {
		return activeStackBoundaryShift;
	}
	
	/**
	 * Set by the stack manager, just after it gets informed of an update
	 */
	@Override
	public void setActiveStackBoundaryShift(int activeStackBoundaryShift) {
		this.activeStackBoundaryShift = activeStackBoundaryShift;
	}
	
	public abstract Set<AliasChainInformation> getAliasChainInformations(Graph graph) throws Exception;
}
