/*
 * Contract for operands that keep layered stacks with an active index shift and boundary shift,
 * set by their managers as layers are added or removed.
 */
package com.bratetec.core.operand;

import java.util.Set;

public interface SupportingHierarchicalStacks {

	/*********************** Time to do a job ************************/
	
	public int getActiveStackIndexShift();
	public void setActiveStackIndexShift(int activeStackIndexShift);

	public int getActiveStackBoundaryShift();
	public void setActiveStackBoundaryShift(int activeStackBoundaryShift);
	
	/**
	 * SequencedAlias calls setANewLayer once per update and revokeTheNewLayer once per revoked
	 * update, then resets both shifts.
	 */
	public void setANewLayer();
	public void revokeTheNewLayer();
	
	/********************** Dependencies **********************/
	
	public Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks();
	
	/************************** Activating **************************/
	
	public void addToYourStackManagementSubscriptionList(
			InChargeOfManagingHierarchicalStacks inChargeOfManagingHierarchicalStacks) ;

}
