/*
 * Checks that the query rewriter first reports syntax errors and then turns each AS PATTERN query
 * into a KSTAR call. KSTAR takes the pattern, the predicate and the select list as quoted strings.
 * The tests cover main with and without an argument, nested subqueries, and quote and newline
 * handling.
 */
package com.bratetec.queryRewriter;

import static com.bratetec.parser.KSqlParserEntranceTest.stdout;
import static org.junit.Assert.*;

import java.io.PrintStream;
import org.junit.Test;

public class QueryRewriteTest {

	@Test
	public void mainChecksThenRewritesTheQuery() throws Throwable {
		String out = stdout(() -> QueryRewrite.main(new String[0]));
		// With no argument, main checks its built-in query, prints an empty error list, and then
		// prints the rewrite.
		assertTrue(out, out.startsWith("Errors: \n#%&\n"));
		assertTrue(out, out.contains("\nselect KSTAR('A (X: B+ C+)^{1:4} D','A.roomNo != X.roomNo"));

		out = stdout(() -> QueryRewrite.main(new String[] { "select c from g as pattern (A B) junk;" }));
		// Column 33 is the zero-based offset of junk in the query: the closing parenthesis sits at
		// 31 and the space at 32.
		assertTrue(out, out.startsWith("Errors: line 1:33 mismatched input 'junk' expecting EOF\n"));
	}

	@Test
	public void rewritesNestedPatternsQuotesAndLines() {
		QueryRewrite qr = new QueryRewrite();
		PrintStream err = System.err;
		assertTrue(qr.checkQuery("select c from g as pattern (A B) junk").startsWith("line 1:33 "));
		// checkQuery must restore System.err to the same stream object it found.
		assertSame(err, System.err);

		String out = qr.queryRewriteSimple("select c from (select a from b AS PATTERN (A C)) as pattern (A B);");
		// The outer query is rewritten first and stops at its FROM, followed by the same marker
		// main prints. The rewrite of the inner query ends the output, including its closing
		// parenthesis.
		assertTrue(out, out.contains("\nselect KSTAR('A B','' ,'c') from (#%&\n"));
		assertTrue(out, out.endsWith("\nselect KSTAR('A C','' ,'a') from b)"));

		out = qr.queryRewriteSimple("select 'k', c from g as pattern (A B)\nwhere A.x = 'y'\nand B.x = \"z\"");
		// Single and double quotes in both the select list and the WHERE text are
		// backslash-escaped, and the newline is kept, so the text fits inside the single-quoted
		// KSTAR arguments.
		assertTrue(out, out.endsWith("\nselect KSTAR('A B','A.x = \\'y\\'\nand B.x = \\\"z\\\"' ,'\\'k\\', c') from g"));
	}
}
