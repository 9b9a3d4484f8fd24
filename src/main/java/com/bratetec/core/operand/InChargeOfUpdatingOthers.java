package com.bratetec.core.operand;

import java.util.Set;

/**
 * Keeps the set of results that this object passes its updates on to.
 */
public interface InChargeOfUpdatingOthers {
	public void addToUpdateSet(UpdatableResults updatableResults);
	
	//This function is needed to be able to answer the following question:  
	// For an alias A,  
	// which updated results should I, A, update? 
	public Set<UpdatableResults> getUpdatableResultsList();
}
