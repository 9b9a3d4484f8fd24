/*
 * Drives the parser entry points that turn pattern, predicate and select-clause text into objects
 * for a schema, and compares their printed forms. Predicates and select clauses are parsed against
 * the first pattern returned by createPattern, so pattern variables must exist before they are
 * referenced. Rejected input surfaces as RecognitionException. The stdout helper captures console
 * output for main and is reused by other test classes.
 */
package com.bratetec.parser;

import static org.junit.Assert.*;

import com.bratetec.core.pattern.Pattern;
import com.bratetec.core.schema.Schema;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import org.antlr.runtime.RecognitionException;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class KSqlParserEntranceTest {

	/**
	 * Schema text: the stream name on the first line, then one attribute and its type per line;
	 * the expected strings show attribute names printed upper-cased.
	 */
	static final String RFID = "RFID\nBadgeId INT\nTimestamp Varchar\nRoomNo Varchar";

	/** Runs r and returns what it printed on System.out. */
	public static String stdout(ThrowingRunnable r) throws Throwable {
		// Both streams are saved and restored, so code that swaps System.err cannot leak that
		// change into later tests even though only System.out is captured.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush makes each println reach buf before it is read back.
		System.setOut(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString();
	}

	@Test
	public void createsPatternPredicateAndSelectClause() throws Exception {
		Schema s = new Schema(RFID);
		List<Pattern> p = KSqlParserEntrance.createPattern("A (X: B+ C+)^{1:4} D", s);
		// An unbounded + prints with Integer.MAX_VALUE (2147483647) as its upper bound, and the
		// {1:4} written with a colon prints as {1,4}.
		assertEquals("[A, (X: B^{1,2147483647} C^{1,2147483647} )^{1,4}, D]", p.toString());
		assertEquals("(A.ROOMNO != X.ROOMNO Mode:  AND B.ROOMNO = PREV(B).ROOMNO Mode: )", KSqlParserEntrance
				.createPredicate("A.roomNo != X.roomNo and B.roomNo = PREV(B).roomNo", p.get(0), s).toString());
		assertEquals("SELECT FIRST(X).FIRST(B).ROOMNO, COUNT(X.BADGEID) AS n\n", KSqlParserEntrance
				.createSelectClause("First(X).FIRST(B).roomNo, count(X.badgeID) AS n", p.get(0), s).toString());

		Pattern a = p.get(0);
		// The rejected inputs are an unclosed group, a ? quantifier, an unknown variable Q, and a
		// stray word after a select item.
		assertThrows(RecognitionException.class, () -> KSqlParserEntrance.createPattern("A (B", s));
		assertThrows(RecognitionException.class, () -> KSqlParserEntrance.createPattern("A B?", s));
		assertThrows(RecognitionException.class, () -> KSqlParserEntrance.createPredicate("Q.roomNo = 1", a, s));
		assertThrows(RecognitionException.class, () -> KSqlParserEntrance.createSelectClause("A.roomNo foo", a, s));
	}

	@Test
	public void mainPrintsItsExample() throws Throwable {
		// Only the end of the output is checked, so anything main prints before its example is
		// ignored.
		String out = stdout(() -> KSqlParserEntrance.main(new String[0]));
		assertTrue(out, out.endsWith("[A*, B*]\n"
				+ "(((PRICE != 2 Mode:  OR (A.PRICE = 1 Mode:  AND IsElement(A.XMLTAG))) AND IsElement(B.XMLTAG)) AND IsElement(XMLTAG))\n"
				+ "SELECT PRICE, B.PRICE AS ok, MAX(MIN((2 + (3 * B.PRICE)))) AS haha\n\nDone!!\n"));
	}

	@Test
	public void patternsGetQuantifiersAndOneSharedIdMap() throws Exception {
		Schema s = new Schema(RFID);
		List<Pattern> p = KSqlParserEntrance.createPattern("A* B^3 (C D^{0:2})* (Z: (E F) G)^2", s);
		// Unnamed groups get generated names. Numbering the patterns in pre-order gives A0, B1,
		// the first group 2, C3, D4, Z5, the inner group 6, E7, F8 and G9, which matches _2 and
		// _6.
		assertEquals("[A*, B^3, (_2: C D^{0,2} )*, (Z: (_6: E F ) G )^2]", p.toString());
		// The ten names map to ten distinct ids, and every pattern reads them from the one map
		// held by the first pattern.
		assertEquals(10, new HashSet<>(p.get(0).getPatternIds().values()).size());
		for (Pattern x : p)
			assertEquals(x.getUniqueId(), (int) p.get(0).getPatternIds().get(x.getName()));
		// Reusing the name A inside group X is rejected.
		assertThrows(RecognitionException.class, () -> KSqlParserEntrance.createPattern("A (X: B A)", s));
	}

	@Test
	public void operandsAndPredicatesFollowTheRules() throws Exception {
		Schema s = new Schema(RFID);
		Pattern a = KSqlParserEntrance.createPattern("A (X: B+ C+) D", s).get(0);
		// <> prints as !=, and NOT applies only to the comparison, not to the whole OR.
		assertEquals("(NOT (X.FIRST(C).ROOMNO != LAST(X).LAST(C).ROOMNO Mode: ) OR IsElement(ROOMNO))", KSqlParserEntrance
				.createPredicate("not X.FIRST(C).roomNo <> LAST(X).LAST(C).roomNo OR isElement(roomNo)", a, s).toString());
		// Unary minus binds tightest, and * and % group from the left, giving ((-A)*2)%3. The
		// strToDouble call prints as UDF.
		assertEquals("SELECT (((-A.BADGEID) * 2) % 3), (UDF(D.TIMESTAMP) - 1.5) AS t\n", KSqlParserEntrance
				.createSelectClause("-A.badgeID * 2 % 3, strToDouble(D.timestamp) - 1.5 as t", a, s).toString());
		// The rejected cases are an unknown attribute, an unknown function, an aggregate inside a
		// predicate, and an operand that names no attribute.
		for (String bad : new String[] { "A.nope = 1", "foo(A.roomNo) = 1", "sum(A.roomNo) > 1", "X.FIRST(C) = 1" })
			assertThrows(bad, RecognitionException.class, () -> KSqlParserEntrance.createPredicate(bad, a, s));
	}
}
