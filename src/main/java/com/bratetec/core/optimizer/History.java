package com.bratetec.core.optimizer;

import java.util.Map;

/**
 * One history keeps track of outcomes on ~all of the labels
 * over an array of tuples. It does book-keeping and pruning
 * and other stuffs.
 * 
 * It uses a hacked version of the LinkedList to store values
 * 
 *
 */
public class History {
	/**
	 * Indexed by absolute tuple id, not by list position.
	 */
	private HackedArrayList values = null;
	
	/**
	 * We've initialized implicationGraph. This is just a reference
	 */
	private ImplicationGraph implicationGraph = null;
		
	/**
	 * We've counted all labels and given them their ids.
	 * This is just a reference to the private obj
	 */
	private Map<String, Integer> uniqueIds = null;

	/**
	 * Construct a History object
	 * @param implicationGraph
	 */
	public History(ImplicationGraph implicationGraph) {
		this.implicationGraph = implicationGraph;
		this.uniqueIds = implicationGraph.exportIntegralAliasMap();
		
		this.values = new HackedArrayList(this.uniqueIds);
	}
	
	/**
	 * Is this label fail?
	 * @param targetLabel Id of the label in question
	 * @param curTuple current tuple id != value id
	 * @return true=reject()
	 */
	public boolean reject(String targetLabel, int curTuple) {
		// True only when FAILURE was recorded. An unknown label is printed and answered false.
		// Asking about an unseen tuple creates a blank entry for it.
		try {
			if (this.values.get(curTuple).getStatus(targetLabel) 
					!= HistoryEntry.FAILURE) 
				// Unknown or Success which means 
				// we can't prove-otherwise
				return false;
			else 
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Is this label know to satisfy?
	 * @param targetLabel Id of the label in question
	 * @param curTuple current tuple id != value id
	 * @return true if the label is known to succeed
	 */
	public boolean implies(String targetLabel, int curTuple) {
		// True only when SUCCESS was recorded. Errors are answered false, the same as in reject.
		try {
			if (this.values.get(curTuple).getStatus(targetLabel) 
					!= HistoryEntry.SUCCESS) 
				// Unknown or Failure which means 
				// we can't prove-otherwise
				return false;
			else 
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
}

	/**
	 * Some conditions are evaluated to TRUE. We'll propagate
	 * this knowledge forward. Including itself, update or modify
	 * all the labels that been in the guard states
	 * @param label
	 */
	public void recordSuccess(String label, int curTuple) {
		// Propagation is one step: only direct implications from this label are applied, not
		// chains. If a label is both implied and rejected, the failure is written second and wins.
		try {
			this.values.get(curTuple).updateSuccess(label);
			
			// Propagate/Prune
			for (String s : this.uniqueIds.keySet()) {
				if (this.implicationGraph.successImplies(label, s))
					this.values.get(curTuple).updateSuccess(s);
				if (this.implicationGraph.successRejects(label, s))
					this.values.get(curTuple).updateFailure(s);
			}
		} catch (Exception e) {
			// An unknown label stops the loop, and the updates already made are kept.
			e.printStackTrace();
		}
	}	
	
	/**
	 * Some conditions are evaluated to FALSE. We'll propagate
	 * this knowledge forward.
	 * @param label
	 */
	public void recordFailure(String label, int curTuple) {
		try {
			// Same one-step propagation as recordSuccess: the failure of this label may imply
			// success or failure for other labels.
			this.values.get(curTuple).updateFailure(label);
			
			// Propagate/Prune
			for (String s : this.uniqueIds.keySet()) {
				if (this.implicationGraph.failureImplies(label, s))
					this.values.get(curTuple).updateSuccess(s);
				if (this.implicationGraph.failureRejects(label, s))
					this.values.get(curTuple).updateFailure(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Drops entries for tuples older than the given index. Later lookups below it fail the
	 * assertion.
	 */
	public void shift(int oldestTupleWeCareAbout) {
		this.values.shift(oldestTupleWeCareAbout);
	}
}
