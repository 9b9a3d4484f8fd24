package com.bratetec.queryRewriter;

import static com.bratetec.parser.KSqlParserEntranceTest.stdout;
import static org.junit.Assert.*;

import org.junit.Test;

public class QueryRewriteTest {

	@Test
	public void mainChecksThenRewritesTheQuery() throws Throwable {
		String out = stdout(() -> QueryRewrite.main(new String[0]));
		assertTrue(out, out.startsWith("Errors: \n#%&\n"));
		assertTrue(out, out.contains("\nselect KSTAR('A (X: B+ C+)^{1:4} D','where A.roomNo != X.roomNo"));

		out = stdout(() -> QueryRewrite.main(new String[] { "select c from g as pattern (A B) junk;" }));
		assertTrue(out, out.startsWith("Errors: line 1:33 mismatched input 'junk' expecting EOF\n"));
	}
}
