package com.bratetec.core.operand;

import java.util.Set;

/**
 * Keeps and lists the hierarchical stacks that this object manages.
 */
public interface InChargeOfManagingHierarchicalStacks {	
	
	public void addToStackManagementSet(SupportingHierarchicalStacks supportingHierarchicalStacks);
	
	//This function is needed to be able to answer the following question:  
	// For an alias A,  
	// Which hierarchical stacks should I, A, consider in my searching for the 
	// active_stack_index? 
	public Set<SupportingHierarchicalStacks> getSupportingHierarchicalStacksList();
}
