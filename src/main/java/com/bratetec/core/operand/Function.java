/*
 * Abstract Operand subtype that only requires subclasses to supply toString().
 */
package com.bratetec.core.operand;

public abstract class Function extends Operand {
	
	@Override
	public abstract String toString();
	
}
