package com.bratetec.core.optimizer;

import com.bratetec.core.automaton.AutomatonAction;

/**
 * Implementations choose the action to take, given the path matched so far and the action the
 * simulation produced.
 */
public interface OptimizationAdvice {
	/**
	 * Advise on the best action
	 * @param history Partial matched path
	 * @param raw Original automaton action from simulations
	 * @return
	 */
	public AutomatonAction bestAction(Configuration history, AutomatonAction raw);
}
