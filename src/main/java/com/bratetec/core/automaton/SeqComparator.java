package com.bratetec.core.automaton;

import java.util.Comparator;

class SeqComparator implements Comparator<State> {

	/**
	 * state_one is bigger than state_two when the index of
	 * state_two is smaller then the index of state_one
	 */
	@Override
	public int compare(State state_one, State state_two) {
		// Sorts states by ascending sibling index. Equal indices compare as 0, so sorted sets keep
		// only one of them.
		if (state_one.getSiblingIndex() < state_two.getSiblingIndex())
			return -1;
		if(state_one.getSiblingIndex() == state_two.getSiblingIndex())
			return 0;
		else
			return 1;
	}
}
