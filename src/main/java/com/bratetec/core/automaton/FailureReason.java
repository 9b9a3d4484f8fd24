package com.bratetec.core.automaton;

/**
 * FailureReason used to report why any failure occurred.
 *
 */
public enum FailureReason {
	
	// These are not actual SoftFail or HardFail.
	// But they can be used to indicate an unknown action and a plain Match action
	UNKNOWN, 
	/**
	 * AutomatonAction.isValid accepts this reason for no result type.
	 */
	FAILED_BASED_ON_HISTORY,
	
	// Soft Failures
	FAILED_MAX_REP_REACHED,
	FAILED_CONTEXT_FREE_PREDS,
	FAILED_RUNNING_CONTEXT_SENSITIVE,
	
	// Hard Failures
	FAILED_MIN_REP_NOT_REACHED,
	FAILED_FINAL_CONTEXT_PREDS,
	/**
	 * isValid tests these reasons by name, so reordering them does not change validation.
	 */
	FAILED_TUPLE_OUT_OF_WINDOW

}
