/*
 * Rewrites an XPath = or != comparison into one SQLQuery. Each side is rewritten by the rewriter
 * the factory picks for it, and the two selected values are then compared in the left query's
 * WHERE clause.
 */
package com.bratetec.translator.rewriter;

import com.bratetec.translator.kstarsql.Condition;
import com.bratetec.translator.kstarsql.SQLQuery;

import org.jaxen.expr.EqualityExpr;
import org.jaxen.expr.Expr;
import org.jaxen.expr.LocationPath;

public class EqualityExprRewriter implements ExprRewriter
{
	@Override
	public void prepare(int id, Expr expr)
	{
		this.id = id;
		this.expr = (EqualityExpr) expr;
		this.sql = "S" + this.id;
	}

	@Override
	public SQLQuery sqlRewrite(String func, SQLQuery rel, boolean useVar) throws Exception
	{
		if (expr == null)
			throw new RewriteException("No XPath Query");
		// Only a path on both sides is refused; a path against a literal or another expression
		// goes on.
		if (expr.getLHS() instanceof LocationPath && expr.getRHS() instanceof LocationPath)
			throw new RewriteException("No rewriter for a path on both sides of " + expr.getText());
		Expr re_expr = expr.getLHS();
		ExprRewriter rewriter = ExprRewriterFactory.createRewrtier(re_expr.getClass().getSimpleName());
		// The sides take ids 2*id and 2*id+1 so their query names differ: for id 3 they are S6 and
		// S7, and the result is renamed S3 at the end.
		rewriter.prepare(2 * id, re_expr);
		SQLQuery query_left = rewriter.sqlRewrite(func, rel, true);
		re_expr = expr.getRHS();
		rewriter = ExprRewriterFactory.createRewrtier(re_expr.getClass().getSimpleName());
		rewriter.prepare(2 * id + 1, re_expr);
		SQLQuery query_right = rewriter.sqlRewrite(func, rel, true);
		// The left query keeps its pattern and gets "left = right" or "left != right" on the
		// two selected values.
		query_left.addWhere(new Condition(query_left.getSelect().selectVarValue() + " "
				+ expr.getOperator() + " " + query_right.getSelect().selectVarValue()), Condition.AND);
		query_left.setQueryName(sql);
		return query_left;
	}

	private EqualityExpr expr = null;
	private int id = 0;
	private String sql = null;
}
