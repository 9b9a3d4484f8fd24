package com.bratetec.core.main;

import static org.junit.Assert.*;

import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.schema.Schema;
import java.io.BufferedWriter;
import java.io.StringWriter;
import org.junit.Test;

public class StreamMillEntranceTest {

	static final String SCHEMA = "S\nname Varchar\nv DOUBLE";

	// one window through the entrance; returns the lines written
	static String run(String select, String pattern, String predicate, String... tuples) throws Exception {
		TupleStream stream = new TupleStream(new Schema(SCHEMA), 100);
		StringWriter out = new StringWriter();
		StreamMillEntrance e = new StreamMillEntrance(SCHEMA, select, pattern, predicate, stream,
				new AutomatonLogger(new BufferedWriter(new StringWriter()), 1, false), new BufferedWriter(out));
		for (String t : tuples)
			stream.receiveTupleFromStreamMill(t);
		e.endOfCurrentWindow();
		return out.toString();
	}

	@Test
	public void endOfCurrentWindowWritesOneLinePerMatch() throws Exception {
		assertEquals("a\tb\t3.0\nb\tc\t5.0\n", run("A.name, B.name, A.v + B.v", "A B", "B.v > A.v",
				"\"a\" 1.0", "\"b\" 2.0", "\"c\" 3.0", "\"d\" 0.0"));
	}

	@Test
	public void avgIsRolledBackWithTheAutomaton() throws Exception {
		assertEquals("15.0\n20.0\n", run("AVG(B.v)", "(X: B+ C)^{1:3} D", "B.name = \"b\" AND C.name = \"c\" AND D.name = \"d\"",
				"\"b\" 10.0", "\"c\" 0.0", "\"b\" 20.0", "\"c\" 0.0", "\"d\" 0.0"));
	}

	@Test
	public void countTakesAnyArgumentType() throws Exception {
		assertEquals("2\n1\n", run("COUNT(B.name)", "A B+", "A.name = \"a\" AND B.v > 1.0", "\"a\" 0.0", "\"b\" 2.0", "\"c\" 3.0"));
	}

	@Test
	public void notMatchesWhereItsPredicateFails() throws Exception {
		assertEquals("b\n", run("B.name", "A B", "NOT A.v = B.v", "\"a\" 1.0", "\"x\" 1.0", "\"b\" 2.0"));
	}
}
