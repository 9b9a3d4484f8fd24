package com.bratetec.core.predicate;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.operand.AliasChainInformation;
import com.bratetec.core.operand.Column;
import com.bratetec.core.operand.InChargeOfManagingHierarchicalStacks;
import com.bratetec.core.operand.InChargeOfUpdatingOthers;
import com.bratetec.core.operand.Operand;
import com.bratetec.core.operand.SupportingHierarchicalStacks;
import com.bratetec.core.operand.UpdatableResults;
import com.bratetec.core.schema.Schema;
import com.bratetec.core.schema.XmlTag;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Automatically turn R.a into isElement(XTree(R.a))
 * In RFAs, we will only consider isElement(Xtree R.a)
 *
 */
public class IsElementPredicate extends UnaryPredicate implements UpdatableResults,SupportingHierarchicalStacks {
	/**
	 * The XML column this predicate is defined over. The constructor, toString and every update
	 * and stack registration all go through it.
	 */
	Column xmlTagColumn = null;
	// here we may actually need to record things to be popped...
	// than to be removed...
	// there is at most only one element to be removed thanks to the deterministic property of stack!
	protected final Stack<XmlStackHistory> runningTokens = new Stack<XmlStackHistory>();
	
	/**
	 * For SupportingHierarchicalStacks, they need to maintain a list of parents who are in charge of managing their states.
	 */
	private HashSet<InChargeOfManagingHierarchicalStacks> stackManagerSet = new HashSet();
	// this is to allow Look Ahead guide!!!
	private int activeStackIndexShift;
	
	/**
	 * For UpdatableResults, they need to maintain a list of parents who are in charge of updating their working states/values.
	 */
	private Set<InChargeOfUpdatingOthers> subscriptionList = new HashSet();
	
	//-----
	
	// for every predicate, he must address those who are in charge of update him!!!
	@Override
	public void addToYourUpdateSubscriptionList(InChargeOfUpdatingOthers provider) {
		subscriptionList.add(provider);
	}
	
	// --- 
	public IsElementPredicate(Column xmlCol, Schema schema) {
		super(schema);
		// Only the two context-sensitive modes are declared.
		// isSupportedCheckMode(CONTEX_FREE_MODE) is false, but parsePredicate still accepts this
		// predicate.
		this.xmlTagColumn = xmlCol;
		// only in Running_Contex_Sensitive_Mode and Final...
		super.setSupportedCheckMode(RUNNING_CONTEX_SENSITIVE_MODE | FINAL_CONTEX_SENSITIVE_MODE);
		
		// by default, XTree is bounded by aggregation...
		if (this.xmlTagColumn.getBaseAlias() != null)
			this.xmlTagColumn.getBaseAlias().setBoundedByAggregation(true);
	}
	

	
	// However, this is for the what I call the N-Situation revoke!
	public void revokeTheNewLayer() {
		// Drops the whole top layer with all its tags. It must pair with an earlier setANewLayer,
		// and on an empty stack it throws EmptyStackException.
		this.runningTokens.pop();
	}

	public void setANewLayer() {
		// Each layer is a fresh history. update and revoke only ever touch the top layer, while
		// evaluate may read a lower one through the index shift.
		this.runningTokens.add(new XmlStackHistory());
	}
	
	public 	Column getXmlTagColumn() {
		return this.xmlTagColumn;
	}
	
	public void setupYourOwnUpdateHierarchy(Graph graph) {
		// add you to xmlTagCol's update subscription list!
		this.xmlTagColumn.addToUpdateSet(this);
		
		// again, provide ourself to xmlTagCol's update provider list
		this.addToYourUpdateSubscriptionList(this.xmlTagColumn);
		
		// Registration runs both ways. If the column has no stack managers, the graph's start
		// state takes over, so this predicate always gets at least one.
		Set<InChargeOfManagingHierarchicalStacks> myColumnsStackBosses = this.xmlTagColumn.whoIsSupposedToManageYourStacks();
		
		if (!myColumnsStackBosses.isEmpty()) 
			for (InChargeOfManagingHierarchicalStacks boss : myColumnsStackBosses) {
				boss.addToStackManagementSet(this);
				this.addToYourStackManagementSubscriptionList(boss);				
			}	
		else {
			graph.getStartState().addToStackManagementSet(this);
			this.addToYourStackManagementSubscriptionList(graph.getStartState());
		}
		
	}

	@Override
	public boolean evaluate(int checkMode) throws Exception {
		// The shift selects a layer below the top. With 3 layers and shift 1 the index is 1. A
		// negative index, from no layers or a shift too large, evaluates to true.
		int stackIndex = this.runningTokens.size() - 1 - this.activeStackIndexShift;
		
		if (stackIndex < 0)
			return true;
		
		XmlStackHistory activeStack = this.runningTokens.get(stackIndex);
		// Final mode is tested first, so a mask with both bits set (6) answers with final validity
		// (no open tags), not the running one.
		if ((checkMode & Predicate.FINAL_CONTEX_SENSITIVE_MODE) != 0) {			
			return activeStack.finalValidity();
		} else if ((checkMode & Predicate.RUNNING_CONTEX_SENSITIVE_MODE) != 0){
			return activeStack.getCurrentValidity();
		} else {
			return true;
		}		
	}

	@Override
	public String toString() {
		
		String predName = new StringBuilder("IsElement(").append(xmlTagColumn.toString())
				.append(")").toString(); 
		return predName;
	}
	
	/**
	 * 
	 * @param howMany -1 means empty the whole set
	 */
	public void revoke(int howMany) {
		
		try {
			// A failed assertion is only printed and execution goes on. A count larger than the
			// top layer then makes popXml throw EmptyStackException.
			assert howMany <= runningTokens.lastElement().size() : "AssertionError: revoke";
		} catch (AssertionError e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		
		// -1 is resolved to the current size of the top layer, so 4 stored tags mean 4 pops and an
		// empty layer. Each pop undoes that tag's effect on the nesting.
		if (howMany == -1)
			howMany =  runningTokens.lastElement().size();
		
		for (int i = 0; i < howMany; ++i)
			runningTokens.lastElement().popXml();
	}

	@Override
	public void update(Object xmlValue) throws Exception {
		// Only String values are accepted. Anything else, null included, throws before any layer
		// changes.
		if (!(xmlValue instanceof String))
				throw new Exception("isElement can be only applied to String!");
		
		// The tag goes onto the top layer, so a layer must already exist. On an empty stack
		// lastElement throws NoSuchElementException.
		XmlTag newTag = new XmlTag((String)xmlValue);
		// here, we had a problem, since I implement like that, I cannot have a universal update for us, since we have to multi-task with 
		// lookahead!!! HOWEVER, since UpdatableResults do not need to know who has provided it with the update, that is to say, 
		// whoever provide the update, update will only be called when something changes! this is so super generic!!! 
		this.runningTokens.lastElement().add(newTag);
	}

	public Set<Operand> getTopLevelOperandsInvolved() {
		Set<Operand> result = new HashSet();
		result.add(this.xmlTagColumn);
		
		return result;
	}
	
	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou() throws Exception{
		Set updaters = new	HashSet();
		updaters.add(this.xmlTagColumn);		
		return updaters;
	}

	@Override
	public Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks() {
		Set res = new HashSet();
		// A new set is returned, so callers can change it without touching the column's own set.
		res.addAll(this.xmlTagColumn.whoIsSupposedToManageYourStacks());
		return res;
	}
	
	@Override
	public void addToYourStackManagementSubscriptionList(InChargeOfManagingHierarchicalStacks manager) {
		this.stackManagerSet.add(manager);		
	}

	@Override
	public int getActiveStackIndexShift() {
		return activeStackIndexShift;
	}

	@Override
	public void setActiveStackIndexShift(int stackIndexShift) {
		this.activeStackIndexShift = stackIndexShift;
	}
	
	@Override
	public Set<AliasChainInformation> getAliasChainInformationsOfTopLevelOperands(Graph graph) throws Exception {
		Set<AliasChainInformation> infos = new HashSet<AliasChainInformation>();
		for (Operand item : this.getTopLevelOperandsInvolved()) {
			Set<AliasChainInformation> sub = item.getAliasChainInformations(graph);
			
			for (AliasChainInformation info : sub) {
				// Every alias chain of the column is switched on for aggregation before
				// collection. This matches the constructor marking the base alias as bounded by
				// aggregation.
				info.aggregateOn();
				infos.add(info);
			}
		}
		return infos;
	}
	
	//------------------
	
	private int activeStackBoundaryShift;

	/**
	 * This value is only stored here; evaluate reads activeStackIndexShift, not this.
	 */
	public int getActiveStackBoundaryShift() {
		return activeStackBoundaryShift;
	}

	public void setActiveStackBoundaryShift(int activeStackBoundaryShift) {
		this.activeStackBoundaryShift = activeStackBoundaryShift;
	}

}
