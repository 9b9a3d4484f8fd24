/*
 * Runs one sample translation from the command line. Jaxen parses a fixed XPath, and
 * ExprRewriterFactory picks a rewriter by the root expression's simple class name. The rewriter
 * turns it into an SQLQuery for "BOOKSTORE", and the SQL or any exception is printed.
 */
package com.bratetec.translator.kstarsql;

import com.bratetec.translator.rewriter.ExprRewriter;
import com.bratetec.translator.rewriter.ExprRewriterFactory;

import org.jaxen.dom.DOMXPath;
import org.jaxen.expr.Expr;

/**
 * Entrance Function
 *
 */

public class XPathTranslatorEntrance {
	
	 public static void main(String[] args) {
	        try {
	            DOMXPath path = new DOMXPath("//son[name != \"John\"]/age");
	            Expr expr = path.getRootExpr();
	            ExprRewriter sqlWriter = ExprRewriterFactory.createRewrtier(expr.getClass().getSimpleName());
	            sqlWriter.prepare(1, expr);
	            SQLQuery query = sqlWriter.sqlRewrite("BOOKSTORE", null, false);
	            System.out.println(query.toString());
	        } catch (Exception e) {
	            System.out.println(e);
	        }
	    }


}
