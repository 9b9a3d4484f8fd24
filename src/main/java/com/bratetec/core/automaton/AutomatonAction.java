/*
 * Result of one automaton checking step. It holds a result code from the four int constants and a
 * FailureReason, plus either a next state and tuple index to continue with or a request to
 * backtrack. isValid checks that these fields fit together, clear resets them so one instance can
 * be reused, and toString renders them for logging.
 */
package com.bratetec.core.automaton;

public class AutomatonAction {
	public static final int Unknown = 0 ;
	public static final int Match = 1 ;
	public static final int SoftFail = 2 ;
	public static final int HardFail = 3 ;

	public int checkingResult = Unknown ; // Should be one of the above values.
	public FailureReason failureReason = FailureReason.UNKNOWN ;
	
	public State nextState = null ;
	public boolean hasOtherChoices = false ;
	
	/**
	 * -1 means no next tuple. isValid requires -1 exactly when backtracking.
	 */
	public int nextTupleIndex = -1 ; // MUST KEEP THIS INVARIANT!
	
	public boolean shouldIBackTrack = false ;
	
	@Override 
	public String toString() {
		switch(checkingResult) {
		case Unknown:
			return "(unknown: un-assigned.)" ;
		case Match:			
			return "Matched, " + (shouldIBackTrack ? "Backtrack" : "Continue by tupleId=" +
					nextTupleIndex + " on " + nextState.toString() + (hasOtherChoices ? " (more choices)" : " (last choice)")) ;
		case SoftFail:
			return "SoftFail (reason=" + failureReason.toString() + "), " + 
							(shouldIBackTrack ? "Backtrack" : "Continue by tupleId=" +
								nextTupleIndex + " on " + nextState.toString() + (hasOtherChoices ? " (more choices)" : " (last choice)")) ;
		case HardFail:
			return "HardFail (reason=" + failureReason.toString() + "), " + 
							(shouldIBackTrack ? "Backtrack" : "Don't backtrack??") ;
		default:	
			return "Invalid value (bug!);" ;
		}
	}
	
	public boolean isValid() {
		// Backtracking and continuing exclude each other. Backtracking needs a null state, no
		// other choices and index -1, while continuing needs both a state and an index other than
		// -1.
		if (shouldIBackTrack) {
			if (nextState != null || hasOtherChoices || nextTupleIndex != -1) 
				return false ;
		} else {
			if (nextState == null || nextTupleIndex == -1)
				return false ;
		}
		switch(checkingResult) {
		// Unknown passes with any failure reason, once the continuation checks above hold.
		case Unknown: return true ;
		case Match :
			if (failureReason != FailureReason.UNKNOWN) 
				return false ;
			break ;
		case SoftFail:
			// Only the three soft reasons are allowed here. FAILED_BASED_ON_HISTORY is rejected
			// for every code except Unknown.
			if (!(failureReason == FailureReason.FAILED_MAX_REP_REACHED ||
					failureReason == FailureReason.FAILED_CONTEXT_FREE_PREDS ||
					failureReason == FailureReason.FAILED_RUNNING_CONTEXT_SENSITIVE))
				return false ;
			break ;
		case HardFail:
			if ( !(failureReason == FailureReason.FAILED_MIN_REP_NOT_REACHED ||
					failureReason == FailureReason.FAILED_FINAL_CONTEXT_PREDS ||
					failureReason == FailureReason.FAILED_TUPLE_OUT_OF_WINDOW) )
				return false ;
			// A HardFail must always backtrack.
			if (!shouldIBackTrack)
				return false ;
		
			break ;	
		default: return false ;
		}
		return true ;
	}
	
	/**
	 * After clear, shouldIBackTrack is false and nextState is null, so isValid returns false until
	 * a continuation or a backtrack is set.
	 */
	public void clear() {
		checkingResult = Unknown ;
		failureReason = FailureReason.UNKNOWN ;
		
		nextState = null ;
		hasOtherChoices = false ;
		
		nextTupleIndex = -1 ; 
		
		shouldIBackTrack = false ;
	}
	
}
