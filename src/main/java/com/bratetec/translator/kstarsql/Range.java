package com.bratetec.translator.kstarsql;

/**
 * Holds only this sentinel constant and is never instantiated for state.
 */
public class Range {
	
	// -1 represents an uncertain (or *) range
	
	public static final int uncertain = -1;
}
