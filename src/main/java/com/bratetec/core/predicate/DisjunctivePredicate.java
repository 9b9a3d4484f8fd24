/*
 * Combines at least two predicates that share one schema into a logical OR. evaluate returns as
 * soon as one disjunct is true, and toString joins the parts with " OR ". The operand,
 * unary-predicate and alias-chain queries union the results of every disjunct into a new set.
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
 * This predicate returns true if any of its (at least two) predicates return true,
 * and false otherwise.
 * All of its predicates must share the same schema.
 *
 */
final public class DisjunctivePredicate extends Predicate {
  
  private Set<Predicate> disjuncts = null;

  public DisjunctivePredicate(Set<Predicate> disjuncts) throws Exception
  {
    // An empty set passes a null schema to super and is then rejected. A single disjunct gets past
    // super and fails the size check.
    super( disjuncts.size() > 0 ? disjuncts.iterator().next().getSchema() : null);

    // Unlike ConjunctivePredicate, which accepts one member, at least two are required here.
    if(disjuncts.size() < 2)
      throw new Exception("Invalid DisjunctivePredicate, with less than two disjuncts: " +
                  disjuncts.toString());

    this.disjuncts = disjuncts;

    //Check that all of its disjunct predicates have the same schema
    Schema mySchema = this.getSchema();
    for(Predicate p : disjuncts)
    {
      if(!mySchema.equals(p.getSchema()))
        throw new Exception("More than one schema given in the involved predicates: " +
                  p.getSchema().toString());
    }
  }


  @Override
  public boolean evaluate(int checkMode) throws Exception {
    // A BinaryPredicate returns true for an unsupported check mode, so one such disjunct makes the
    // whole OR true in that mode. An exception propagates unless an earlier disjunct already
    // returned true.
    for(Predicate p : this.disjuncts)
    {
      if( p.evaluate(checkMode) )
      {
        return true;
      }
    }
    // Reached only after every disjunct has evaluated to false.
    return false;
  }


  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder (200);
    builder.append("(");
    Iterator<Predicate> iter = disjuncts.iterator();
    // Example: disjuncts printing as a, b and c give "(a OR b OR c)", in set iteration order.
    while (iter.hasNext()) {
      builder.append(iter.next().toString());
      if(iter.hasNext())
        builder.append(" OR ");
    }
    builder.append(")");
    return builder.toString();
  }

  @Override
  public Set<Operand> getTopLevelOperandsInvolved() {
    Set<Operand> result = new HashSet<Operand>();
    for(Predicate p : this.disjuncts)
    {
      result.addAll(p.getTopLevelOperandsInvolved());
    }
    return result;
  }
  
  public static void main(String[] args)
  {
    
  }

  public Set<Predicate> getDisjuncts() {
    return this.disjuncts;
  }

  @Override
  public Set<UnaryPredicate> getAllUnaryPredicates() {
    Set<UnaryPredicate> result = new HashSet<UnaryPredicate>();
    for(Predicate pred : disjuncts)
    {
      // Unary predicates found in several disjuncts appear once in the result.
      result.addAll(pred.getAllUnaryPredicates());
    }
    return result;
  }
  
  @Override
  public Set<AliasChainInformation> getAliasChainInformationsOfTopLevelOperands(Graph graph)
    throws Exception {
    Set<AliasChainInformation> infos = new HashSet<AliasChainInformation>();
    for(Predicate pred : this.getDisjuncts())
    {
      // Each disjunct resolves its own alias chains against the same graph, and the results are
      // merged.
      infos.addAll(pred.getAliasChainInformationsOfTopLevelOperands(graph));
    }
    return infos;
  } 
}
