package com.bratetec.core.optimizer;

import com.bratetec.core.predicate.ConjunctivePredicate;
import com.bratetec.core.predicate.Predicate;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Knows which labels (the guards of the states) prove or refute each other on the same tuple.
 * It only knows what is always true: a label's own success or failure decides that label.
 * Nothing wider is derived, so every answer it gives is sound.
 */
public class ImplicationGraph {

	/**
	 * Each label with its id, 0..size-1 in the order the labels were given.
	 */
	private Map<String, Integer> integralAliasMap = new HashMap<String, Integer>();

	public ImplicationGraph(Collection<String> labels) {
		for (String label : labels)
			if (!this.integralAliasMap.containsKey(label))
				this.integralAliasMap.put(label, this.integralAliasMap.size());
	}

	/**
	 * Drops every conjunct that repeats another one (same text), and keeps all the others
	 * in their order.
	 */
	public static ConjunctivePredicate optimizePredicate(ConjunctivePredicate cnf) throws Exception {
		Map<String, Predicate> distinct = new LinkedHashMap<String, Predicate>();
		for (Predicate p : cnf.getConjuncts())
			if (!distinct.containsKey(p.toString()))
				distinct.put(p.toString(), p);
		if (distinct.size() == cnf.getConjuncts().size())
			return cnf;
		return new ConjunctivePredicate(new LinkedHashSet<Predicate>(distinct.values()));
	}

	public Map<String, Integer> exportIntegralAliasMap() {
		return this.integralAliasMap;
	}

	/** Does the success of label prove that other succeeds on the same tuple? */
	public boolean successImplies(String label, String other) {
		return label.equals(other);
	}

	/** Does the success of label prove that other fails on the same tuple? */
	public boolean successRejects(String label, String other) {
		return false;
	}

	/** Does the failure of label prove that other succeeds on the same tuple? */
	public boolean failureImplies(String label, String other) {
		return false;
	}

	/** Does the failure of label prove that other fails on the same tuple? */
	public boolean failureRejects(String label, String other) {
		return label.equals(other);
	}
}
