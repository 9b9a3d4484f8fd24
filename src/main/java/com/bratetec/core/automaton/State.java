package com.bratetec.core.automaton;

import com.bratetec.core.io.CompoundMatchSummary;
import com.bratetec.core.io.MatchSummary;
import com.bratetec.core.io.SimpleMatchSummary;
import com.bratetec.core.operand.InChargeOfManagingHierarchicalStacks;
import com.bratetec.core.operand.InChargeOfUpdatingOthers;
import com.bratetec.core.operand.SupportingHierarchicalStacks;
import com.bratetec.core.operand.UpdatableResults;
import com.bratetec.core.predicate.Predicate;
import com.bratetec.core.schema.Tuple;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * A node of the pattern tree that also acts as an automaton state. Each visit pushes a RunTrace,
 * and backtracking, repetition counting and buildMatch all read that stack.
 */
public class State implements InChargeOfUpdatingOthers,
		InChargeOfManagingHierarchicalStacks {
	/** the label of the state, e.g, A. */
	private String label;
	/** the sequential index among sibling nodes, e.g., if it is the 3rd
	 * right sibling of the first child, seqId is 3.*/
	private int siblingIndex;
	/** the depth of the node, e.g., in case of "A.B.C"  C's depth is 3.*/
	private int depth;
	/**the parent of the node.*/
	private State parent; // parent of the node
	/** the previous sibling of the node. If it is the 3rd sibling of the first
	 * child, this points to the 2nd sibling.*/
	private State prevSibling; // previous sibling
	/** the next sibling of the node. If it is the 3rd sibling of the first
	 * child, this points to the 4th sibling.*/
	private State nextSibling; // next sibling
	/** the next first depth element to appear in the pattern.*/
	private State firstChild[]; // first child (first element in pattern)
	
	/** an array of possible next states.*/
	private State[] nextStates;
	
	/**
	 * Used by groups and built by setTransitionMode. Odd edges descend into children; even edges
	 * hold the self edge and the edges that leave.
	 */
	private State[] oddTracesNextStates;
	private State[] evenTracesNextStates;
	
	/**
	 * setTransitionMode copies one of these into nextStates.
	 */
	private State[] nextStatesInMaximalMode;
	private State[] nextStatesInMinimalMode;

	/** The minimum number of times it can be repeated.*/
	private int minRecurrence;
	/** The maximum number of times it can be repeated.*/
	private int maxRecurrence;
	/**the isAFinalState is true if and only if the state is among a set of final 
	 * states.
	 */
	private boolean isAFinalState;

	/**the direct predicates of the element.*/
	private Set<Predicate> directPredicates;
	/** The updatable results.*/
	private Set<UpdatableResults> updateSet;
	/** SupportingHierarchicalStacks objects reside in a stack management
	 * set.*/
	private HashSet<SupportingHierarchicalStacks> stackManagementSet;

	/**
	 * The top is the latest visit, and the traces' prevState links chain the states along the
	 * path.
	 */
	private RunTraceStack runTraces; // each element is an RunTrace item

	private String predicateString;

	public State() {
		this.label = "";
		this.siblingIndex = -1;
		this.depth = -1;

		this.parent = null;
		this.prevSibling = null;
		this.nextSibling = null;
		this.firstChild = null;
		this.nextStates = null;
		this.oddTracesNextStates = null;
		this.evenTracesNextStates = null;
		
		this.nextStatesInMaximalMode = null;
		this.nextStatesInMinimalMode = null;

		// By default a state occurs exactly once.
		this.minRecurrence = 1;
		this.maxRecurrence = 1;
		this.isAFinalState = false;

		this.directPredicates = new HashSet<>();
		this.updateSet = new HashSet<UpdatableResults>(3);
		this.stackManagementSet = new HashSet<SupportingHierarchicalStacks>();
		this.runTraces = new RunTraceStack(this);

		this.predicateString = "";
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	  /**
	   * This method returns the complete label of the node, i.e. the labels of
	   * its ancestors and of the node itself joined by dots.
	   * 
	   * @return complete label.
	   */	
	  public String getCompleteLabel() {
		    // For example, root A, child B and grandchild C give "A.B.C".
		    if (this.parent != null) {
		      return (this.parent.getCompleteLabel() + "." + this.label);
		    }
		    return this.label;
	  }

	public int getSiblingIndex() {
		return this.siblingIndex;
	}

	public void setSiblingIndex(int seqId) {
		this.siblingIndex = seqId;
	}

	public int getDepth() {
		return this.depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public State getParent() {
		return parent;
	}

	public void setParent(State parent) {
		this.parent = parent;
	}

	public boolean hasParent() {
		if (this.parent != null) {
			return true;
		}
		return false;
	}

	public State getPrevSibling() {
		return this.prevSibling;
	}

	public void setPrevSibling(State prevSibling) {
		this.prevSibling = prevSibling;
	}

	public boolean hasPrevSibling() {
		if (this.prevSibling != null) {
			return true;
		}
		return false;
	}

	public State getNextSibling() {
		return this.nextSibling;
	}

	public void setNextSibling(State nextSibling) {
		this.nextSibling = nextSibling;
	}

	public boolean hasNextSibling() {
		if (this.nextSibling != null) {
			return true;
		}
		return false;
	}

	public State[] getFirstChild() {
		return this.firstChild;
	}

	public void setFirstChild(State[] firstChild) {
		this.firstChild = firstChild;
	}

	public boolean hasChildren() {
		if (this.firstChild != null) {
			return true;
		}
		return false;
	}

	public State[] getNextStates() {
		return nextStates;
	}

	public void setNextStates(State[] nextStates) {
		this.nextStates = nextStates;
	}

	public void setNextStatesInMaximalMode(State[] nextStatesInMaximalMode) {
		this.nextStatesInMaximalMode = nextStatesInMaximalMode;
	}

	public void setNextStatesInMinimalMode(State[] nextStatesInMinimalMode) {
		this.nextStatesInMinimalMode = nextStatesInMinimalMode;
	}

	public int getMinRecurrence() {
		return minRecurrence;
	}

	public void setMinRecurrence(int minRecurrence) {
		this.minRecurrence = minRecurrence;
	}

	public int getMaxRecurrence() {
		return maxRecurrence;
	}

	public void setMaxRecurrence(int maxRecurrence) {
		this.maxRecurrence = maxRecurrence;
	}

	public boolean isAFinalState() {
		return isAFinalState;
	}

	public void setAFinalState(boolean isAFinalState) {
		this.isAFinalState = isAFinalState;
	}

	/**
	 * This method defines if a state is runnable or not. A runnable state has 
	 * no child (or next connected in the subtree).
	 * @return true if the state is runnable, otherwise false.
	 */
	public boolean isARunnableState(){
		return !hasChildren();
	}

	public void setTransitionMode(TransitionMode mode) {
		switch (mode) {
		case Maximal_Mode:
			// Call only after the mode arrays are set. nextStates is replaced by the chosen array,
			// and the odd/even split is rebuilt from it; leaves keep nextStates as is.
			nextStates = nextStatesInMaximalMode;
			break;

		case Minimal_Mode:
			nextStates = nextStatesInMinimalMode;
			break;
		}

		if (isARunnableState()) {
			return;
		}

		// the left (odd) branch should always go one level deeper;
		// the right (even) branch should stay where we are
		int childrenInNextStates = 0;
		// A next state whose parent is this state is a child edge.
		for (int i = 0; i < nextStates.length; i++) {
			if (this.equals(nextStates[i].getParent())) {
				childrenInNextStates++;
			}
		}

		oddTracesNextStates = new State[childrenInNextStates];
		// The self edge exists only when the state may repeat. It is placed in the even list where
		// the first child edge sat. For example, nextStates [child X, sibling Y] with
		// maxRecurrence 3 gives odd [X] and even [this, Y].
		boolean needToAddSelfEdge = false;
		if (maxRecurrence > 1) {
			evenTracesNextStates = new State[nextStates.length - childrenInNextStates + 1];
			needToAddSelfEdge = true;
		} else {
			evenTracesNextStates = new State[nextStates.length - childrenInNextStates];
		}

		int oddIdx = 0;
		int evenIdx = 0;
		for (int i = 0; i < nextStates.length; i++) {
			if (this.equals(nextStates[i].getParent())) {
				oddTracesNextStates[oddIdx++] = nextStates[i];
				if (needToAddSelfEdge) {
					evenTracesNextStates[evenIdx++] = this;
					needToAddSelfEdge = false;
				}
			} else {
				evenTracesNextStates[evenIdx++] = nextStates[i];
			}
		}
		
		try {
			// Java asserts run only with assertions enabled, and a failure here is printed and the
			// method carries on.
			assert(oddIdx == oddTracesNextStates.length && evenIdx == evenTracesNextStates.length) : "Index handling error";
		} catch (AssertionError e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	}

	private State[] nextEdges() {
		if (this.isARunnableState()) {
			return nextStates;
		} else {
			// Odd edges enter the children for a new iteration. Once the body has returned to this
			// state, even edges allow repeating (self edge) or leaving.
			if (this.hasCompletedItsLastIteration()) {
				return evenTracesNextStates;
			} else {
				return oddTracesNextStates;
			}
		}
	}
	
	/**
	 * This method is perhaps one of the most important methods in this class to 
	 * understand. It records a run trace for the given tuple on this state, 
	 * checks the predicates and decides where the automaton should go next.
	 * 
	 * @param caller
	 * @param tuple
	 * @return an AutomatonAction which Specifies what your state machine should do next.
	 * @throws Exception 
	 */
	public AutomatonAction considerTuple(State caller, Tuple tuple) throws Exception {
		int tupleIndex = tuple.getTupleIndex();

		AutomatonAction action = new AutomatonAction();
		
		RunTrace curTrace = new RunTrace(tuple, 1, caller, (nextEdges().length > 0) ? 0 : -1);
		
		// Entering from the parent starts a fresh count of 1. Otherwise, a repeat that starts
		// exactly one tuple after the previous trace adds one to its count, and a trace that
		// continues an unfinished iteration keeps the same count.
		if ((caller == null) || !caller.equals(this.getParent())) {
			if (this.hasCompletedItsLastIteration()) {
				if (!runTraces.empty() && runTraces.lastElement().startingTupleIndex() == tupleIndex -1) {
					curTrace.runningCount = runTraces.lastElement().runningCount + 1;
				}
			} else {
				try {
					assert(!runTraces.empty()) : "AssertionError: EmptyStack 1";
				} catch (AssertionError e) {
					System.err.println(e.getMessage());
					e.printStackTrace();
				}
				curTrace.runningCount = runTraces.lastElement().runningCount;
			}		
		}
		
		runTraces.push(curTrace);
		// Recomputed after the push because nextEdges() reads the top trace. The value given to
		// the constructor was taken before the push and can differ.
		curTrace.nextEdgeIndexToTake = (nextEdges().length > 0) ? 0 : -1;
		
		// checking results: 1 = passed, 2 = failed, 3 = failed and prune.
		// if the maximum number of records is reached then you should not stay in  
		// this state.
		try {
			if (curTrace.runningCount > this.maxRecurrence) {
				action.checkingResult = AutomatonAction.SoftFail;
				action.failureReason = FailureReason.FAILED_MAX_REP_REACHED;
			} else if (this.acceptByContextFreePredicates()) {
				// phase 2: running context sensitive checking
				if (this.acceptByRunningContextSensitive()) {
					action.checkingResult = AutomatonAction.Match;
				} else {
					try {
						assert(this.isARunnableState()) : "AssertionError: State::non runnable";
					} catch (AssertionError e) {
						System.err.println(e.getMessage());
						e.printStackTrace();
					}
					action.checkingResult = AutomatonAction.SoftFail;
					action.failureReason = FailureReason.FAILED_RUNNING_CONTEXT_SENSITIVE;
				}
			} else {
				try {
					assert(this.isARunnableState()) : "AssertionError: State: non runnable 2";
				} catch (AssertionError e) {
					System.err.println(e.getMessage());
					e.printStackTrace();
				}
				action.checkingResult = AutomatonAction.SoftFail;
				action.failureReason = FailureReason.FAILED_CONTEXT_FREE_PREDS;
			}
			
			// a failure turns into a prune if the earlier run cannot be completed
			if ( action.checkingResult == AutomatonAction.SoftFail) {
				// Prunes when too few earlier repetitions remain to form a run. For example, with
				// minRecurrence 2, runningCount 2 prunes (1 < 2), and runningCount 3 falls through
				// to the final predicate check.
				if ((curTrace.runningCount -1) < ((this.minRecurrence > 0) ? this.minRecurrence : 1)) {
					action.checkingResult = AutomatonAction.HardFail;
					action.failureReason = FailureReason.FAILED_MIN_REP_NOT_REACHED;
				} else if (!this.acceptByFinalContextSensitivePredicates(true)) {
					action.checkingResult = AutomatonAction.HardFail;
					action.failureReason = FailureReason.FAILED_FINAL_CONTEXT_PREDS;
				}
			}
		} catch (Exception e){
			System.err.print("be more careful with calling lastElement: ");
			e.printStackTrace();
		}
		
		int nextEdgeIdx = -1;
		switch (action.checkingResult) {
		case AutomatonAction.Match:
			nextEdgeIdx = runTraces.lastElement().nextEdgeIndexToTake;
			if (nextEdgeIdx >= 0 && nextEdgeIdx < nextEdges().length) {
				// decide the next state and next tuple
				action.nextState = nextEdges()[nextEdgeIdx];
				action.hasOtherChoices = nextEdgeIdx < nextEdges().length - 1;
				
				// if the next state needs to go back to the same node again!
				if (this.equals(action.nextState.getParent()) && (caller != null && this.equals(caller.getParent()))) {
					action.nextState = this;
				}
				
				// skip edges leaving this state while the final context sensitive predicates fail
				while (!action.nextState.equals(this) && 
						!this.equals(action.nextState.getParent()) &&
						!this.acceptByFinalContextSensitivePredicates(false)) {
					// Advancing the stored index on the top trace lets later backtracking resume
					// after the skipped edges. Self and child edges are never skipped.
					nextEdgeIdx = ++runTraces.lastElement().nextEdgeIndexToTake;
					if (nextEdgeIdx >= 0 && nextEdgeIdx < nextEdges().length) {
						action.nextState = nextEdges()[nextEdgeIdx];
						action.hasOtherChoices = nextEdgeIdx < nextEdges().length -1;
					} else {
						action.nextState = null;
						break;
					}
				}

				// Moving to a child or to the parent consumes no tuple. Moving to self or to a
				// sibling consumes the current one.
				if (action.nextState != null) {
					if (this.equals(action.nextState.getParent()) || action.nextState.equals(this.getParent())) {
						action.nextTupleIndex = tupleIndex;
					} else {
						action.nextTupleIndex = tupleIndex + 1;
					}
				} else {
					action.shouldIBackTrack = true;
				}
				
			} else { // there's no other next edges
				action.shouldIBackTrack = true;
			}
			break;
			
		case AutomatonAction.SoftFail:
			// drop the failed trace and try the next edge of the previous one
			runTraces.pop();
			// After the pop, nextEdges() and lastElement() refer to the previous trace on this
			// state. The bound keeps nextEdgeIdx + 1 inside the array; with 3 edges and stored
			// index 1, edge 2 is tried and hasOtherChoices is false.
			nextEdgeIdx = runTraces.lastElement().nextEdgeIndexToTake;
			if ((nextEdgeIdx >= 0) && (nextEdgeIdx < nextEdges().length - 1)) {
				action.nextState = nextEdges()[nextEdgeIdx + 1];
				if (this.equals(action.nextState.getParent()) || action.nextState.equals(this.getParent())) {
					action.nextTupleIndex = runTraces.lastElement().startingTupleIndex();
				} else {
					action.nextTupleIndex = runTraces.lastElement().startingTupleIndex() + 1;
				}			
				action.hasOtherChoices = (nextEdgeIdx + 1 < nextEdges().length - 1);
				// The next failure then tries the edge after this one.
				runTraces.lastElement().nextEdgeIndexToTake++;
			} else {
				action.shouldIBackTrack = true;
			}
			break;
			
		case AutomatonAction.HardFail:
			// The current trace is discarded and the caller backtracks further.
			runTraces.pop();
			action.shouldIBackTrack = true;
			break;
			
		default:
			System.err.println("Err: Unknown checking result in considerTuple function.");
			break;
		}
		return action;
	}

	/**
	 * True for a leaf, for a state with no traces, or when the top trace was entered from one of
	 * this state's children, i.e. the current iteration's body has finished.
	 */
	private boolean hasCompletedItsLastIteration() {
		if (isARunnableState() || runTraces.empty() || 
				(runTraces.lastElement().prevState != null && 
				this.equals(runTraces.lastElement().prevState.getParent()))) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param caller
	 * @param tuple
	 * @return always null.
	 */
	public AutomatonAction lightlyConsiderTuple(State caller, Tuple tuple) {
		
		return null;
	}

	/**
	 * Rebuilds the match tree by walking prevState links backwards from this state. A state can
	 * appear several times on the path, so the map keeps, per state, the next lower trace index to
	 * read, starting from its top trace.
	 */
	public MatchSummary buildMatch(){
		Stack<MatchSummary> summary = new Stack<MatchSummary>();
		
		try {
			HashMap<State, Integer> nextStackElementToRead = new HashMap<State, Integer>();
			
			RunTrace curTrace = null;
			for (State s = this; s != null; s = curTrace.prevState) {
				if (nextStackElementToRead.containsKey(s)) {
					int nextPtr = nextStackElementToRead.get(s);
					curTrace = s.getTrace(nextPtr);
					nextStackElementToRead.put(s, nextPtr-1);
				}
				else {
					int lastPtr = s.getTraceSize() -1; 
					curTrace = s.getTrace(lastPtr);
					nextStackElementToRead.put(s, lastPtr-1);
				}
				
				// A leaf yields its tuple position. A group entered from one of its children marks
				// the end of an iteration (null), and a group entered from outside opens a
				// summary.
				if (s.isARunnableState()) {
					summary.add(new SimpleMatchSummary(s.getLabel(), curTrace.startingTupleIndex()));
				} else {
					if (curTrace.prevState != null && s.equals(curTrace.prevState.getParent())) {
						summary.add(null);
					} else {
						summary.add(new CompoundMatchSummary(s.getLabel()));
					}
				}
			}
			
			Stack<CompoundMatchSummary> waitingToGetChildren = new Stack<CompoundMatchSummary>();
			// The top of the stack now holds the earliest step. A partial summary opens a group,
			// and complete ones attach to the innermost open group. A null marker closes that
			// group, which is pushed back to be attached to its own parent, until one summary
			// remains.
			while (summary.size() > 1 || !waitingToGetChildren.empty()) {
				MatchSummary top = summary.pop();
				if (top == null) {
					CompoundMatchSummary ready = waitingToGetChildren.pop();
					ready.setPartial(false);
					summary.add(ready);
				} else {
					if (top.isPartial()) {
						waitingToGetChildren.add( (CompoundMatchSummary) top);
					} else {
						waitingToGetChildren.peek().addChild(top);
					}
				}
			}
			
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}

		return summary.pop();
	}

	public void printMatch() {
		System.out.println("Match was found!! " + this.buildMatch().toString() );
	}

	/* Context sensitive checking */

	private boolean acceptByFinalContextSensitivePredicates(boolean takeOneTupleOffTheStack) throws Exception{
		boolean result = false;

		RunTrace temp;
		if (takeOneTupleOffTheStack) {
			// take a tuple off the list
			temp = runTraces.pop();
		} else {
			temp = runTraces.lastElement();
		}
		// Context sensitive for final part
		if (!this.checkAllPredicates(directPredicates, Predicate.FINAL_CONTEX_SENSITIVE_MODE)) { // FULL CONTEXT SENSITIVE
			result = false;
		} else {
			result = true;
		}

		if (takeOneTupleOffTheStack) {
			// restore the unchecked tuple
			runTraces.push(temp);
		}

		return result;
	}
	
	private boolean acceptByContextFreePredicates() throws Exception{
		boolean result = false;
		// check the predicates in context free mode.
		if (!this.checkAllPredicates(directPredicates, Predicate.CONTEX_FREE_MODE)) { 
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	private boolean acceptByRunningContextSensitive() throws Exception{
		boolean result = false;
			// Context sensitive for running tuples
			if (!this.checkAllPredicates(directPredicates, Predicate.RUNNING_CONTEX_SENSITIVE_MODE)) { // RUNNING CONTEXT SENSITIVE
				result = false;
			} else {
				result = true;
			}
		return result;
	}

	/**
	 * This method gets a set of predicates and a checkmode (1, 2, or 4) and will 
	 * check all of the predicates in the list. It returns true if all the predicates 
	 * passed the check. 
	 * 
	 * @param predicates	the predicates that should be evaluated.
	 * @param checkMode		which check mode do you like to use. (1) context free,
	 * 	(2) running context sensitive, or (4) final context sensitive(tree based).
	 * @return	A boolean flag, true if all the predicates evaluated successfully, 
	 * otherwise false.
	 * @throws Exception
	 */
	private boolean checkAllPredicates(Set<Predicate> predicates, int checkMode) throws Exception{
		for (Predicate p: predicates) {
			if (!p.evaluate(checkMode)) {
				return false;
			}
		}
		return true;
	}

	/* Getters and Setters of the class */

	public Set<Predicate> getDirectPredicates() {
		return directPredicates;
	}

	public void addDirectPredicate(Predicate predicate) {
		this.directPredicates.add(predicate);		
		updatePredicateString();
	}
	
	private void updatePredicateString(){
		StringBuilder builder = new StringBuilder();
		// The joined order follows HashSet iteration, so it is not fixed.
		for (Predicate pred: this.directPredicates) {
			if (builder.toString().length() > 0) {
				builder.append(" AND \r\n");
			}
			builder.append(pred.toString());
		}
		predicateString = builder.toString();
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("{").append(getCompleteLabel()).append("}");
		
		return stringBuilder.toString();
	}

	/**
	 * Returns true after taking the next unused edge, provided the count has reached minRecurrence
	 * and the final predicates pass. A leaf may instead drop its latest repetition while the run
	 * still counts at least max(minRecurrence, 1), then retry. Otherwise the caller goes back to
	 * the previous state with nextTupleIndex -1, or, with no previous state, to the tuple after
	 * the run's start. Throws once the stack is empty.
	 */
	public boolean seeIfCanChange(AutomatonAction action) throws Exception {
		RunTrace last;
		while (true) {
			if (runTraces.empty()) {
				throw new Exception("seeIfCanChange was called on a node with an empty stack!");
			}
			
			last = runTraces.lastElement();
			if (last.nextEdgeIndexToTake + 1 < nextEdges().length
					&& last.runningCount >= minRecurrence
					&& acceptByFinalContextSensitivePredicates(false)) {
				action.nextState = nextEdges()[++last.nextEdgeIndexToTake]; 
				// take the next edge, if possible, and then quit the loop.
				if (action.nextState.equals(this.getParent()) || this.equals(action.nextState.getParent())) {
					action.nextTupleIndex = last.startingTupleIndex();
				} else {
					action.nextTupleIndex = last.startingTupleIndex() + 1;
				}
				return true;
			} else if (this.isARunnableState() && last.runningCount - 1 >= ((minRecurrence > 0) ? minRecurrence : 1)
					&& acceptByFinalContextSensitivePredicates(true)) {
				// pop the current member out. 
				runTraces.pop();
			} else {
				break;
			}
		}
		action.nextState = last.prevState;
		if (action.nextState != null) {
			action.nextTupleIndex = -1;
		} else {
			action.nextTupleIndex = last.startingTupleIndex() + 1;
		}
		return false;
	}

	/**
	 * This method removes an associated run trace with this state and returns 
	 * the state pointed by the last run of the state (trace.prevState).
	 * 
	 * @return State,  
	 * @throws Exception 
	 */
	public State cleanUp() throws Exception {
		if (runTraces.empty()){
			throw new Exception("cleanUp was called over a state that had an empty stack!");
		}
		RunTrace top = runTraces.pop();
		return top.prevState;
	}
	
	public int getTraceSize(){
		return runTraces.size();
	}
	
	/**
	 * This method return the i-th trace element for the current state.
	 * @param traceIndex
	 * @return RunTrace Object
	 * @throws Exception 
	 */
	public RunTrace getTrace(int traceIndex) throws Exception{
		return runTraces.elementAt(traceIndex);
	}
	
	/**
	 * A runnable state is a state that doesn't have any children in the current 
	 * subtree pointed by the state. This method returns all states lower in the 
	 * subtree that are reachable from the current state and are runnable. There
	 * are no children for a runnable state. 
	 * @return Set<State> 
	 */
	public Set<State> getRunnableStates(){
		// Leaves are gathered through every child sibling chain, and the set drops duplicates.
		Set<State> res = new HashSet<>();
		if (!this.isARunnableState()){
			for(State start: this.firstChild){
				for(State cur=start; cur!=null; cur=cur.getNextSibling()){
					res.addAll(cur.getRunnableStates());
				}
			}
			return res;			
		} else{
			res.add(this);
			return res;
		}
	}

	/**
	 * Runnable states are states that do not have any children. This method 
	 * returns the runnable states found under each first child of the current state. 
	 * @return Set<State>
	 */
	public Set<State> getFirstRunnableStates(){
		Set<State> res = new HashSet<>();
		if (!this.isARunnableState()){
			// Only each first child is expanded, not its next siblings, though every leaf below it
			// is included.
			for(State start: this.firstChild){
				res.addAll(start.getRunnableStates());
			}
			return res;			
		} else{
			res.add(this);
			return res;
		}
	}

	@Override
	public void addToStackManagementSet(SupportingHierarchicalStacks shs) {
		this.stackManagementSet.add(shs);
	}

	@Override
	public void addToUpdateSet(UpdatableResults updatableResults) {
		this.updateSet.add(updatableResults);
	}
	
	/**
	 * This method calls all updatable resources and set a new layer for the 
	 * stack management data structures. 
	 * @param currentTuple
	 * @param caller
	 * @throws Exception 
	 */
	public void updateDependencies(Tuple currentTuple, State caller) throws Exception{
		if (this.isARunnableState()){
			for (UpdatableResults u: this.updateSet) {
				u.update(currentTuple);
			}
			return;
		}
			
		// A group opens a new stack layer and updates its results only when it is not returning
		// from one of its children. Leaves update on every tuple.
		if ((caller == null) || !this.equals(caller.getParent())) {
			for (SupportingHierarchicalStacks s: this.stackManagementSet) {
				s.setANewLayer();
			}
			for (UpdatableResults u: this.updateSet) {
				u.update(currentTuple);
			}
		}
	}

	public void revokeDependencies(){
		if (this.isARunnableState()){
			for (UpdatableResults u: this.updateSet) {
				u.revoke(1);
			}
			return;		
		}

		// A group revokes only when the top trace was not entered from a child, matching when
		// updateDependencies opened a layer.
		if (!this.hasCompletedItsLastIteration()) {
			for (SupportingHierarchicalStacks s: this.stackManagementSet) {
				s.revokeTheNewLayer();
			}
			for (UpdatableResults u: this.updateSet) {
				u.revoke(1);
			}
		}
	}

	@Override
	public Set<UpdatableResults> getUpdatableResultsList() {
		return this.updateSet;
	}

	@Override
	public Set<SupportingHierarchicalStacks> getSupportingHierarchicalStacksList() {
		return this.stackManagementSet;
	}

	public String getPredicateString() {
		return predicateString;
	}

	public void setPredicateString(String predicateString) {
		this.predicateString = predicateString;
	}
}
