/*
 * Ways of reporting matches that a Query passes to its automaton.
 */
package com.bratetec.core.main;

public enum QueryMode {
	All_Match, One_Match, Possessive_Match 
}
