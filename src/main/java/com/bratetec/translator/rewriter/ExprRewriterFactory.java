/*
 * Maps the simple class name of a jaxen expression to a new rewriter, which the caller then
 * prepares and runs.
 */
package com.bratetec.translator.rewriter;

public class ExprRewriterFactory
{
	/**
	 * Picks the rewriter for the simple class name of a jaxen expression.
	 */
	public static ExprRewriter createRewrtier(String exprName) throws RewriteException
	{
		// Both location path kinds share one rewriter, as do = and !=; any other name throws
		// RewriteException naming it.
		switch (exprName) {
			case "DefaultUnaryExpr":
				return new UnaryExprRewriter();
			case "DefaultUnionExpr":
				return new UnionExprRewriter();
			case "DefaultAbsoluteLocationPath":
			case "DefaultRelativeLocationPath":
				return new LocationPathRewriter();
			case "DefaultEqualsExpr":
			case "DefaultNotEqualsExpr":
				return new EqualityExprRewriter();
			case "DefaultLiteralExpr":
				return new LiteralExprRewriter();
			default:
				throw new RewriteException("No rewriter for " + exprName);
		}
	}
}
