/*
 * Builds a state automaton from a list of patterns and attaches predicate and select-clause
 * operands to its states. The constructor wraps all patterns under a dummy root and builds a tree
 * of states linked by parent, first-child and sibling references. It then derives each state's
 * successor lists in two orders. When a predicate is given, its sequence aliases are folded in
 * place and checked, and the predicate is turned into CNF, optimized and split into conjuncts
 * assigned to alias chains; update and stack-management links are then wired between operands and
 * states. allStates, keyed by state label, is the lookup the later steps use to find a state from
 * an alias name.
 */
package com.bratetec.core.automaton;

import com.bratetec.core.io.SelectClause;
import com.bratetec.core.io.SelectColumn;
import com.bratetec.core.operand.Alias;
import com.bratetec.core.operand.AliasChainInformation;
import com.bratetec.core.operand.Column;
import com.bratetec.core.operand.InChargeOfManagingHierarchicalStacks;
import com.bratetec.core.operand.InChargeOfUpdatingOthers;
import com.bratetec.core.operand.Operand;
import com.bratetec.core.operand.PlainAlias;
import com.bratetec.core.operand.RequiresABaseAlias;
import com.bratetec.core.operand.SequencedAlias;
import com.bratetec.core.operand.SupportingHierarchicalStacks;
import com.bratetec.core.operand.UpdatableResults;
import com.bratetec.core.optimizer.ImplicationGraph;
import com.bratetec.core.pattern.CompoundPattern;
import com.bratetec.core.pattern.DisjunctivePattern;
import com.bratetec.core.pattern.Pattern;
import com.bratetec.core.predicate.ConjunctivePredicate;
import com.bratetec.core.predicate.Predicate;
import com.bratetec.core.predicate.UnaryPredicate;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Graph {



	/**
	 * Label of the wrapping root state; addADummyRoot also enters it in the first pattern's id map
	 * under a negative id.
	 */
	public static final String DummyRootName = "_DUMMY_ROOT";
	
	
	/**
	 * The steps run in this order because edge building reads the finished allStates, and
	 * predicate setup looks states up by alias name and needs startState for operands without a
	 * stack manager. A null predicate yields states and edges only.
	 */
	public Graph(List<Pattern> patterns, Predicate predicate) throws Exception {
		createTheStates(patterns);
		
		markTheFinalStates();
		
		createTheEdges();
		
		if (predicate != null) {
			ConjunctivePredicate cnf = prepareThePredicate(predicate);
			
			ConjunctivePredicate optimizedCnf = ImplicationGraph.optimizePredicate(cnf);
			
			
			distributePredicatesAndSetTheirContexProperty(optimizedCnf);
			
			setupUpdateHierarchies(optimizedCnf);
			
		}
	}
	
	/*
	 * setup the update chains
	 */
	private void setupUpdateHierarchies(ConjunctivePredicate optimizedCnf)
			throws Exception {
		assignUpdatablesForOperands(optimizedCnf.getTopLevelOperandsInvolved());
		
		assignUpdatablesForUnaryPredicates(optimizedCnf);
		
		
	}
	
	
	private void assignUpdatablesForUnaryPredicates(Predicate pred)
	{
		Set<UnaryPredicate> unaryPreds = pred.getAllUnaryPredicates();
		for (UnaryPredicate un : unaryPreds)
		{
			un.setupYourOwnUpdateHierarchy(this);
		}
		
	}

	/*
	 * create the states of the automaton by traversing the pattern recursively,
	 * below a dummy root state that wraps all the given patterns
	 */
	private void createTheStates(List<Pattern> patterns) throws Exception {
		// create the root state
		addADummyRoot(patterns);
		// addADummyRoot runs first: it rejects an empty list before patterns.get(0) is reached and
		// adds the root's name to the id map passed here. With no parent or sibling, the root gets
		// depth 0 and sibling index 0.
		startState = buildState(new CompoundPattern(DummyRootName,
				patterns.get(0).getPatternIds(), 1, 1, patterns), null, null);
	}

	private void addADummyRoot(List<Pattern> originalPatterns) throws Exception {
		if (originalPatterns.isEmpty())
			throw new Exception("the pattern list cannot be empty");
		HashMap<String, Integer> idMap = originalPatterns.get(0)
				.getPatternIds();
		int dummyId = -1;
		// Picks the first negative value not already used as an id: with -1 and -2 taken, the root
		// gets -3.
		while (idMap.containsValue(dummyId))
			--dummyId;
		idMap.put(DummyRootName, dummyId);
	}

	private State buildState(Pattern pattern, State parent, State prevSibling)
			throws Exception {
		State state = new State();

		state.setMinRecurrence(pattern.getMinRecurrence());
		state.setMaxRecurrence(pattern.getMaxRecurrence());

		state.setLabel(pattern.getName());

		if (parent != null) {
			// link to the parent
			state.setParent(parent);
			state.setDepth(parent.getDepth() + 1);
		} else
			state.setDepth(0);

		if (prevSibling != null) {
			state.setPrevSibling(prevSibling);
			prevSibling.setNextSibling(state);

			// Sibling indexes count from 0 along one chain, so the third pattern in a list gets
			// index 2.
			state.setSiblingIndex(prevSibling.getSiblingIndex() + 1);
		} else
			state.setSiblingIndex(0);

		// A disjunctive pattern gets one child chain per disjunct, so firstChild may hold several
		// entries; a compound pattern gets exactly one; any other pattern stays a leaf.
		if (pattern instanceof DisjunctivePattern) {
			// handle disjunctive pattern node
			DisjunctivePattern disPattern = (DisjunctivePattern) pattern;
			int numberOfDisjuncts = disPattern.getDisjuncts().size();
			State[] firstChild = new State[numberOfDisjuncts];
			for (int i = 0; i < numberOfDisjuncts; ++i) {
				firstChild[i] = buildSubGraph(disPattern.getDisjuncts().get(i),
						state);
			}
			state.setFirstChild(firstChild);
		} else if (pattern instanceof CompoundPattern) {
			CompoundPattern comPattern = (CompoundPattern) pattern;
			State[] firstChild = new State[1];
			firstChild[0] = buildSubGraph(comPattern.getChildren(), state);
			state.setFirstChild(firstChild);
		}
		// The state is registered after its whole subtree; a later state with the same label
		// replaces this one in the map, though both stay linked in the tree.
		allStates.put(state.getLabel(), state);
		return state;
	}

	// return the first state in the sub graph
	private State buildSubGraph(Pattern[] patterns, State parent)
			throws Exception {
		// create the state recursively
		if (parent == null)
			throw new Exception("Parent should not be null here ...");
		// patterns[0] must exist; each further pattern becomes the next sibling of the one before
		// it, all under the same parent.
		State first = buildState(patterns[0], parent, null);
		State prev = first;
		for (int i = 1; i < patterns.length; ++i)
			prev = buildState(patterns[i], parent, prev);
		return first;
	}

	private void markTheFinalStates() {
		// The dummy root is the state marked final here.
		startState.setAFinalState(true);
	}

	private void createTheEdges() {
		HashMap<State, ArrayList<State>> nextStates = new HashMap<State, ArrayList<State>>();
		ArrayList<State> toSolve = new ArrayList<State>();
		for (State state : allStates.values()) {
			nextStates.put(state, new ArrayList<State>());
			if (state.hasChildren())
				toSolve.add(state);
		}
		// A parent copies its first child's successor list below as it stands at that moment, so
		// the DepthComparator order decides which entries are already present.
		Collections.sort(toSolve, new DepthComparator());

		for (State state : toSolve) {
			ArrayList<State> parentList = nextStates.get(state);
			for (State child : state.getFirstChild()) {
				// systematically search and process each of the sequences
				ArrayList<State> children = new ArrayList<State>();
				State cur = child;
				while (true) {
					children.add(cur);
					if (cur.hasNextSibling())
						cur = cur.getNextSibling();
					else
						break;
				}
				for (State node : children) {
					ArrayList<State> curList = nextStates.get(node);
					// A leaf that may recur more than once loops back to itself; a state with
					// children never gets a self edge this way.
					if (!node.hasChildren() && node.getMaxRecurrence() > 1)
						curList.add(node);
					if (node.hasNextSibling())
						curList.add(node.getNextSibling());
					else if (node.hasParent())
						curList.add(node.getParent());
				}
				// Walking backwards lets optional siblings chain: for A, B, C where B and C have
				// min recurrence 0, B first gains C's successors, then A gains B's list, so A can
				// go to B, C or the parent.
				for (int k = children.size() - 2; k >= 0; --k) {
					if (children.get(k + 1).getMinRecurrence() == 0)
						nextStates.get(children.get(k)).addAll(
								nextStates.get(children.get(k + 1)));
				}
				// Entering the parent leads to its first child and, if that child is optional,
				// also straight to wherever the child could go next.
				parentList.add(children.get(0));
				if (children.get(0).getMinRecurrence() == 0)
					parentList.addAll(nextStates.get(children.get(0)));
			}
		}

		for (State state : allStates.values()) {

			ArrayList<State> nextStatesToGo = nextStates.get(state);
			removeDuplicates(nextStatesToGo);

			// A parent can appear in its own list, e.g. with one optional child whose only
			// successor is the parent; the first such entry is dropped.
			if (state.hasChildren())
				nextStatesToGo.remove(state);

			// The same list is sorted twice; toArray copies it each time, so the maximal-mode
			// array keeps its order after the second sort.
			Collections.sort(nextStatesToGo, new MaximalOrderComparator());
			state.setNextStatesInMaximalMode(nextStatesToGo
					.toArray(new State[0]));

			Collections.sort(nextStatesToGo, new MinimalOrderComparator(state
					.getDepth()));
			state.setNextStatesInMinimalMode(nextStatesToGo
					.toArray(new State[0]));
		}
	}

	private void removeDuplicates(ArrayList<State> arrayList) {
		if (arrayList.size() == 0)
			return;
		// Stepping i back after a removal rechecks the same position: [A, A, A, B] becomes [A, B];
		// only repeats that sit next to each other are removed.
		for (int i = 1; i < arrayList.size(); ++i) {
			if (arrayList.get(i - 1) == arrayList.get(i)) {
				arrayList.remove(i);
				--i;
			}
		}
	}

	/*
	 * first get all operands of top level involved for this predicate
	 */
	private ConjunctivePredicate prepareThePredicate(Predicate predicate)
			throws Exception {
		Set<Operand> operands = predicate.getTopLevelOperandsInvolved();

		// Compression rewrites the alias chains in place and must come before the check, which
		// expects chains already folded.
		compressSequenceAlias(operands);

		// check semantics, e.g., ordering, FIRST/LAST/PREV alias semantics
		checkSemanticsOfOperands(operands);

		// turn into CNF
		ConjunctivePredicate cnf = Predicate.turnInToCNF(predicate);
		return cnf;
	}

	/*
	 * check the following 1) ordering of the plain aliases 2) FIRST/LAST/PREV
	 * alias semantics
	 * 
	 * the base aliases of the operands are expected to be compressed already
	 */
	private void checkSemanticsOfOperands(Set<Operand> rootOperands)
			throws Exception {
		for (Operand rootOperand : rootOperands) {

			Set<Column> columns = rootOperand.getAllColumnsInvolved();

			// process each of the column involved in the predicate
			for (Column column : columns) {
				// check the ordering
				List<PlainAlias> plainAliasesInvolved = new ArrayList<PlainAlias>();
				List<Boolean> sequenceAliasIsRelative = new ArrayList<Boolean>();
				// The chain is walked from the column outward, so each plain alias collected
				// should be the state parent of the one before it.
				Alias cur = column.getBaseAlias();
				while (cur != null) {
					if (cur instanceof SequencedAlias) {
						// find the plain alias below the sequence aliases and
						// note whether any of them is relative
						Alias itr = cur;
						boolean isRelative = false;
						while (itr instanceof SequencedAlias) {
							SequencedAlias seq = (SequencedAlias) itr;
							itr = seq.getArgument();
							if (seq.getType() == SequencedAlias.PREV)
								isRelative = true;
						}
						// Whatever sits under the sequence aliases is cast to PlainAlias; the walk
						// then continues from the outer sequence alias's own base.
						plainAliasesInvolved.add((PlainAlias) itr);
						sequenceAliasIsRelative.add(isRelative);
					} else
						plainAliasesInvolved.add((PlainAlias) cur);
					cur = cur.getBaseAlias();
				}

				for (int i = 1; i < plainAliasesInvolved.size(); ++i) {
					PlainAlias child = plainAliasesInvolved.get(i - 1);
					PlainAlias parent = plainAliasesInvolved.get(i);
					// Alias names are looked up as state labels, and each consecutive pair must be
					// a direct parent-child pair in the state tree, so skipping a level fails.
					State childState = allStates.get(child.getAliasName());
					State parentState = allStates.get(parent.getAliasName());
					if (!(childState.getParent() == parentState))
						throw new Exception(
								"the plain aliases in this Operand is not placed in order: "
										+ rootOperand);
				}

				// check the FIRST/LAST/PREV alias semantics
				for (int i = sequenceAliasIsRelative.size() - 2; i >= 0; --i) {
					// only the last sequence alias in the chain may be relative
					if (sequenceAliasIsRelative.get(i))
						throw new Exception(
								"Incorrecr semantics: after a sequenceAlias we cannot have PREV: "
										+ rootOperand
										+ "\n The order of relative sequence Aliases for debug info: "
										+ sequenceAliasIsRelative);
				}
			}
		}
	}

	/*
	 * for sequence alias, we will need to compress nested sequence aliases
	 * into the shift size of the innermost one
	 */
	private void compressSequenceAlias(Set<Operand> rootOperands)
			throws Exception {
		for (Operand rootOperand : rootOperands) {

			Set<Column> columns = rootOperand.getAllColumnsInvolved();

			// process each of the column involved in the predicate
			for (Column column : columns) {
				RequiresABaseAlias prev = column;
				// prev tracks whatever points at cur, starting with the column itself, so a folded
				// chain can be spliced into its place.
				Alias cur = column.getBaseAlias();
				while (cur != null) {
					if (cur instanceof SequencedAlias) {
						// collect the chain of nested sequence aliases
						ArrayList<SequencedAlias> sequencedAliasInvolved = new ArrayList<SequencedAlias>();

						Alias itr = cur;
						while (itr instanceof SequencedAlias) {
							SequencedAlias seq = (SequencedAlias) itr;
							sequencedAliasInvolved.add(seq);
							itr = seq.getArgument();
						}

						// count the outer relative aliases to fold into the
						// innermost one
						int needToBeCompressed = 0;
						// Only PREV aliases outside the innermost one are counted; other outer
						// types add nothing.
						for (int i = 0; i < sequencedAliasInvolved.size() - 1; ++i) {
							switch (sequencedAliasInvolved.get(i).getType()) {
							case SequencedAlias.PREV:
								++needToBeCompressed;
								break;
							default:
								break;
							}
						}

						// the innermost sequence alias takes over the chain
						SequencedAlias core = sequencedAliasInvolved
								.get(sequencedAliasInvolved.size() - 1);

						// we have something to compress
						if (needToBeCompressed != 0)
							switch (core.getType()) {
							case SequencedAlias.PREV:
								// PREV(PREV(PREV(x))) counts 2 outer PREVs, so the innermost PREV
								// gets shift size 3.
								core.setShiftSizeForPrev(needToBeCompressed + 1);
								break;
							case SequencedAlias.LAST:
								// PREV(PREV(LAST(x))) gives the innermost LAST a shift size of 2.
								core.setShiftSizeForLast(needToBeCompressed);
								break;

							default:
								if (core.getType() == SequencedAlias.FIRST)
									throw new Exception(
											"It means we have PREV(FIRST(, it's illegal");
								break;
							}

						// The innermost alias takes the outermost's base and replaces it under
						// prev, bypassing every outer wrapper even when nothing was counted; a
						// second run finds single aliases and changes nothing.
						core.setBaseAlias(cur.getBaseAlias());
						prev.setBaseAlias(core);
						cur = core;
					}
					prev = cur;
					cur = cur.getBaseAlias();
				}
			}
		}
	}

	

	/**
	 * This no-arg constructor builds no states; together with the getter and setter pairs it lets
	 * XMLDecoder rebuild a graph in load.
	 */
	public Graph() {
	}

	public HashMap<String, State> getAllStates() {
		return allStates;
	}

	public void setAllStates(HashMap<String, State> allStates) {
		this.allStates = allStates;
	}

	public State getStartState() {
		return startState;
	}

	public void setStartState(State startState) {
		this.startState = startState;
	}

	public void setTransitionMode(TransitionMode mode) {
		for (State state : allStates.values()) {
			state.setTransitionMode(mode);
		}
	}

	public void archive(String path) throws FileNotFoundException {
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(
				new FileOutputStream(path)));
		// Writes the graph as JavaBeans XML through its public properties; an unopenable path
		// throws FileNotFoundException before anything is written.
		encoder.writeObject(this);
		encoder.close();
	}

	public static Graph load(File graphDef) throws FileNotFoundException {
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(
				new FileInputStream(graphDef)));
		try {
			Graph graph = (Graph) decoder.readObject();
			return graph;
		} finally {
			// The decoder is closed even when reading or the cast to Graph fails.
			decoder.close();
		}
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("Graph: ");
		buffer.append(startState.toString());
		return buffer.toString();
	}

	/**
	 * Filled by buildState and read by edge building, the semantic checks and update setup.
	 */
	private HashMap<String, State> allStates = new HashMap<String, State>();
	private State startState = null;

	private void assignUpdatablesForOperands(Set<Operand> operands)
			throws Exception {
		for (Operand op : operands) {
			// Each top-level operand expands into every operand that needs update and stack links,
			// and each one is wired separately.
			for (Operand operand : op.getAllOperandsNeedToSetUpdateAndStackRelations()) {
				setupUpdateAndStackManagementRelationships(operand);
			}
		}

	}

	private void setupUpdateAndStackManagementRelationships(Operand operand)
			throws Exception {
		// Links are two-way: the updater records the operand and the operand records the updater.
		for (InChargeOfUpdatingOthers updater : operand.whoIsSupposedToUpdateYou())
			if (updater == null) {
				// a column without updater is updated by every runnable state
				if (operand instanceof Column) {
					for (State state : allStates.values()) {
						if(state.isARunnableState())
						{
							state.addToUpdateSet(operand);
							operand.addToYourUpdateSubscriptionList(state);
						}
					}
					// continue moves on to the next updater; for anything other than a Column a
					// null updater throws instead.
					continue;
				}
				throw new Exception(
						"Only Column can return null updater, but here not");
			} else {
				updater.addToUpdateSet(operand);
				operand.addToYourUpdateSubscriptionList(updater);
			}

		if (operand instanceof PlainAlias) {
			PlainAlias plainAlias = (PlainAlias) operand;
			String name = plainAlias.getAliasName();
			State state = allStates.get(name);
			// An alias that accesses each tuple is updated by every runnable state of its state;
			// otherwise only the state labelled with the alias name updates it.
			if (plainAlias.isAccessEachTuple())
				// then we should push the operand to all runnable states
				for (State cur : state.getRunnableStates()) {
					cur.addToUpdateSet(operand);
					operand.addToYourUpdateSubscriptionList(cur);
				}
			else {
				state.addToUpdateSet(operand);
				operand.addToYourUpdateSubscriptionList(state);
			}
		}

		// assign for stack management
		for (InChargeOfManagingHierarchicalStacks manager : operand.whoIsSupposedToManageYourStacks()) {
			manager.addToStackManagementSet(operand);
			operand.addToYourStackManagementSubscriptionList(manager);
		}
		// if no one is supposed to manage the stacks of this operand, it is
		// hosted with the start state
		if (operand.whoIsSupposedToManageYourStacks().isEmpty()) {
			// start state should manage this operand
			startState.addToStackManagementSet(operand);
			operand.addToYourStackManagementSubscriptionList(startState);
		}
	}

	/*
	 * distribute each of the conjuncts to the alias chain chosen for it and
	 * set its supported check mode to the widest context property found among
	 * its alias chains
	 */
	private void distributePredicatesAndSetTheirContexProperty(
			ConjunctivePredicate cnf) throws Exception {
		for (Predicate pred : cnf.getConjuncts()) {
			// The alias chains of the conjunct's top-level operands decide both where it goes and
			// how it may be checked.
			Set<AliasChainInformation> infos = pred.getAliasChainInformationsOfTopLevelOperands(this);
			AliasChainInformation targetColumn = AliasChainInformation
					.checkAndGetTheAliasChainInformationINeedToAssignTo(infos);
			// A conjunct without a target chain is not distributed but still receives a check
			// mode.
			if (targetColumn != null)
				targetColumn.distributePredicate(pred);
			int contextProperty = Predicate.CONTEX_FREE_MODE;
			// Final sensitivity beats running sensitivity, which beats context-free: modes
			// running, final, running give final; other values leave the result unchanged.
			for (AliasChainInformation info : infos) {
				int cp = info.getContextProperty();
				switch (cp) {
				case Predicate.RUNNING_CONTEX_SENSITIVE_MODE:
					if (contextProperty == Predicate.CONTEX_FREE_MODE)
						contextProperty = Predicate.RUNNING_CONTEX_SENSITIVE_MODE; // 2 outranks 1
					break;
				case Predicate.FINAL_CONTEX_SENSITIVE_MODE:
					contextProperty = Predicate.FINAL_CONTEX_SENSITIVE_MODE; // 4 outranks all others
					break;
				default:
					break;
				}
			}
			pred.setSupportedCheckMode(contextProperty);
		}
	}

	public void displayPredicateDistribution() {
		System.out
				.println("*********** Display Predicate Distribution ************");

		// HashMap iteration, so states print in no fixed order.
		for (State s : allStates.values()) {
			System.out.print(s.getCompleteLabel() + "\t\t\t("
					+ s.getDirectPredicates().size() + " predicates): ");
			for (Predicate p : s.getDirectPredicates())
				System.out.print(p + ", ");
			System.out.println();
		}
	}

	public void displayUpdateHierarchy() {
		for (State s : allStates.values()) {
			printUpdateChain(s);
			printStackManagementChain(s);
		}
	}

	/**
	 * Recurses into each updatable that itself updates others, printing each level's list.
	 */
	private void printUpdateChain(InChargeOfUpdatingOthers updater) {
		System.out.println("UpdatableResults of " + updater + ": "
				+ updater.getUpdatableResultsList());
		for (UpdatableResults u : updater.getUpdatableResultsList())
			if (u instanceof InChargeOfUpdatingOthers)
				printUpdateChain((InChargeOfUpdatingOthers) u);
	}

	private void printStackManagementChain(
			InChargeOfManagingHierarchicalStacks manager) {
		System.out.println("SupporingHierarchicalStacks of " + manager + ": "
				+ manager.getSupportingHierarchicalStacksList());

		for (SupportingHierarchicalStacks s : manager.getSupportingHierarchicalStacksList()){

			if (s instanceof InChargeOfManagingHierarchicalStacks)
				printStackManagementChain((InChargeOfManagingHierarchicalStacks) s);						
		}
	}

	public void handleSelectClause(SelectClause selectClause) throws Exception {
		// we first compress the alias chain,then check its semantic, then
		// assign variables
		Set<Operand> operands = new HashSet<Operand>();
		// The set collapses select columns with equal operands so each operand is processed once.
		for (SelectColumn column : selectClause.getSelectColumns())
			operands.add(column.getOperand());

		// Same order as for predicates: fold sequence aliases, check ordering and PREV placement,
		// apply the select rule, and only then wire update links.
		compressSequenceAlias(operands);

		checkSemanticsOfOperands(operands);

		for (SelectColumn column : selectClause.getSelectColumns())
			checkSemanticsOfSelectColumn(column);

		assignUpdatablesForOperands(operands);
	}

	private void checkSemanticsOfSelectColumn(SelectColumn selectColumn)
			throws Exception {
		// now we need to check whether the selection is valid, using the
		// alias chain information of the selected operand
		Set<AliasChainInformation> infos = new HashSet<AliasChainInformation>();
		infos.addAll(selectColumn.getOperand().getAliasChainInformations(this));
		// When no chain is chosen the column passes; otherwise the chosen chain must allow
		// selection.
		AliasChainInformation targetColumn = AliasChainInformation.checkAndGetTheAliasChainInformationINeedToAssignTo(infos);
		if (targetColumn != null)
			if (!targetColumn.canBeSelected())
				throw new Exception(
						selectColumn.toString() + " is not valid in select clause");
	}

}
