/*
 * Sorts successor lists for maximal-mode transitions in Graph: a state at depth 3 precedes one at
 * depth 2, and at equal depth sibling index 0 precedes index 1.
 */
package com.bratetec.core.automaton;

import java.util.Comparator;

class MaximalOrderComparator implements Comparator<State> {

	/*
	 * Primary key: depth decreasing; 
	 * Secondary key: sibling index increasing 
	 */
	@Override
	public int compare(State arg0, State arg1) {
		if (arg0.getDepth() < arg1.getDepth())
			return 1;
		else if (arg0.getDepth() == arg1.getDepth()) {
			if (arg0.getSiblingIndex() < arg1.getSiblingIndex())
				return -1;
			else if (arg0.getSiblingIndex() == arg1.getSiblingIndex())
				return 0;
			else
				return 1;
		} else
			return -1;
	}

}
