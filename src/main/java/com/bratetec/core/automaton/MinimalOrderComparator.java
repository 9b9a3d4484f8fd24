package com.bratetec.core.automaton;

import java.util.Comparator;

class MinimalOrderComparator implements Comparator<State> {
	private int depth; // the depth of the comparing state

	MinimalOrderComparator(int depth) {
		this.depth = depth;
	}

	/*
	 * States shallower than our depth come first, ordered by sibling index
	 * decreasing; the others follow, ordered by depth decreasing, then by
	 * sibling index decreasing
	 */
	@Override
	public int compare(State arg0, State arg1) {
		if (arg0.getDepth() < depth) {
			if (arg1.getDepth() < depth) {
				if (arg0.getSiblingIndex() < arg1.getSiblingIndex())
					return 1;
				else if (arg0.getSiblingIndex() == arg1.getSiblingIndex())
					return 0;
				else
					return -1;
			} else
				return -1;
		} else {
			if (arg1.getDepth() < depth)
				return 1;
			else
				// now arg0/arg1 is of equal or greater than depth
				if (arg0.getDepth() < arg1.getDepth())
					return 1;
				else if (arg0.getDepth() == arg1.getDepth())
					if (arg0.getSiblingIndex() < arg1.getSiblingIndex())
						return 1;
					else if (arg0.getSiblingIndex() == arg1.getSiblingIndex())
						return 0;
					else
						return -1;
				else
					return -1;
		}
	}

}
