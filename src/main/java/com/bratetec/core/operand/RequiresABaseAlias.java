/*
 * Declares the setter through which an implementor receives its base Alias.
 */
package com.bratetec.core.operand;

public interface RequiresABaseAlias {
	public void setBaseAlias(Alias alias);
}
