/*
 * Records one run through a state: its starting tuple, running count, previous state and next edge
 * index to try; RunTraceStack pushes these and passes startingTuple and prevState to the owner's
 * dependency update.
 */
package com.bratetec.core.automaton;

import com.bratetec.core.schema.Tuple;

public final class RunTrace {

	public Tuple startingTuple = null;
	public int runningCount = 0;
	public State prevState = null;
	public int nextEdgeIndexToTake = 0;
	
	public RunTrace(Tuple startingTuple, int runningCount, State prevState, int nextEdgeIndexToTake){
		this.startingTuple = startingTuple;
		this.runningCount = runningCount;
		this.prevState = prevState;
		this.nextEdgeIndexToTake = nextEdgeIndexToTake;
	}
	
	/**
	 * Gives -1 when no starting tuple is set.
	 */
	public int startingTupleIndex(){
		if(startingTuple != null)
			return startingTuple.getTupleIndex();
		return -1;
	}
	
	/**
	 * Null tuple or previous state print as "null" instead of throwing.
	 */
	public String toString(){
		return "(st="+(startingTuple!=null?startingTuple.getTupleIndex():"null")+", rc="+runningCount+", prev="+(prevState==null?"null":prevState.toString())+", nxtEdg= "+ nextEdgeIndexToTake+")"; 
	}
}
