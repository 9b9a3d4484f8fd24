/*
 * Turns an XPath string literal into a query named after its id that selects the literal itself by
 * value, with no FROM or pattern set.
 */
package com.bratetec.translator.rewriter;

import com.bratetec.translator.kstarsql.SQLQuery;
import com.bratetec.translator.kstarsql.Variable;

import org.jaxen.expr.Expr;
import org.jaxen.expr.LiteralExpr;

public class LiteralExprRewriter implements ExprRewriter
{
	@Override
	public void prepare(int id, Expr expr)
	{
		this.id = id;
		this.expr = (LiteralExpr) expr;
		this.sql = "S" + this.id;
	}

	@Override
	public SQLQuery sqlRewrite(String func, SQLQuery rel, boolean useVar) throws Exception
	{
		if (expr == null)
			throw new RewriteException("No XPath Query");
		// func, rel and useVar are not read; for example, literal abc with id 4 becomes query S4
		// selecting the text 'abc'.
		SQLQuery query = new SQLQuery(sql);
		// The literal is selected as plain text, quoted like the variables' own conditions.
		query.setSelect(new Variable("'" + expr.getLiteral() + "'", Variable.PlainText));
		query.setSelectByValue(true);
		return query;
	}

	private LiteralExpr expr = null;
	private int id = 0;
	private String sql = null;
}
