package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.automaton.State;
import com.bratetec.core.predicate.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Describes one alias chain as parallel lists. Entry i of states, shifts and timePoints belongs to
 * the same chain step, and steps run from ancestor to descendant. cursor is the index of the step
 * that aggregateOn edits.
 */
public class AliasChainInformation{

	public static final int HAVE_FIRST=1;
	public static final int HAVE_CURRENT=2;
	public static final int HAVE_ALL=3;
	//HAVE_ALL also stands for HAVE_LAST

	
	private Graph graph=null;
	private Column column=null;
	private ArrayList<State> states=new ArrayList<State>();
	private ArrayList<Integer> timePoints=new ArrayList<Integer>();
	private ArrayList<Integer> shifts=new ArrayList<Integer>();
	private ArrayList<Boolean> aggregate=new ArrayList<Boolean>();
	private int cursor=-1;
	
	
	public AliasChainInformation(Graph graph) {
		super();
		this.graph = graph;
	}
	public void addAlias(Alias a){
		State state=null;
		if(a instanceof SequencedAlias){//Assume each SequencedAlias only has one SequenceAlias inside
			SequencedAlias sa=(SequencedAlias)a;
			PlainAlias pa=(PlainAlias)sa.getArgument();
			state=graph.getAllStates().get(pa.getAliasName());
			switch(sa.getType()){
			case SequencedAlias.PREV:
				// Shifts are stored as negatives, so a prev shift of 2 becomes -2. A negative
				// shift is what marks a step as the smallest interval.
				shifts.add(-1*sa.getShiftSizeForPrev());
				timePoints.add(HAVE_CURRENT);
				break;
			case SequencedAlias.FIRST:
				shifts.add(0);
				timePoints.add(HAVE_FIRST);
				break;
			case SequencedAlias.LAST:
				shifts.add(-1*sa.getShiftSizeForLast());
				timePoints.add(HAVE_ALL);
				break;
			default:
				break;
			}
			// A state that occurs at most once has a single sample, so its time point collapses to
			// HAVE_FIRST.
			if(state.getMaxRecurrence()<=1){
				timePoints.remove(timePoints.size()-1);
				timePoints.add(HAVE_FIRST);
			}
		}
		else{
			PlainAlias pa=(PlainAlias)a;
			state=graph.getAllStates().get(pa.getAliasName());
			shifts.add(0);
			if(state.getMaxRecurrence()<=1){
				timePoints.add(HAVE_FIRST);
			}
			else{
				timePoints.add(HAVE_CURRENT);
			}
		}
		states.add(state);
		aggregate.add(false);
		cursor++;
	}
	public void setColumn(Column c){
		this.column=c;
		// With no aliases, the chain falls back to the graph start state so that later index
		// lookups have a step to read.
		if(states.isEmpty()){
			states.add(graph.getStartState());
			timePoints.add(HAVE_CURRENT);
			shifts.add(0);
			aggregate.add(false);
			cursor++;
		}
		else{
			int idx=states.size()-1;
			if(!states.get(idx).isARunnableState() && timePoints.get(idx)==HAVE_FIRST){//A non-runnable last state is widened from HAVE_FIRST to HAVE_CURRENT
				timePoints.remove(idx);
				timePoints.add(HAVE_CURRENT);
			}
		}
	}
	public void aggregateOn(){//The runnable state that of the top alias on the chain is part of a ManyRatio or IntervalRatio Node
		State state=states.get(cursor);
		if(!state.isARunnableState() || state.getMaxRecurrence()>1){//Not a runnable state or an aggregate-on-start state
			timePoints.set(cursor,HAVE_ALL);
		}
		// The aggregate flag is set even when the time point is kept, as for a runnable state that
		// recurs at most once.
		aggregate.set(cursor, true);
	}
	public void moveCursorToAHigherLevel(){
		// Moves the cursor one step toward the ancestors, so a later aggregateOn marks that step.
		cursor--;
	}
	public int getLevel(){//Minimum Depth, because maybe some of the states are not direct parent-children relation, (e.g. US->USC->Song, US doesn't directly connect to Song).
		return states.get(0).getDepth();
	}
	
	/**
	 * Prepends the ancestors of states[0], down to depth level, each with shift 0 and the time
	 * point of the old first step. For example, a first state at depth 3 aligned to level 1 gains
	 * its parents at depths 1 and 2, and cursor moves up by 2.
	 */
	public void align(int level){//We assume this.level >= level
		int myLevel=getLevel();
		if(myLevel<=level) return;//Here, in following I add alias conditions again trying to align with common ancestors, so I just to think of that alias is this.states.get(0)
		State state=states.get(0);
		int timePoint=timePoints.get(0);
		LinkedList<State> newStates=new LinkedList<State>();
		LinkedList<Integer> newShifts=new LinkedList<Integer>();
		LinkedList<Integer> newTimePoints=new LinkedList<Integer>();
		state=state.getParent();
		while(state!=null && state.getDepth()>=level){
			// addFirst while walking upward keeps the new steps in ancestor-first order.
			newStates.addFirst(state);
			newShifts.addFirst(0);
			newTimePoints.addFirst(timePoint);
			cursor++;
			state=state.getParent();
		}
        ArrayList<State> a1=new ArrayList<State>();
        a1.addAll(newStates);
        a1.addAll(this.states);
        this.states=a1;
        
        ArrayList<Integer> a2=new ArrayList<Integer>();
        a2.addAll(newShifts);
        a2.addAll(this.shifts);
        this.shifts=a2;
        
        ArrayList<Integer> a3=new ArrayList<Integer>();
        a3.addAll(newTimePoints);
        a3.addAll(this.timePoints);
        this.timePoints=a3;
        
        //We don't need to add new aggregation information, because the aggregation operation always looks at the this.states.get(0)
        //So the aggregation information on the rest levels is meaningless.
	}
	

	/**
	 * Distribute pred as deeply as possible. But it doesn't perform the actual distribution. It just adds predicate as a direct predicate
	 * of the state where it should be performed. Note that the predicate may has special format like @. 
	 * After this function is called, we should directly utilize pred.getOperandNeedToUpdate() and pred.getOperandsNeedToSetUpStackRelation()
	 * (i.e. we should not call pred.getAllOperandsNeedToSetUpUpdateAndStackRelations())
	 */
	public void distributePredicate(Predicate pred){
		int idx=findSmallestIntervalIndex();
		
		//Let's process the @/aggregate-on case first
		if(timePoints.get(idx)==HAVE_ALL){
			State s=states.get(idx);
			State news=s;
			// Only for the first step: walks up to depth 1. s ends at the shallowest state with
			// maxRecurrence above 1, or stays at the original state if no such ancestor exists.
			if(idx==0){
				int depth=news.getDepth();
				while(depth>0){
					if(news.getMaxRecurrence()>1){
						s=news;
					}
					news=news.getParent();
					depth=news.getDepth();
				}
			}
			s.addDirectPredicate(pred);
			return;
		}
		
		//Then let's process those non-@/aggregate-on alias
		if(shifts.get(idx)<0){//Including PREV or NEXT
			// A negative shift that is not on the last step places the predicate only on the first
			// runnable states. On the last step, it goes to all runnable states.
			if(idx+1<shifts.size()){//The next node is a descendant node on the chain
				Set<State> sts=states.get(idx).getFirstRunnableStates();//They are all last-node
				for(State s:sts){
					s.addDirectPredicate(pred);
				}
			}
			else{//The next node is not related (some ancestor to descendant relation), it's also the last node on the chain
				Set<State> sts=states.get(idx).getRunnableStates();
				for(State s:sts){
					s.addDirectPredicate(pred);
				}
			}
		}
		else{//Current
			Set<State> sts=states.get(idx).getRunnableStates();
			for(State s:sts){
				s.addDirectPredicate(pred);
			}
		}
	}
	
	/**
	 * Returns 4 for HAVE_ALL, 2 for a negative shift, and 1 otherwise, all taken at the
	 * smallest-interval step.
	 */
	public int getContextProperty(){//We cannot reuse context compression for those context involving conditions like prev or next pointer
		int idx=findSmallestIntervalIndex();
		if(timePoints.get(idx)==HAVE_ALL){//Include current+more, or @ or prev+more
			return Predicate.FINAL_CONTEX_SENSITIVE_MODE;
		}
		else{//Only include current, and current should have been determined to have just one tuple
			if(shifts.get(idx)<0){
				return Predicate.RUNNING_CONTEX_SENSITIVE_MODE;
			}
			return Predicate.CONTEX_FREE_MODE;
		}
	}
	
	public void checkValid() throws Exception{//On the smallest interval, we have to make sure the first part has the same HAVE_* information
		int idx=findSmallestIntervalIndex();//to make sure each ratio node receives data just once, and we can directly (without buffering) increment its counters.
		if(shifts.get(idx)<0 || timePoints.get(idx)==HAVE_ALL){//@ or PREV
			for(int i=idx+1;i<timePoints.size();i++){
				if(timePoints.get(i)==HAVE_CURRENT){//NEXT into descendants, if the ratio involves US, then, the system needs to keep buffer for it
					throw new Exception("In "+this.toString()+": You have "+(timePoints.get(idx)==HAVE_CURRENT?"HAVE_CURRENT":"HAVE_LAST")+" in ancestor, but "+(timePoints.get(i)==HAVE_CURRENT?"HAVE_CURRENT":"HAVE_LAST")+" in descendent");
				}
			}
			State lastState=states.get(states.size()-1);
			// Applies only to chains that end in a column. The chain fails if its last step is
			// neither runnable nor aggregated.
			if(column!=null && (!lastState.isARunnableState() && !aggregate.get(aggregate.size()-1))){//Since on intermediate runnable state, we can only have have current
				throw new Exception("In "+this.toString()+": You have "+(timePoints.get(idx)==HAVE_CURRENT?"HAVE_CURRENT":"HAVE_LAST")+" in ancestor, but HAVE_CURRENT in descendents");

			}
		}
		return;
	}
	
	
	/**
	 * Compares the common prefix up to the smaller of the two interval indexes. At the first level
	 * where sibling indexes differ, the chain with the smaller index becomes a1. Unless a1 is
	 * HAVE_CURRENT there, the other chain is returned.
	 */
	public AliasChainInformation compareAndReturnTheOneWithSmallerTimeInterval(AliasChainInformation ci) throws Exception{
		int i=findSmallestIntervalIndex();
		int j=ci.findSmallestIntervalIndex();
		int k=0;
		AliasChainInformation a1=null;
		AliasChainInformation a2=null;
		while(k<=i && k<=j){
			State s1=states.get(k);
			State s2=ci.states.get(k);
			if(s1.getSiblingIndex()<s2.getSiblingIndex()){
				a1=this;
				a2=ci;
				break;
			}
			else if(s1.getSiblingIndex()>s2.getSiblingIndex()){
				a1=ci;
				a2=this;
				break;
			}
			else{
				// At the same state, HAVE_CURRENT on one side and HAVE_ALL on the other cannot
				// overlap.
				if((timePoints.get(k)==HAVE_CURRENT && ci.timePoints.get(k)==HAVE_ALL) || (ci.timePoints.get(k)==HAVE_CURRENT && timePoints.get(k)==HAVE_ALL)){
					throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
				}
				k++;
				//We don't care here, where the next sub-conditions are equal (i.e. with the same current/prev condition).
			}
		}
		if(a1!=null){
			if(a1.timePoints.get(k)==HAVE_CURRENT){
				throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
			}
			else{// We don't care the condition of the other "step", also we know its ancestor and descendant relations
				return a2;
			}
		}
		else if(i==j){//Or k>=i && k>=j
			if(timePoints.get(i)==HAVE_ALL){
				return this;
			}
			else if(ci.timePoints.get(j)==HAVE_ALL){
				return ci;
			}
			else if(timePoints.get(i)==HAVE_CURRENT){
				return this;
			}
			else if(ci.timePoints.get(j)==HAVE_CURRENT){
				return ci;
			}
			else{
				return this;
			}
		}
		else if(i<j){//k<j, but k==i+1
			if(timePoints.get(i)==HAVE_ALL){
				if(ci.timePoints.get(j)==HAVE_CURRENT){
					throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
				}
				else{
					return this;
				}
			}
			else if(timePoints.get(i)==HAVE_CURRENT){
				if(this.states.size()==i+1 && column!=null){//this is the result of column, and this is just descendants of ci, but ci.timePoint=HAVE_FIRST, which means it's a terminate state.
					if(ci.timePoints.get(j)!=HAVE_FIRST){
						throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
					}
					//Here we can do more math, like compare if ancestor's row id + n == descendant's row id; However, it seems not worthwhile for me to use its result later, since how many actual conditions can I really use to compute the selection. :(
					//So here, let's just require that because of the alias _k points to another node in the same chain, so we want to output some info from sample 1, but print additional info from the next sample 
					//in the chain, so I just require ancestor is alias_k and descendant state is just the first sample.
					boolean isFirstChild=true;
					State aState=this.states.get(i);
					State dState=ci.states.get(j);
					while(dState !=aState){
						if(dState.getSiblingIndex()!=0){
							isFirstChild=false;
							break;
						}
						dState=dState.getParent();
					}
					if(!isFirstChild){
						throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
					}
					return this;
				}
				else{
					return ci;
				}
			}
			else{
				return ci;
			}
		}
		else{//i>j,j+1=i
			if(ci.timePoints.get(j)==HAVE_ALL){
				if(timePoints.get(i)==HAVE_CURRENT && ci.timePoints.get(j)==HAVE_ALL){
					throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
				}
				return ci;
			}
			else if(ci.timePoints.get(j)==HAVE_CURRENT){
				if(ci.states.size()==j+1 && ci.column!=null){
					if(timePoints.get(i)!=HAVE_FIRST){
						throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
					}
					boolean isFirstChild=true;
					State aState=ci.states.get(j);
					State dState=this.states.get(i);
					while(dState !=aState){
						if(dState.getSiblingIndex()!=0){
							isFirstChild=false;
							break;
						}
						dState=dState.getParent();
					}
					if(!isFirstChild){
						throw new Exception(this.toString()+" doesn't overlap with "+ci.toString());
					}
					return ci;
				}
				else{
					return this;
				}
			}
			else{
				return this;
			}
		}
	}
	
	/**
	 * When this is an alias in foreach ... in..., each data sample satisfies it needs to trigger the action the corresponds to the whole code block
	 * Since here we will set the default action to be assigning, the alias shouldn't point to some "old" or unrelated sample, that is,
	 * the alias should point to the sample that gets the loop on the chain started, else, we may have some unassigned records.
	 * Note: we don't check this in checkValid() because follow code analysis is for the foreach-in statement. 
	 * Here we only check the alias or alias chain information
	 * @return true if we can make sure the alias points to the sample that causes the loop to run
	 */
	public boolean canBeSelected(){
		// Any HAVE_CURRENT step on a recurring state fails. On the last step, there must be at
		// most one runnable state, and it must not recur.
		for(int i=0;i<timePoints.size();i++){
			if(timePoints.get(i)==HAVE_CURRENT){
				if(this.states.get(i).getMaxRecurrence()>1) {
					return false;
				}
				if(i+1==timePoints.size()){
					Set<State> rs=states.get(i).getRunnableStates();
					if(rs.size()>1){
						return false;
					}
					else{
						for(State s:rs){
							if(s.getMaxRecurrence()>1){
								return false;
							}
						}
					}
				}
			}
		}
		//A special fast path, I make a determination of the case that the aggregation ends when the loop ends, which also implies the current alias 
		//points to the first occurrence in a fragment. An example is the "where rating>=6.5 and rating is the last column"
		if(aggregate.get(0)) return true;
		//Here I assume that not paying attention to current is not a problem. So the target state must be a runnable state
		//Now I have a forward way to receive data stream, which means I have to ask the guy to notify me that I can start to check all pending loops
		//Such a guy is the ancestor of the target state in the automaton, in order to check whether the guy is a loop, I just need to check whether 
		//its maxRecurrence is larger than 1 (equal to 1 is not a loop).
		State par=states.get(0).getParent();
		while(par!=null){
			if(par.getMaxRecurrence()>1){
				return false;
			}
			par=par.getParent();
		}
		return true;
	}
	
	
	/*
	 * Here, we make strong assumption about the behavior of the needToCompare
	 * Basically, all elements in the set is in the same sub-chain, it can be considered an ordered chain
	 * So we also force there if the comparable/overlapped
	 * So an example, "us:dep join us:jobs" and "dep:last.zipcode" is certainly comparable in the syntax checker level
	 * But for syntax checker, let it pass, before I process joins, I have already compressed "us:dep join us:jobs" to "us:dep"
	 * So here we meet with "us and dep:last.zipcode" here, and exclude it by the first segment that it's on the same chain
	 */
	public static AliasChainInformation checkAndGetTheAliasChainInformationINeedToAssignTo(Set<AliasChainInformation> infos) throws Exception{
		int level=Integer.MAX_VALUE;
		for(AliasChainInformation ci:infos){
			int lev=ci.getLevel();
			if(level>lev){
				level=lev;
			}
		}
		for(AliasChainInformation ci:infos){
			ci.align(level);
		}
		for(AliasChainInformation ci:infos){
			ci.checkValid();
		}
		AliasChainInformation needToCompare=null;
		for(AliasChainInformation cur:infos){
			if(needToCompare==null){
				needToCompare=cur;
			}
			else{
				needToCompare=needToCompare.compareAndReturnTheOneWithSmallerTimeInterval(cur);
			}
		}
		return needToCompare;
		
	}

	/**
	 * Returns the first step with a negative shift or HAVE_ALL, or the last step if there is none.
	 * For example, shifts [0,-1,0] give 1. With no states it returns -1.
	 */
	private int findSmallestIntervalIndex(){
		int i=0;
		while(i<states.size()){
			if(shifts.get(i)<0 || timePoints.get(i)==HAVE_ALL){
				break;
			}
			i++;
		}
		if(i==states.size()){
			i=i-1;
		}
		return i;
	}
	@Override
	public String toString(){
		if(column!=null){
			return column.toString();
		}
		// Without a column, the chain is named by the label of its last state.
		return states.get(states.size()-1).getLabel();
	}
}
