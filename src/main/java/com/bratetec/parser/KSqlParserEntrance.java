/*
 * Turns KSql text into pattern, predicate and select-clause objects. Each builder runs the
 * ANTLR-generated lexer and parser on a string, rejects any tree that holds error nodes, and walks
 * the tree with a KSqlWalker bound to a Schema. The three builders differ only in which parser
 * rule and walker rule they call. createPredicate and createSelectClause also take a Pattern whose
 * id names go to the walker, so createPattern runs first and one of its results feeds the other
 * two, as main shows. The tree printers write only to stdout.
 */
package com.bratetec.parser;

import com.bratetec.core.io.SelectClause;
import com.bratetec.core.pattern.Pattern;
import com.bratetec.core.predicate.Predicate;
import com.bratetec.core.schema.Schema;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonErrorNode;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;

public class KSqlParserEntrance
{

    /** Prints DFS traversal of the entire tree to stdout (recursively) */
    private static void printTree(CommonTree t, int indent)
    {
        if (t != null)
        {
            // The constructor argument here is only a capacity. The prefix is three spaces per
            // level, appended next. The node t itself is never printed, only its descendants.
            StringBuffer sb = new StringBuffer(indent);
            for (int i = 0; i < indent; i++)
                sb = sb.append("   ");
            for (int i = 0; i < t.getChildCount(); i++)
            {
                System.out.println(sb.toString() + t.getChild(i).toString());
                printTree((CommonTree) t.getChild(i), indent + 1);
            }
        }
    }

    private static void displayTreeStructure(CommonTree tree, String indent)
    {
        if (tree == null)
            return;
        // Unlike printTree, this prints the node itself with its numeric token type, and indents
        // children by six more spaces per level.
        System.out.println(indent + '<' + tree.getType() + ">: " + tree.getText());
        int childCount = tree.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            CommonTree child = (CommonTree) tree.getChild(i);
            displayTreeStructure(child, indent + "      ");
        }
    }

    /**
     * Depth-first search that stops at the first CommonErrorNode; the ANTLR runtime puts these
     * nodes in the tree where the parser recovered from a syntax error.
     */
    private static boolean doesItContainCommonErrorNodes(CommonTree root)
    {
        if (root == null)
            return false;
        if (root instanceof CommonErrorNode)
            return true;

        int childCount = root.getChildCount();

        for (int i = 0; i < childCount; i++)
        {
            CommonTree child = (CommonTree) root.getChild(i);
            if (doesItContainCommonErrorNodes(child))
                return true;
        }

        return false;
    }

    public static List<Pattern> createPattern(String patternDefinition,
            com.bratetec.core.schema.Schema schema) throws RecognitionException
    {
        List<Pattern> patList = null;
        CharStream charStream = new ANTLRStringStream(patternDefinition);
		KSqlLexer lexer = new KSqlLexer(charStream);
        TokenStream tokenStream = new CommonTokenStream(lexer);
		KSqlParser parser = new KSqlParser(tokenStream);
		// A recoverable syntax error does not throw here; it shows up in the returned tree as an
		// error node, which the next check looks for.
		KSqlParser.barzan_pattern_core_return topTree = parser.barzan_pattern_core();

        // Any error node rejects the whole definition with a RecognitionException that carries no
        // details.
        if (KSqlParserEntrance.doesItContainCommonErrorNodes(topTree.tree))
        {
            throw new RecognitionException(); // TODO: SHOULD BE OTHER TYPE
            // OF EXCEPTION
        }
        CommonTree tree = topTree.getTree();
        CommonTreeNodeStream nodeStream = new CommonTreeNodeStream(tree);
        System.out.println("walker");
		KSqlWalker walker = new KSqlWalker(nodeStream);
        System.out.println("walker end");

        // The schema is set after the walker is constructed and before its rule runs. The
        // pattern_list call is given a fresh empty map.
        walker.setSchema(schema);

		patList = walker.pattern_list(new HashMap<String, String>());
		System.out.println("Pattern list: " + patList);
        return patList;
    }

    public static com.bratetec.core.predicate.Predicate createPredicate(String predDefinition,
            Pattern pat, com.bratetec.core.schema.Schema schema) throws RecognitionException
    {
        com.bratetec.core.predicate.Predicate pred = null;
        CharStream charStream = new ANTLRStringStream(predDefinition);
        KSqlLexer lexer = new KSqlLexer(charStream);
        TokenStream tokenStream = new CommonTokenStream(lexer);
		KSqlParser parser = new KSqlParser(tokenStream);

		KSqlParser.barzan_expr_return topTree = parser.barzan_expr();

        if (KSqlParserEntrance.doesItContainCommonErrorNodes(topTree.tree))
        {
            throw new RecognitionException(); // TODO: SHOULD BE OTHER TYPE
            // OF EXCEPTION
        }
        CommonTree tree = topTree.getTree();
        CommonTreeNodeStream nodeStream = new CommonTreeNodeStream(tree);
		KSqlWalker walker = new KSqlWalker(nodeStream);

        walker.setSchema(schema);
        // Only the id names of the given pattern are passed, taken from the key set of
        // getPatternIds.
        walker.setPatternNameDB(pat.getPatternIds().keySet());
        pred = walker.predicate();
        return pred;
    }

    public static SelectClause createSelectClause(String selectClauseDefinition, Pattern pat,
            com.bratetec.core.schema.Schema schema) throws RecognitionException
    {
        SelectClause sc = null;
        CharStream charStream = new ANTLRStringStream(selectClauseDefinition);
        KSqlLexer lexer = new KSqlLexer(charStream);
        TokenStream tokenStream = new CommonTokenStream(lexer);
		KSqlParser parser = new KSqlParser(tokenStream);

		KSqlParser.barzan_select_clause_return topTree = parser.barzan_select_clause();

        if (KSqlParserEntrance.doesItContainCommonErrorNodes(topTree.tree))
        {
            throw new RecognitionException(); // TODO: SHOULD BE OTHER TYPE
            // OF EXCEPTION
        }
        CommonTree tree = topTree.getTree();
        CommonTreeNodeStream nodeStream = new CommonTreeNodeStream(tree);
		KSqlWalker walker = new KSqlWalker(nodeStream);

        walker.setSchema(schema);
        walker.setPatternNameDB(pat.getPatternIds().keySet());
        sc = walker.selectClause();
        return sc;
    }

    /**
     * Reads a schema from a path relative to the working directory, then builds a pattern list and
     * uses its first pattern for both the predicate and the select clause. The catch rethrows
     * unchanged, so Done!! prints only when all three definitions parse.
     */
    public static void main(String[] args) throws Exception
    {
        try (BufferedReader schemaReader = new BufferedReader(new FileReader(
                "src/testData/schema1.txt")))
        {
            Schema testSchema = new Schema(schemaReader);

            List<Pattern> pat = KSqlParserEntrance.createPattern(
                    "A*  B* ",
                    testSchema);
            Predicate pred = KSqlParserEntrance
                    .createPredicate(
                            "(price != 2 OR A.price = 1 and isElement(A.XmlTag)) and isElement(B.XmlTag) and isElement(XmlTag)",
                            pat.get(0), testSchema);
            SelectClause sc = KSqlParserEntrance
                    .createSelectClause(
                            "price, B.price as ok, max(min(2+3*B.price)) as haha",
                            pat.get(0), testSchema);

            System.out.println(pat);
            System.out.println(pred);
            System.out.println(sc);
            

        }
        catch (Exception e)
        {
            throw e;
        }
        System.out.println("Done!!");
    }

}
