/*
 * Orders states by ascending depth, and states of equal depth compare as equal.
 */
package com.bratetec.core.automaton;

import java.util.Comparator;

class DepthComparator implements Comparator<State> {

	@Override
	public int compare(State s1, State s2) {
		if (s1.getDepth() < s2.getDepth())
			return -1 ;
		else if (s1.getDepth() == s2.getDepth())
			return 0 ;
		else
			return 1 ;
	}
}
