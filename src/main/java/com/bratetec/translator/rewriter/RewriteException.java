/*
 * Checked exception the rewriters throw for input they cannot rewrite.
 */
package com.bratetec.translator.rewriter;

public class RewriteException extends Exception
{
	public RewriteException(String message)
	{
		super(message);
	}
}
