/*
 * Tests the pattern-matching entrance and its Query on a two-column schema, name and v. run()
 * feeds tuples to a TupleStream, closes one window and returns the tab-separated line written for
 * each match. query() builds a Query straight from the parsed pattern, predicate and select
 * clause, writing in batches of the given size. Expected outputs are traced by hand from the
 * sample tuples.
 */
package com.bratetec.core.main;

import static org.junit.Assert.*;

import com.bratetec.core.automaton.TransitionMode;
import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.OutputStream;
import com.bratetec.core.io.SelectClause;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.pattern.Pattern;
import com.bratetec.core.predicate.Predicate;
import com.bratetec.core.schema.Schema;
import com.bratetec.parser.KSqlParserEntrance;
import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.List;
import org.junit.Test;

public class StreamMillEntranceTest {

	/**
	 * The stream name comes first, then one column per line with its type.
	 */
	static final String SCHEMA = "S\nname Varchar\nv DOUBLE";

	// one window through the entrance; returns the lines written
	static String run(String select, String pattern, String predicate, String... tuples) throws Exception {
		TupleStream stream = new TupleStream(new Schema(SCHEMA), 100);
		StringWriter out = new StringWriter();
		StreamMillEntrance e = new StreamMillEntrance(SCHEMA, select, pattern, predicate, stream,
				new AutomatonLogger(new BufferedWriter(new StringWriter()), 1, false), new BufferedWriter(out));
		for (String t : tuples)
			stream.receiveTupleFromStreamMill(t);
		// Matches are written here, after all tuples are in the stream.
		e.endOfCurrentWindow();
		return out.toString();
	}

	@Test
	public void endOfCurrentWindowWritesOneLinePerMatch() throws Exception {
		// Only consecutive pairs that rise match: a,b gives 1 + 2 = 3.0 and b,c gives 5.0, while
		// c,d falls.
		assertEquals("a\tb\t3.0\nb\tc\t5.0\n", run("A.name, B.name, A.v + B.v", "A B", "B.v > A.v",
				"\"a\" 1.0", "\"b\" 2.0", "\"c\" 3.0", "\"d\" 0.0"));
	}

	@Test
	public void avgIsRolledBackWithTheAutomaton() throws Exception {
		// The run over both b,c groups and then d averages 10 and 20 into 15.0; the run from the
		// second b alone gives 20.0.
		assertEquals("15.0\n20.0\n", run("AVG(B.v)", "(X: B+ C)^{1:3} D", "B.name = \"b\" AND C.name = \"c\" AND D.name = \"d\"",
				"\"b\" 10.0", "\"c\" 0.0", "\"b\" 20.0", "\"c\" 0.0", "\"d\" 0.0"));
	}

	@Test
	public void countTakesAnyArgumentType() throws Exception {
		// After a, B+ takes b and c: the run a,b,c counts 2 and a,b counts 1, though COUNT's
		// argument is a name.
		assertEquals("2\n1\n", run("COUNT(B.name)", "A B+", "A.name = \"a\" AND B.v > 1.0", "\"a\" 0.0", "\"b\" 2.0", "\"c\" 3.0"));
	}

	@Test
	public void notMatchesWhereItsPredicateFails() throws Exception {
		// a and x share v 1.0, so only the pair x,b matches and b is written.
		assertEquals("b\n", run("B.name", "A B", "NOT A.v = B.v", "\"a\" 1.0", "\"x\" 1.0", "\"b\" 2.0"));
	}

	@Test
	public void nestedSequenceAliasesAreFolded() throws Exception {
		// LAST(LAST(X)).LAST(LAST(C)) reaches the last c, 5.0, which is below d's 6.0.
		assertEquals("6.0\n", run("D.v", "(X: B C+)^{1:2} D", "B.name = \"b\" AND D.name = \"d\" AND LAST(LAST(X)).LAST(LAST(C)).v < D.v",
				"\"b\" 1.0", "\"c\" 3.0", "\"c\" 5.0", "\"d\" 6.0"));
	}

	// a query built as a host builds it, writing its rows in batches of the given size
	static Query query(String select, String pattern, String predicate, QueryMode mode, int batch, StringWriter out,
			String... tuples) throws Exception {
		Schema schema = new Schema(SCHEMA);
		List<Pattern> patterns = KSqlParserEntrance.createPattern(pattern, schema);
		Predicate pred = KSqlParserEntrance.createPredicate(predicate, patterns.get(0), schema);
		SelectClause sc = KSqlParserEntrance.createSelectClause(select, patterns.get(0), schema);
		TupleStream stream = new TupleStream(schema, 100);
		// Tuples are already in the stream when the Query is built, so run() sees all of them.
		for (String t : tuples)
			stream.receiveTupleFromStreamMill(t);
		return new Query(sc, patterns, pred, stream, TransitionMode.Maximal_Mode, mode, null,
				new OutputStream(sc, new BufferedWriter(out), batch));
	}

	@Test
	public void oneMatchEndsARunAtItsMinimum() throws Exception {
		StringWriter out = new StringWriter();
		// In One_Match mode the run ends at its first b, giving the single row a,c.
		query("A.name, C.name", "A B+ C", "B.name = \"b\" AND C.name = \"c\"", QueryMode.One_Match, 1, out,
				"\"a\" 1.0", "\"b\" 2.0", "\"c\" 3.0").run();
		assertEquals("a\tc\n", out.toString());
	}

	@Test
	public void closeWritesTheLastBatch() throws Exception {
		StringWriter out = new StringWriter();
		// Three matches in batches of 2: the third row is written only by close().
		Query q = query("A.name, B.name", "A B", "B.v > A.v", QueryMode.All_Match, 2, out,
				"\"a\" 1.0", "\"b\" 2.0", "\"c\" 3.0", "\"d\" 4.0");
		q.run();
		q.getOutputStream().close();
		assertEquals("a\tb\nb\tc\nc\td\n", out.toString());
	}

	@Test
	public void streamCountsMatchesAndNumbersLaterTuples() throws Exception {
		TupleStream stream = new TupleStream(new Schema(SCHEMA), 100);
		StringWriter out = new StringWriter();
		StreamMillEntrance e = new StreamMillEntrance(SCHEMA, "A.name, B.name", "A B", "B.v > A.v", stream,
				new AutomatonLogger(new BufferedWriter(new StringWriter()), 1, false), new BufferedWriter(out));
		for (String t : new String[] { "\"a\" 1.0", "\"b\" 2.0", "\"c\" 3.0" })
			stream.receiveTupleFromStreamMill(t);
		e.endOfCurrentWindow();
		// The window held two matches, a,b and b,c.
		assertEquals(2, e.getQuery().getOutputStream().getNumberOfMatchesRecorded());
		stream.receiveTupleFromStreamMill("\"d\" 4.0");
		// d arrives after the window closed and still gets index 3, after a, b and c.
		assertEquals(3, stream.retrieveTuple(3).getTupleIndex());
	}
}
