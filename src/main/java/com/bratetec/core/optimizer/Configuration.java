package com.bratetec.core.optimizer;

import com.bratetec.core.automaton.ConfigEntry;

import java.util.Stack;

/**
 * This is one of the trickiest parts of the project.
 * How do you represent a configuration of the nondeterministic
 * automaton?? How to make it compact? This class implements
 * the Stack that represents a configuration. The Stack
 * embodies the notion "first in last out".
 * 
 * Here's how we compact it: a whole configuration C =
 * C1, C2, C3... Cn. Ci represents one config entry,
 * which we call a ConfigEntry. If Ci and Ci+1, or
 * Ci and Ci+2 (conceptually) formed a super config like
 * state si and on j-th through k-th tuple ... we still
 * keep them as three entries with different tuples Idx.
 * UNLESS they have the same state (and same hasChoice flag)!
 * In this case, we compressed them as one with aggravated
 * count.
 * 
 * When we "extend" we MUST update the last entry of C?
 * 
 * The top of the stack is the last(?) item or Cn.
 *
 */
public class Configuration extends Stack<ConfigEntry> {
	/**
	 * Disabled so that nothing can bypass the merging in push. It always returns false and stores
	 * nothing.
	 */
	@Override
	public boolean add(ConfigEntry e) {
		System.err.println("You should not call this function. Use push instead!s");
		return false;
	}

	@Override
	public ConfigEntry push(ConfigEntry newEntry) {
		if (this.size() != 0) {
			ConfigEntry curEntry = this.peek();			
			try {
				// Entries must be contiguous: a top entry starting at 5 with 3 matched requires
				// the new entry to start at 8. A failed check is only printed, and only when
				// assertions are enabled.
				assert curEntry.startingIndex 
						+ curEntry.howManyMatched == newEntry.startingIndex : 
							"AssertionError: ConfigEntry sanity check";
			} catch (AssertionError e) {
				System.err.println(e.getMessage());
				e.printStackTrace();
			}

			// Same state and same flag: the new entry's count is folded into the top entry, and
			// the new object itself is not kept.
			if (newEntry.state.equals(curEntry.state) &&
					newEntry.hadMoreChoices == curEntry.hadMoreChoices) {
				/*
				 * Implication:
				 * Assume last entry is config0
				 * If they're from one single TEntry (e.g. .*), then
				 * they MUST be started with init state.
				 * 
				 * If they from different TEntries (e.g. X Y+ X), then
				 * they MUST have different states (as bitmap, both not both).
				 * 
				 */
				// Consume to Case 1
				curEntry.howManyMatched += newEntry.howManyMatched;
			} else {
				// Append. Case 2 fail, Case 3 1st time append
				super.push(newEntry);
			}
		} else {
			// 0-length stack// Case 3 2nd time append
			super.push(newEntry);
		}
		// May return the existing merged top rather than newEntry.
		return this.peek();
	}

	@Override
	public ConfigEntry pop() {
		try {
			assert this.size() != 0 : "AssertionError: ConfigEntry pop sanity check";
		} catch (AssertionError e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		
		ConfigEntry curEntry = this.peek();
		// A merged entry gives up only its last tuple. Start 5 with count 3 becomes count 2, and
		// the returned entry starts at 7 with count 1.
		if (curEntry.howManyMatched > 1) {
			curEntry.howManyMatched--;
			return new ConfigEntry(curEntry.state,
					curEntry.startingIndex + curEntry.howManyMatched, 1, curEntry.hadMoreChoices);
		} else {
			// Trivial case
			return super.pop();
		}
	}

	/**
	 * Split from the howManyMatched. Sadly, this happens too.
	 */
	public void split(boolean newHasChoice) {
		try {
			assert this.size() > 0 : "Configuration.java: split check";
		} catch (AssertionError e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		
		// A single entry just takes the new flag. A merged entry with a different flag detaches
		// its last tuple under the new flag. A matching flag changes nothing.
		ConfigEntry curEntry = this.peek();
		if (curEntry.howManyMatched == 1)
			curEntry.hadMoreChoices = newHasChoice;
		else if (curEntry.hadMoreChoices != newHasChoice) {
			curEntry.howManyMatched--;
			ConfigEntry newOne = new ConfigEntry(curEntry.state,
					curEntry.startingIndex + curEntry.howManyMatched, 
					1, newHasChoice);
			super.push(newOne);
		}
	}
}
