/*
 * Combines a non-empty set of predicates that share one schema into a logical AND. evaluate stops
 * at the first conjunct that is false, and toString joins the parts with " AND ". The operand,
 * unary-predicate and alias-chain queries each merge the results of every conjunct into one fresh
 * set.
 */
package com.bratetec.core.predicate;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.operand.AliasChainInformation;
import com.bratetec.core.operand.Operand;
import com.bratetec.core.schema.Schema;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This predicate returns true if all of its predicates return true,
 * and false otherwise.
 * All of its predicates must share the same schema.
 *
 */
final public class ConjunctivePredicate extends Predicate {

	private Set<Predicate> conjuncts = null;
	
	public ConjunctivePredicate(Set<Predicate> conjuncts) throws Exception
	{
		// Because super must come first, the schema is read from the first iterated conjunct
		// before the size check. An empty set passes null and then throws below.
		super( conjuncts.size() > 0 ? conjuncts.iterator().next().getSchema() : null);
		
		if(conjuncts.size() < 1)
			throw new Exception("Invalid ConjunctivePredicate, with less than one conjuncts: " +
								conjuncts.toString());
		
		// The caller's set is kept, not copied, so adding to it later changes this predicate.
		this.conjuncts = conjuncts;
		
		//Check that all of its conjunct predicates have the same schema
		Schema mySchema = this.getSchema();
        for(Predicate p : conjuncts)
        {
        	// The first conjunct is also compared against itself. Equality depends on
        	// Schema.equals.
        	if(!mySchema.equals(p.getSchema()))
        		throw new Exception("More than once schema given in the involved predicates: " +
        							p.getSchema().toString());
        }
	}

	@Override
	public boolean evaluate(int checkMode) throws Exception {		
		// Order follows the set's iteration, so with an unordered set it is not defined which
		// later conjuncts are skipped once one is false. An exception from any conjunct reached
		// propagates to the caller.
		for(Predicate p : this.conjuncts)
		{	
			if( !p.evaluate(checkMode) )
			{
				return false;
			}
		}
		return true;
	}


  @Override
	public String toString() {
		StringBuilder builder = new StringBuilder (200);
		builder.append("(");
		Iterator<Predicate> iter = conjuncts.iterator();
		while (iter.hasNext()) {
		  builder.append(iter.next().toString());
		  // The separator is written only between elements, so one conjunct prints as "(p)".
		  if(iter.hasNext())
		    builder.append(" AND ");
		}
		builder.append(")");
		return builder.toString();
	}
	
	public static void main(String[] args)
	{
    Set<String> ok = new HashSet<String>();
    for (int i = 0; i < 3; i++) {
      ok.add("salam " + i);
    }

    // Each iterator() call starts from the beginning, so both lines print the same element.
    System.out.println(ok.iterator().next());
    System.out.println(ok.iterator().next());
    System.out.println("============");

    for (String s : ok) {
      System.out.println(s);
    }
	}

	@Override
	public Set<Operand> getTopLevelOperandsInvolved() {
		Set<Operand> result = new HashSet<Operand>();
		for(Predicate p : this.conjuncts)
		{
			// Operands shared by several conjuncts collapse by their equality.
			result.addAll(p.getTopLevelOperandsInvolved());
		}
		return result;
	}
	
	public Set<Predicate> getConjuncts()
	{
	  return this.conjuncts;
	}

  @Override
  public Set<UnaryPredicate> getAllUnaryPredicates() {
    Set<UnaryPredicate> result = new HashSet<UnaryPredicate>();
    for(Predicate pred : conjuncts)
    {
      result.addAll(pred.getAllUnaryPredicates());
    }
    return result;
  }

  @Override
  public Set<AliasChainInformation> getAliasChainInformationsOfTopLevelOperands(Graph graph)
      throws Exception {
    Set<AliasChainInformation> infos = new HashSet<AliasChainInformation>();
    for(Predicate pred : this.getConjuncts())
    {
      infos.addAll(pred.getAliasChainInformationsOfTopLevelOperands(graph));
    }
    return infos;
  }

}
