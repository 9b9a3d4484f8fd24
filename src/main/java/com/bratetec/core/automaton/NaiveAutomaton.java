package com.bratetec.core.automaton;

import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.OutputStream;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.main.QueryMode;
import com.bratetec.core.optimizer.ImplicationGraph;
import com.bratetec.core.schema.Tuple;

import java.util.Calendar;

public class NaiveAutomaton extends Automaton {

	/**
	 * executeAutomaton() is where the naive method of matching is
	 * implemented, and for every tuple we will run operations as needed
	 * according to the state pattern
	 * 
	 * i=1 for i in n=2
	 *  if state(i) == FINAL and ISRUNNABLE then match found
	 *  for all calling states (sequentially)
	 *   if state transit to new_state then
	 *    move to node followed by calling state . . .
	 *    
	 *   if i is out of window limit
	 *    return all instances of calling_state to initial
	 *    
	 */
	@Override
	public void executeAutomaton(Graph queryAutomaton, TupleStream ts,
			ImplicationGraph implicationGraph, int startingTupleId, QueryMode qm, AutomatonLogger logger, OutputStream out)
			throws Exception {

		long problemTime;
		Calendar problemStartTime, problemEndTime;
		Calendar overallStartTime, overallEndTime;

		overallStartTime = Calendar.getInstance();
		State calling_state = null;
		State current_state = queryAutomaton.getStartState();
		int tupleId = startingTupleId, placeHolder;

		// placeHolder holds the tuple id of the previous iteration, so a drop in tupleId can be
		// counted as backtracking.
		placeHolder = tupleId;
		if (logger != null) { 
			RunTraceStack.setLogger(logger); // makes every RunTraceStack log its pushes and pops.
		}
		
		// The loop ends once the stream returns null for tupleId, meaning the run has moved past
		// the last tuple.
		while (ts.retrieveTuple(tupleId) != null) {

			// Example: placeHolder 7 and tupleId 4 adds 3 to numberOfBackTracks.
			if (tupleId < placeHolder) {
				numberOfBackTracks += placeHolder - tupleId;
			}
			placeHolder = tupleId;

			Tuple t = ts.retrieveTuple(tupleId);

			if (t == null) {
				throw new Exception("I don;t know how to deal with this case either!");
			}
			// check if the current tuple correspond to a transition from
			// current state to some next state
			/* 00 No matter what .. Make decisions about the current tuple */

			AutomatonAction action = current_state.considerTuple(
					calling_state, t);

			// The assert is checked only when assertions are enabled, and a failure is printed but
			// not thrown, so execution goes on with the action.
			try {
				assert (action.isValid()) : "AssertionError: actionInvalid";
			} catch (AssertionError ae) {
				System.err.println(ae.getMessage());
				ae.printStackTrace();
			}

			if(logger != null) logger.log(new LogEntry(current_state.getLabel() + " : " + t.getTupleIndex() + " : " + ((calling_state==null)?"NULL":calling_state.getLabel()) + " ? " + action.toString()));
			
			numberOfTupleConsiderations++;

			// problemTime covers deciding and backtracking for this tuple. It is in milliseconds
			// and is added to optimizationTime.
			problemTime = 0;
			problemStartTime = Calendar.getInstance();
			// A match is reported only for a successful check in a final state that is either
			// runnable or the parent of the calling state.
			if (action.checkingResult == AutomatonAction.Match
					&& current_state.isAFinalState()
					&& ( current_state.isARunnableState() 
							|| ( calling_state != null && 
									current_state.equals(calling_state.getParent())))) {
				out.reportMatch();
				
				if(logger != null){
					logger.log(current_state.buildMatch());
				}
			}
			if (action.shouldIBackTrack == false) {
				// This while loop is only active if 2 conditions are satisfied
				// a) there is no back tracking required
				// b) next tuple is out of window

				while ( ts.retrieveTuple(action.nextTupleIndex) == null ) {
					// When the state cannot change the action, it is turned into a backtrack with
					// checkingResult 3 and an out-of-window reason, which ends the loop.
					if(!current_state.seeIfCanChange(action)){
						// then we are at the end of all windows, start to clean
						// up as much as possible to free up memory
						current_state.cleanUp();
						action.clear();
						action.checkingResult = AutomatonAction.HardFail;
						action.failureReason = FailureReason.FAILED_TUPLE_OUT_OF_WINDOW;
						action.shouldIBackTrack = true;

						try {
							assert (action.isValid()) : "AssertionError: actionInvalid";
						} catch (AssertionError ae) {
							System.err.println(ae.getMessage());
							ae.printStackTrace();
						}
						
						break;
					}
					
					if(logger != null) logger.log(new LogEntry(
							"End of window reached, new action: " + action.toString()));
				}
			}
			/* 0000 Completed making decisions */
			// path should be extended to include this action, i.e. interpret the
			// action
			if (action.shouldIBackTrack == false) {
				// On a forward move the current state becomes the calling state of the next step.
				calling_state = current_state;
				current_state = action.nextState;
				tupleId = action.nextTupleIndex;
			} else {
				// we need to backtrack
				if(action.checkingResult == AutomatonAction.Match){
					// After a successful check the state is cleaned up before backtracking.
					current_state.cleanUp();
				}
				switch (qm) {
				case All_Match:
					if (calling_state == null) {
						try {
							assert (current_state == queryAutomaton.getStartState()) : "AssertionError: AllMath";
						} catch (AssertionError ae) {
							System.err.println(ae.getMessage());
							ae.printStackTrace();
						}
						// then we are at the end of a window
						tupleId++;
						// With no calling state the run is at the start state. Example: tupleId 5
						// becomes 6 and tuple 5 is marked oldest.
						ts.setOldestTupleIndex(tupleId - 1);
					} else {
						// Walk back through calling states until one can change. Each one that
						// cannot is cleaned up, and action.nextState gives the next one to try.
						while (calling_state != null) {
							if (calling_state.seeIfCanChange(action)) {
								break;
							} else {
								calling_state.cleanUp();

								calling_state = action.nextState;
							}
						}
						if (calling_state != null) {
							current_state = action.nextState;
							tupleId = action.nextTupleIndex;
						} else {
							// you are in the start state already
							current_state = queryAutomaton.getStartState();
							tupleId = action.nextTupleIndex;

							// Tuples before the restart index are marked oldest.
							ts.setOldestTupleIndex(tupleId - 1);
						}
					}
					break;
				case One_Match:
					if (calling_state == null) {
						try {
							assert (current_state == queryAutomaton.getStartState()) : "AssertionError: OneMatch";
						} catch (AssertionError ae) {
							System.err.println(ae.getMessage());
							ae.printStackTrace();
						}
						// then we are at the end of a window
						tupleId++;
						ts.setOldestTupleIndex(tupleId - 1);
					} else {
						// Here for ONE_MATCH the back tracking continues
						// through all calling states, cleaning each of them up.
						while (calling_state != null) {
							// The result of seeIfCanChange is ignored and every calling state is
							// cleaned up. The loop only exits with calling_state null, so the run
							// restarts from the start state.
							calling_state.seeIfCanChange(action);
							calling_state.cleanUp();
							calling_state = action.nextState;
						}
						if (calling_state != null) {
							current_state = action.nextState;
							tupleId = action.nextTupleIndex;
						} else {
							// you are in the start state already
							current_state = queryAutomaton.getStartState();
							tupleId = action.nextTupleIndex;

							ts.setOldestTupleIndex(tupleId - 1);
						}
					}
					break;
				default:
					throw new Exception("This is not a supported query mode");
				}
			}

			problemEndTime = Calendar.getInstance();
			problemTime += problemEndTime.getTime().getTime()
					- problemStartTime.getTime().getTime();
			optimizationTime += problemTime;
		}

		overallEndTime = Calendar.getInstance();
		// Wall-clock time for the whole call, in milliseconds.
		overallExecutionTime += overallEndTime.getTime().getTime()
				- overallStartTime.getTime().getTime();

		if(logger != null){
			logger.flush();
		}
	}

	public static void main(String args[]) {
	}

}
