/*
 * Rewrites a jaxen union by rewriting each side with a factory-chosen rewriter and collecting both
 * results as branches of one union query named U<id>. prepare must run before sqlRewrite. The
 * branches' WITH clauses move up to the outer query.
 */
package com.bratetec.translator.rewriter;

import com.bratetec.translator.kstarsql.SQLQuery;

import org.jaxen.expr.Expr;
import org.jaxen.expr.UnionExpr;

public class UnionExprRewriter implements ExprRewriter
{
	@Override
	public void prepare(int id, Expr expr)
	{
		this.id = id;
		this.expr = (UnionExpr) expr;
		this.sql = "U" + this.id;
	}

	@Override
	public SQLQuery sqlRewrite(String func, SQLQuery rel, boolean useValue) throws Exception
	{
		if (expr == null)
			throw new RewriteException("No XPath Query");
		Expr re_expr = expr.getLHS();
		ExprRewriter rewriter = ExprRewriterFactory.createRewrtier(re_expr
				.getClass().getSimpleName());
		// The left side gets 2*id and the right side 2*id+1, so id 2 gives 4 and 5.
		rewriter.prepare(2 * id, re_expr);
		SQLQuery query_left = rewriter.sqlRewrite(func, rel, false);
		re_expr = expr.getRHS();
		rewriter = ExprRewriterFactory.createRewrtier(re_expr.getClass().getSimpleName());
		rewriter.prepare(2 * id + 1, re_expr);
		// The right side receives rel.clone(), not rel itself, and null stays null.
		SQLQuery query_right = rewriter.sqlRewrite(func, rel == null ? null : rel.clone(),
				false);
		SQLQuery query = new SQLQuery(sql);
		// Each branch's WITH entries are copied to the outer query, then cleared on the branch, so
		// they appear only at the top level.
		query.addWithAll(query_left.getWith());
		query_left.clearWith();
		query.addWithAll(query_right.getWith());
		query_right.clearWith();
		query.addUnion(query_left);
		query.addUnion(query_right);
		query.setUnion(true);
		return query;
	}

	private UnionExpr expr = null;
	private int id = 0;
	private String sql = null;
}
