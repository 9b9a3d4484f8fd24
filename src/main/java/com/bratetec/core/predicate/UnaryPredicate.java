package com.bratetec.core.predicate;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.schema.Schema;

import java.util.HashSet;
import java.util.Set;

/*
 * Hopefully, we can implement Atomic, Binary, Unary as global 
 * static abstract base classes for construction!!!
 */
/**
 * TODO: Determine the type of the predicate, etc
 * 
 * Well, these are things which should be globally parsed and constructed at the schema level ...
 * instead of inside some random predicate ...
 * 
 *
 */

public abstract class UnaryPredicate  extends AtomicPredicate{
	public UnaryPredicate(Schema schema) {
		super(schema);
	}
	
	// well, in this case, we have to wait until a greatest update hierarchy is found ... 
	// This is just a help to see who is in charge of updating the unary predicate itself ...
	public abstract void setupYourOwnUpdateHierarchy(Graph graph);
	

	public static void main(String[] args) {

	}
	
	@Override
	public Set<UnaryPredicate> getAllUnaryPredicates() {
		// A unary predicate is a leaf, so the result is a new set holding only itself. Composite
		// predicates gather these sets.
		Set<UnaryPredicate> result = new HashSet<UnaryPredicate>();
		result.add(this);
		return result;
	}
	
	
	
	/**
	 * All unary parsing goes to IsElementPredicate.parsePredicate_2, so isElement is the only
	 * unary form produced here.
	 */
	public static UnaryPredicate parsePredicate_2(String predicateLine, Schema schema, Set<String> aliasFullNames) throws Exception {
		UnaryPredicate predicate = null;
		predicate = IsElementPredicate.parsePredicate_2(predicateLine, schema, aliasFullNames);
		return predicate;
	}
	
	/**
	 * Same as parsePredicate_2, but it takes a raw Set and returns the wider Predicate type.
	 */
	public static Predicate parsePredicate(String predicateLine, Schema schema,
			Set aliasFullNames) throws Exception {

		return parsePredicate_2(predicateLine, schema, aliasFullNames);
	}



}
