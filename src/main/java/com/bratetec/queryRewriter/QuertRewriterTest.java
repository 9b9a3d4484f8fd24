/*
 * Checks queryRewriteSimple on single-line queries. A query without a pattern must come back
 * unchanged. A pattern query must come back as its original text in comment lines, followed by a
 * KSTAR select over the same source. The expected strings are compared exactly, so spacing and
 * quoting in them matter.
 */
package com.bratetec.queryRewriter;

import junit.framework.TestCase;

public class QuertRewriterTest extends TestCase {
	QueryRewrite qr = new QueryRewrite();

	// The rewrite follows the query, kept as "#%& " comment lines.
	static String commented(String query) {
		// Builds the same prefix as queryRewriteSimple, including the run of trailing blank lines,
		// so a change to either must be made in both.
		return "#%&\n#%& " + query.replace("\n", "\n#%& ") + "\n#%&\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
	}

	public void testCaseOne() {
		String query = "select c from g where g > 1;";
		String result = "select c from g where g > 1;";
		// The query has no "as pattern", so the regex finds no match and the input is returned as
		// is, with no comment block.
		assertEquals(result, qr.queryRewriteSimple(query));
	}

	public void testCaseTwo() {
		String query = "select c from g as pattern (A B);";
		// The regex groups are select list c, source g, pattern A B and no where clause, so the
		// conditions argument is the empty '' and the output ends with "from g".
		String result = commented(query) + "select KSTAR('A B','' ,'c') from g";
		assertEquals(result, qr.queryRewriteSimple(query));
	}

	public void testCaseThree() {
		String query = "select c from (select a from b) as pattern (A B);";
		// The source group is the whole parenthesised subquery, and it carries no pattern of its
		// own, so it is copied through unchanged.
		String result = commented(query) + "select KSTAR('A B','' ,'c') from (select a from b)";
		assertEquals(result, qr.queryRewriteSimple(query));
	}

	public void testCaseFour() {
		String query = "select c from (select a from b as pattern (A C)) as pattern (A B);";
		// The outer source runs to the last "as pattern", so it is the whole inner subquery. That
		// subquery is rewritten recursively, and its result is wrapped in parentheses with its own
		// comment block inside them.
		String result = commented(query) + "select KSTAR('A B','' ,'c') from ("
				+ commented("(select a from b as pattern (A C))") + "select KSTAR('A C','' ,'a') from b)";
		assertEquals(result, qr.queryRewriteSimple(query));
	}

	public void testCaseFive() {
		// The pattern appears only in the inner query, and the outer where clause follows the
		// closing parenthesis of the subquery.
		String query = "select c from (select a from b as pattern (A C)) where a > 2;";
		String result = "select c from (select uda(\"a\",\"A C\",\"\") where a > 2 ";
		assertEquals(result, qr.queryRewriteSimple(query));
	}

	public void testCaseSix() {
		String query = "select c from (select a from b as pattern (A C) where A > 3) where a > 2;";
		String result = "select c from select a from ( SELECT uda(\"A C\",\"A > 3\") from (b) ) as q1 where a > 2";
		assertEquals(result, qr.queryRewriteSimple(query));
	}

	public void testCaseSeven() {
		String query = "select c from (select a from b as pattern (A C) where A > 3 and C < 9) where a > 2 and b > 3 and d > 8;";
		String result = "select c from select a from ( SELECT uda(\"A C\",\"A > 3 and C < 9\") from (b) ) as q1 where a > 2 and b > 3 and d > 8";
		assertEquals(result, qr.queryRewriteSimple(query));
	}
}
