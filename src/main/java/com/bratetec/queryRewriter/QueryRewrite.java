/*
 * Rewrites SQL queries that carry an "as pattern (...)" clause. isKStarQuery detects the clause
 * ignoring case. checkQuery parses the query with the ANTLR-generated KSql parser and returns
 * whatever the parser printed to stderr. queryRewriteSimple uses one regex to turn the query into
 * a KSTAR call, recursing when the source has a pattern of its own. A second path walks the parse
 * tree: queryRewrite, patternClauseRewrite, processPatternDetails and processFrom call one another
 * and append to the shared result field, which getResult returns, and each returns a child index
 * its caller uses to skip children it has already emitted.
 */
package com.bratetec.queryRewriter;

import com.bratetec.parser.KSqlLexer;
import com.bratetec.parser.KSqlParser;
import com.bratetec.parser.KSqlWalker;
import com.bratetec.staticWrapper.StaticWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;

public class QueryRewrite {
	/**
	 * The tree methods only append to this text or shorten it, so output piles up across rewrites
	 * made on one instance.
	 */
	String result = "";
	/**
	 * When set, every piece written to result is also echoed to standard output.
	 */
	boolean debug = true;

	public static void main(String[] args) {
		QueryRewrite qr = new QueryRewrite();
		String query = " select A.badgeID, A.roomNo, First(X).FIRST(B).roomNo, Last(X).Last(C).roomNo, D.roomNo, "
				+ " strToDouble(D.timestamp) - strToDouble(A.timestamp), COUNT(X.badgeID)    \nfrom\n"
				+ " TABLE AS PATTERN (A (X: B+ C+)^{1:4} D)    \nwhere A.roomNo != X.roomNo AND B.roomNo = PREV(B).roomNo AND C.roomNo = PREV(C).roomNo AND"
				+ " X.FIRST(C).roomNo != X.LAST(B).roomNo " + " AND A.badgeID = X.badgeID AND A.badgeID = D.badgeID AND "
				+ "  LAST(X).LAST(C).roomNo != D.roomNo";

		if (args.length == 1)
			query = args[0];
		else if (query == "") {
			System.out.println("Need to specify a query");
			System.exit(1);
		}
		// Only queries with a pattern clause are checked and rewritten; other queries print
		// nothing.
		if (qr.isKStarQuery(query)) {
			System.out.println("Errors: " + qr.checkQuery(query));
			System.out.println(qr.queryRewriteSimple(query));
		}
	}

	/**
	 * A plain substring search ignoring case, so "AS PATTERN" also counts, as does the phrase
	 * inside a subquery or a string literal.
	 */
	public boolean isKStarQuery(String query) {
		String regex = "as pattern";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(query);
		if (matcher.find()) {
			return true;
		} else {
			return false;
		}
	}

	public String checkQuery(String query) {
		ANTLRStringStream in = new ANTLRStringStream(query);
		KSqlLexer lexer = new KSqlLexer(in);
		TokenStream token_stream = new CommonTokenStream(lexer);
		KSqlParser parser = new KSqlParser(token_stream);
		KSqlParser.sql_stmt_core_return topTree = null;
		String errors = "";

		// Parser errors go to stderr; capture them
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(os);
		PrintStream err = System.err;
		System.setErr(ps);
		try {
			topTree = parser.sql_stmt_core();
		} catch (RecognitionException e) {
			// A thrown RecognitionException yields its stack trace text instead of the captured
			// messages, and the finally block still restores stderr first.
			return StaticWrapper.getStackTrace(e);
		} finally {
			// Restoring the stream on every exit keeps later error output from going into the
			// discarded buffer.
			System.setErr(err);
		}

		try {
			errors = os.toString("UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// An empty string means the parser reported nothing.
		return errors;
	}

	public String queryRewriteSimple(String query) {
		// The original query is kept ahead of the rewrite as lines prefixed with "#%& ", framed by
		// bare "#%&" lines and followed by blank lines.
		String toReturn = "#%&\n" + "#%& " + query.replace("\n", "\n#%& ")
				+ "\n#%&\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
		// Groups are 1 select list, 2 source, 3 pattern, 4 optional where clause. The source runs
		// to the last "as pattern", so a subquery's own pattern stays inside it. In these
		// character classes '|' is a literal character, not an alternation.
		String regex = "[(]?select (.*?)[\\n|\\s]*from[\\n|\\s]*(.*\\S)[\\n|\\s]*as pattern\\s*\\((.*?)\\)[\\n|\\s]*([\\s|\\n]*where.*?)?[)|;]?$";
		// DOTALL lets the lazy and greedy groups span line breaks, so queries written over several
		// lines still match.
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		Matcher matcher = pattern.matcher(query);
		if (matcher.find()) {
			toReturn += "select KSTAR('" + matcher.group(3) + "',";
			// With no where clause, the conditions argument is an empty quoted string.
			if (matcher.group(4) == null || matcher.group(4).equals("")) {
				toReturn += "'' ";
			} else {
				// The keyword is dropped, and quotes are escaped so the conditions fit inside the
				// quoted KSTAR argument.
				toReturn += "'" + matcher.group(4).replaceFirst("(?i)^where\\s*", "").replace("\"", "\\\"").replace("'", "\\'") + "' ";
			}
			// The select list becomes the third argument, with single quotes escaped, so "c" gives
			// ",'c') ".
			toReturn += ",'" + matcher.group(1).replace("'", "\\'") + "') ";
			toReturn += "from ";
			// The nested result, with its own "#%&" prefix, is wrapped in parentheses.
			if (isKStarQuery(matcher.group(2))) {
				toReturn += "(" + queryRewriteSimple(matcher.group(2)) + ")";
			} else
				toReturn += matcher.group(2);
		} else {
			// Without a match, the comment block built above is thrown away.
			return query;
		}

		return toReturn;

	}

	public void queryRewriteInit(String query) {
		ANTLRStringStream in = new ANTLRStringStream(query);
		KSqlLexer lexer = new KSqlLexer(in);
		TokenStream token_stream = new CommonTokenStream(lexer);
		KSqlParser parser = new KSqlParser(token_stream);
		KSqlParser.sql_stmt_core_return topTree = null;
		try {
			// The walker below needs the tree produced by this parse.
			topTree = parser.sql_stmt_core();
		} catch (RecognitionException e) {
			e.printStackTrace();
		}
		CommonTree tree = topTree.getTree();

		CommonTreeNodeStream nodes = new CommonTreeNodeStream(tree);
		KSqlWalker walker = new KSqlWalker(nodes);

		try {
			System.out.println("Current tree: " + walker.selectClause());
		} catch (RecognitionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks the tree in order, appending leaf texts to result. The return value is a child index;
	 * the caller raises its loop counter to it and then increments it, so a non-zero value skips
	 * siblings already emitted.
	 */
	private int queryRewrite(CommonTree tree) {
		if (tree == null)
			return 0;

		int q = 0;

		// A bare "where" leaf takes its condition from the next sibling. It emits the left
		// operand, the operator text and the right operand in that order, then returns an index
		// past that sibling.
		if (tree.getText().equals("where") && tree.getChildCount() == 0) {
			result += tree.getText() + " ";
			if (debug)
				System.out.print(tree.getText() + " ");
			queryRewrite((CommonTree) tree.parent.getChild(tree.getChildIndex() + 1).getChild(0));
			result += tree.parent.getChild(tree.getChildIndex() + 1).getText() + " ";
			if (debug)
				System.out.print(tree.parent.getChild(tree.getChildIndex() + 1).getText() + " ");
			queryRewrite((CommonTree) tree.parent.getChild(tree.getChildIndex() + 1).getChild(1));
			return tree.getChildIndex() + 2;
		} else if (tree.getText().equals("and") || isComparison(tree.getText())) {
			if (debug)
				System.out.println("Text: " + tree.getText() + " code: " + tree.getType());
			queryRewrite((CommonTree) tree.getChild(0));
			result += tree.getText() + " ";
			if (debug)
				System.out.print(tree.getText() + " ");
			queryRewrite((CommonTree) tree.getChild(1));
			return tree.getChildIndex();
		}

		if (tree.getChildCount() == 0) {
			result += tree.getText() + " ";
			if (debug)
				System.out.print(tree.getText() + " ");
		}

		int cCount = tree.getChildCount();

		for (int i = 0; i < cCount; ++i) {
			CommonTree child = (CommonTree) tree.getChild(i);
			// The counter q is passed and then incremented, so each pattern under this node gets
			// the next number.
			if (isStartOfPattern(child))
				i = Math.max(i, patternClauseRewrite(child, q++));
			else
				i = Math.max(i, queryRewrite(child));
		}
		return 0;
	}

	private boolean isStartOfPattern(CommonTree tree) {
		if (tree.getText().equals("pattern"))
			return true;
		return false;
	}

	/**
	 * Rewrites a pattern subtree. Its "from" leaf turns into "from ( SELECT
	 * uda(\"atoms\",\"conditions\") from (source) ) as qN", built from the pattern's siblings. For
	 * example, test six gives uda("A C","A > 3") from (b) ) as q1.
	 */
	private int patternClauseRewrite(CommonTree tree, int q) {
		if (tree == null)
			return 0;

		int cCount = tree.getChildCount();
		int fromWhereToStart = 0;
		if (debug)
			System.out.println("Current node: " + tree.getText());
		if (tree.getChildCount() == 0) {
			if (tree.getText().equals("from")) {
				if (debug) {
					System.out.print(tree.getText() + " ");
					System.out.print("( SELECT uda(\"");
				}
				result += tree.getText() + " " + "( SELECT uda(\"";
				// Pattern atoms start two children after "from"; the value assigned here is
				// overwritten before it is used.
				fromWhereToStart = processPatternDetails(tree.parent, tree.getChildIndex() + 2);

				// Conditions are taken only when the pattern node sits under a "where" node, whose
				// second child holds the condition expression.
				if (tree.parent.parent.getText().equals("where")) {
					// Drops the space left after the last atom so that the closing quote follows
					// it directly.
					result = result.substring(0, result.length() - 1);
					result += "\",\"";
					if (debug)
						System.out.print("\",");
					queryRewrite((CommonTree) tree.parent.parent.getChild(1).getChild(0));
					result += tree.parent.parent.getChild(1).getText() + " ";
					if (debug)
						System.out.print(tree.parent.parent.getChild(1).getText() + " ");
					queryRewrite((CommonTree) tree.parent.parent.getChild(1).getChild(1));
				} else {
					if (debug)
						System.out.print("\",\"");
					result = result.trim();
					result += "\",\"";
				}

				if (debug)
					System.out.print("\") from (");
				result = result.trim();
				result += "\") from (";
				// Incrementing before use makes the first derived table, reached with q 0, be
				// aliased q1.
				q++;
				// The sibling right after "from" is the source; processFrom writes it and rewrites
				// any pattern nested in it.
				fromWhereToStart = processFrom((CommonTree) tree.parent.getChild(tree.getChildIndex() + 1), 0, q);
				if (debug)
					System.out.print(") ");

				// Removes a single trailing space so the source is followed directly by ")".
				if (result.subSequence(result.length() - 1, result.length()).equals(" "))
					result = result.substring(0, result.length() - 1);
				result += ") ";

				// The return points two past the source sibling, so the caller resumes after the
				// children this step consumed.
				fromWhereToStart = tree.parent.getChild(tree.getChildIndex() + 1).getChildIndex() + 2;
				if (debug)
					System.out.print(") as q" + q);
				result += ") as q" + q + " ";

				return fromWhereToStart;
			}
			result += tree.getText() + " ";
			if (debug)
				System.out.print(tree.getText() + " ");
		}

		// Skip the children already consumed by the pattern rewrite
		for (int i = fromWhereToStart; i < cCount; i = Math.max(fromWhereToStart, i), i++) {
			CommonTree child = (CommonTree) tree.getChild(i);
			fromWhereToStart = patternClauseRewrite(child, q);
		}

		return fromWhereToStart;

	}

	/**
	 * Emits only leaves whose parent is an ATOMIC_PATTERN node, starting at child fromWhereToStart
	 * at the top level and at 0 below it. It returns the sum of child counts over the visited
	 * nodes.
	 */
	private int processPatternDetails(CommonTree tree, int fromWhereToStart) {
		int childCount = tree.getChildCount();
		int toReturn = childCount;
		if (tree.getChildCount() == 0 && tree.getParent().getText().equals("ATOMIC_PATTERN")) {
			result += tree.getText() + " ";
			if (debug)
				System.out.print(tree.getText() + " ");
		}

		for (int i = fromWhereToStart; i < childCount; i++) {
			CommonTree child = (CommonTree) tree.getChild(i);
			toReturn += processPatternDetails(child, 0);
		}
		return toReturn;
	}

	/**
	 * Writes every leaf of the source. The first nested pattern node is handed to
	 * patternClauseRewrite, and the loop ends there, so siblings after that pattern are not
	 * visited.
	 */
	private int processFrom(CommonTree tree, int fromWhereToStart, int q) {
		int childCount = tree.getChildCount();
		int toReturn = childCount;
		if (childCount == 0) {
			if (debug)
				System.out.print(tree.getText() + " ");
			result += tree.getText() + " ";
		}

		for (int i = fromWhereToStart; i < childCount; i++) {
			CommonTree child = (CommonTree) tree.getChild(i);
			if (isStartOfPattern(child)) {
				i = patternClauseRewrite(child, q++);
				return toReturn;
			}
			toReturn += processFrom(child, 0, q);
		}
		return toReturn;
	}

	public String getResult() {
		if (debug)
			System.out.println("Returning: " + result);
		// Strips at most one trailing space, left by the habit of appending text followed by a
		// space.
		if (result.endsWith(" "))
			result = result.substring(0, result.length() - 1);
		return result;
	}

	/**
	 * Recognises the eight comparison operators that queryRewrite writes infix.
	 */
	private boolean isComparison(String input) {
		if (input.equals("=") || input.equals("==") || input.equals("!=") || input.equals("<>") || input.equals("<")
				|| input.equals("<=") || input.equals(">") || input.equals(">=")) {
			return true;
		} else
			return false;
	}

}
