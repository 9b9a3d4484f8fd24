/*
 * Rewrites a jaxen unary expression into SQL by negating its operand. The factory picks a rewriter
 * from the operand's class name, and that rewriter builds the inner query. This class then renames
 * that query and wraps its selected value. prepare must run first, or sqlRewrite throws.
 */
package com.bratetec.translator.rewriter;

import com.bratetec.translator.kstarsql.SQLQuery;
import com.bratetec.translator.kstarsql.Variable;

import org.jaxen.expr.Expr;
import org.jaxen.expr.UnaryExpr;

public class UnaryExprRewriter implements ExprRewriter
{
	@Override
	public void prepare(int id, Expr expr)
	{
		this.id = id;
		this.expr = (UnaryExpr) expr;
		this.sql = "S" + this.id;
	}

	@Override
	public SQLQuery sqlRewrite(String func, SQLQuery rel, boolean useVar) throws Exception
	{
		if (expr == null)
			throw new RewriteException("No XPath Query");
		Expr re_expr = expr.getExpr();
		ExprRewriter rewriter = ExprRewriterFactory.createRewrtier(re_expr.getClass().getSimpleName());
		// The operand gets id 2*id, so id 3 prepares it with 6.
		rewriter.prepare(2 * id, re_expr);
		SQLQuery query_inner = rewriter.sqlRewrite(func, rel, true);
		query_inner.setSelectByValue(true);
		query_inner.setQueryName(sql);
		// The select becomes plain text "-(v)", where v is the operand's selected value, and the
		// query is renamed S<id>.
		query_inner.setSelect(new Variable("-(" + query_inner.getSelect().selectVarValue() + ")", Variable.PlainText));
		return query_inner;
	}

	private UnaryExpr expr = null;
	private int id = 0;
	private String sql = null;
}
