/*
 * Parses XPath text with jaxen, then picks a rewriter by the simple class name of the root
 * expression and renders it as a query over BOOKSTORE. Each rewriter needs prepare before
 * sqlRewrite. Expression kinds with no rewriter, or with parts one cannot translate, raise
 * RewriteException.
 */
package com.bratetec.translator.rewriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.jaxen.dom.DOMXPath;
import org.jaxen.expr.Expr;
import org.junit.Test;

public class ExprRewriterFactoryTest {

    static String translate(String xpath) throws Exception {
        Expr expr = new DOMXPath(xpath).getRootExpr();
        // The factory is chosen by jaxen's simple class name, such as DefaultUnionExpr, and the
        // method name createRewrtier is spelled as declared.
        ExprRewriter rewriter = ExprRewriterFactory.createRewrtier(expr.getClass().getSimpleName());
        // After prepare(1, ...), the generated names carry 2 for the first path and 3 for the
        // second.
        rewriter.prepare(1, expr);
        return rewriter.sqlRewrite("BOOKSTORE", null, false).toString();
    }

    @Test
    public void unaryAndUnionTranslate() throws Exception {
        String q = translate("-(//a)");
        // Unary minus wraps the selected text value of the path.
        assertTrue(q, q.startsWith("SELECT -(a2_1text.value) AS O FROM BOOKSTORE AS PATTERN (node2_0: "));
        assertTrue(q, q.contains("(a2_1open.XmlTag='<a>')"));
        q = translate("//a | //b");
        assertTrue(q, q.startsWith("(SELECT a2_1text.value AS O FROM BOOKSTORE AS PATTERN (node2_0: "));
        // A union becomes two parenthesized SELECTs joined by UNION.
        assertTrue(q, q.contains(") UNION (SELECT b3_1text.value AS O FROM BOOKSTORE AS PATTERN (node3_0: "));
    }

    @Test
    public void expressionWithoutRewriterThrows() {
        RewriteException e = assertThrows(RewriteException.class, () -> translate("count(//a)"));
        // The message names the jaxen class for which no rewriter exists.
        assertEquals("No rewriter for DefaultFunctionCallExpr", e.getMessage());
        // A filter comparing two paths and a wildcard step also fail with RewriteException.
        assertThrows(RewriteException.class, () -> translate("//x[a = b]"));
        assertThrows(RewriteException.class, () -> translate("/a/*"));
    }
}
