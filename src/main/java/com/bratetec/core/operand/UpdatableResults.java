package com.bratetec.core.operand;

import java.util.Set;

/**
 * If a class implements the interface UpdatableResults, it should
 * be willing to accept incoming update requests (update), and
 * to do the update. Also, it should be able to tell who is
 * suppossed to do update to it.
 *
 */
public interface UpdatableResults {
	/**
	 * Require updates
	 * @param newValue What the value will be
	 * @throws Exception
	 */
	public void update(Object newValue) throws Exception;
	
	/**
	 * revoke certain number of updates
	 * @param howMany
	 */
	public void revoke(int howMany);
	
	// Who sends update to you?
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou() throws Exception;
	// Who needs to be aware of your update?
	public void addToYourUpdateSubscriptionList(InChargeOfUpdatingOthers updateSubscriptor);
}
