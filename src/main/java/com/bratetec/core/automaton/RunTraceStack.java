package com.bratetec.core.automaton;

import com.bratetec.core.io.AutomatonLogger;

import java.util.Stack;

/**
 * A Run trace stack is a class to allow each state in the automaton to hold on
 * to a stack of run traces and it wraps around an ordinary java Stack with
 * call backs to the dependencies of the owner state
 */
public class RunTraceStack {

	/* **********************
	 * static data members
	 * *********************
	 */
	private static AutomatonLogger logger = null;
	
	/* ********************
	 *  non-static data members
	 * ********************
	 */
	private State owner = null;
	private Stack<RunTrace> myStack = null;

	
	/* ********************
	 *  main of the class
	 * ********************
	 */
	public static void main(String[] args) {
	}
	
	/* ********************
	 *  class methods
	 * ********************
	 */
	public RunTraceStack(State owner){
		myStack = new Stack<RunTrace>();
		this.owner = owner;
		
	}

	/**
	 * Dependencies are revoked before the pop. On an empty stack, java.util.Stack throws
	 * EmptyStackException after the revoke has already happened.
	 */
	public RunTrace pop(){
		owner.revokeDependencies(); 
		if(logger != null){
			logger.logPop(owner);
		}
		return myStack.pop();
	}

	public RunTrace push(RunTrace aRunTrace){
		// The trace is pushed before dependencies are updated. An exception from
		// updateDependencies is only printed, so the trace stays on the stack.
		RunTrace r = myStack.push(aRunTrace);
		try {
			owner.updateDependencies(aRunTrace.startingTuple, aRunTrace.prevState);
		} catch (Exception e){
			e.printStackTrace();
		}
		if(logger != null){
			logger.logPush(owner, aRunTrace);
		}
		return r;		
	}
	
	public RunTrace lastElement(){
		return myStack.lastElement();
	}
	
	public boolean empty(){
		return myStack.empty();
	}
	
	public RunTrace elementAt(int index){
		return myStack.elementAt(index);
		
	}
	
	public int size(){
		return myStack.size();
	}
	
	/**
	 * The logger is static, so one setting applies to every stack.
	 */
	public static void setLogger(AutomatonLogger newLogger){
		logger = newLogger;
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("size="+myStack.size()+":\n");
		// Lists traces from the top of the stack down.
		for(int j=myStack.size()-1 ; j>=0 ; j--){
			sb.append(myStack.get(j).toString() + "\n");
		}
		return sb.toString();
	}	
}
