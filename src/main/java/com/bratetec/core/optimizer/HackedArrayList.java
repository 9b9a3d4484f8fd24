/*
 * LinkedList of HistoryEntry addressed by absolute tuple index, where theIndexOfFirstEntry is the
 * index held at position 0. get grows the list with blank entries on demand, and shift drops
 * entries older than a given index.
 */
package com.bratetec.core.optimizer;

import java.util.LinkedList;
import java.util.Map;

class HackedArrayList extends LinkedList<HistoryEntry> {
	private int theIndexOfFirstEntry = 0;
	
	private Map<String, Integer> uniqueIds = null;
	
	public HackedArrayList(Map<String, Integer> uniqueIds) {
		this.uniqueIds = uniqueIds;
	}
	
	@Override
	public void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
	}

	@Override
	public HistoryEntry get(int index) {
		try {
			assert index >= this.theIndexOfFirstEntry : "History get: invalid index";
		} catch (AssertionError e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		
		// For example, with first index 10 and size 3, get(14) appends entries for 13 and 14, then
		// returns position 4.
		while (index >= this.theIndexOfFirstEntry + this.size())
			// create the entry and append
			this.add(new HistoryEntry(this.uniqueIds));

		return super.get(index - this.theIndexOfFirstEntry);
	}

	public void shift(int oldestTupleWeCareAbout) {
		try {
			assert oldestTupleWeCareAbout >= this.theIndexOfFirstEntry : "History shift: invalid index";
		} catch (AssertionError e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}

		// A new start past every stored entry empties the list; otherwise only the older prefix is
		// removed.
		if (oldestTupleWeCareAbout >= this.theIndexOfFirstEntry + this.size())
			this.clear();
		else 
			this.removeRange(0, oldestTupleWeCareAbout - this.theIndexOfFirstEntry);

		this.theIndexOfFirstEntry = oldestTupleWeCareAbout;
	}
}
