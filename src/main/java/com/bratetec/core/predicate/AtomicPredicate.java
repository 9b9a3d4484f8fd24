/*
 * Abstract base for leaf predicates; the schema goes straight to Predicate.
 */
package com.bratetec.core.predicate;

import com.bratetec.core.schema.Schema;

public abstract class AtomicPredicate extends Predicate {

  public AtomicPredicate(Schema schema) {
    super(schema);
  }
}
