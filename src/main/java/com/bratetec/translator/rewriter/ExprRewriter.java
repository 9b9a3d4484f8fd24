package com.bratetec.translator.rewriter;

import com.bratetec.translator.kstarsql.SQLQuery;

import org.jaxen.expr.Expr;

/**
 * Rewrites one jaxen expression into an SQLQuery. prepare gives the expression and the id its
 * query is named after; sqlRewrite reads from func, going on from the context query rel if any.
 */
public interface ExprRewriter
{
	public void prepare(int id, Expr expr);

	public SQLQuery sqlRewrite(String func, SQLQuery rel, boolean useVar) throws Exception;
}
