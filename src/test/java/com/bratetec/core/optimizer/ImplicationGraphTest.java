/*
 * Checks that the conjunct optimizer drops a conjunct that is repeated but keeps distinct ones,
 * even when they compare the same attribute on different aliases. A helper builds each price
 * comparison against a one-attribute schema, and the test checks both the number of conjuncts left
 * and their printed order.
 */
package com.bratetec.core.optimizer;

import static org.junit.Assert.assertEquals;

import com.bratetec.core.operand.Column;
import com.bratetec.core.operand.Literal;
import com.bratetec.core.operand.PlainAlias;
import com.bratetec.core.predicate.BinaryPredicate;
import com.bratetec.core.predicate.ConjunctivePredicate;
import com.bratetec.core.predicate.Predicate;
import com.bratetec.core.schema.Schema;
import java.util.Arrays;
import java.util.LinkedHashSet;
import org.junit.Test;

public class ImplicationGraphTest {

	private static Predicate price(Schema s, String alias, String op, int value) throws Exception {
		return new BinaryPredicate(s, BinaryPredicate.findOperatorType(op),
				new Column(s, new PlainAlias(alias, null), s.getAttributeIndex("price")), new Literal(value));
	}

	@Test
	public void optimizePredicateDropsOnlyRepeatedConjuncts() throws Exception {
		Schema s = new Schema("S\nprice INT");
		// The LinkedHashSet keeps insertion order, which is why A.PRICE > 1 prints before B.PRICE
		// < 5. The aliases differ, so neither predicate implies the other, and only the repeat of
		// A.PRICE > 1 may go, leaving 2.
		ConjunctivePredicate cnf = new ConjunctivePredicate(new LinkedHashSet<Predicate>(Arrays.asList(
				price(s, "A", ">", 1), price(s, "B", "<", 5), price(s, "A", ">", 1))));
		ConjunctivePredicate optimized = ImplicationGraph.optimizePredicate(cnf);
		assertEquals(2, optimized.getConjuncts().size());
		assertEquals("(A.PRICE > 1 Mode:  AND B.PRICE < 5 Mode: )", optimized.toString());
	}
}
