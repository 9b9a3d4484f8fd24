package com.bratetec.core.optimizer;

import java.util.Map;

/**
 * This is basically a hacked array of byte[]... We must
 * index with the id the label map gives each label
 * 
 *
 */
class HistoryEntry {
	/**
	 * Each label has three states, and every new entry starts all UNKNOWN.
	 */
	public static final byte UNKNOWN = 0;
	public static final byte FAILURE = -1;
	public static final byte SUCCESS = 1;
	
	/**
	 * Map of the labels to their index in results.
	 */
	private Map<String, Integer> myMap = null;
	
	/**
	 * A byte array of results. We need kinda three values {F, U, S}
	 */
	private byte[] results = null;
	
	/**
	 * Construct this entry
	 * @param labelMap
	 */
	public HistoryEntry(Map<String, Integer> labelMap) {
		// The map is shared, but the array is sized once here. Ids must be in 0..size-1, and a
		// label added to the map later would index past the end.
		this.myMap = labelMap;
		
		this.results = new byte[labelMap.size()];
		for (int i = 0; i < this.results.length; i++)
			this.results[i] = UNKNOWN;
	}
	
	private void updateEntry(Integer id, byte newStatus) {
		// The last write wins, so a success can be overwritten by a failure and vice versa.
		this.results[id] = newStatus;
	}
	
	/**
	 * Update this label's status to fail(success=false)
	 * @param label The label in quesction
	 * @throws Exception if the label is unknown
	 */
	public void updateFailure(String label) throws Exception {
		// Unknown labels throw instead of being ignored.
		Integer id = this.myMap.get(label);
		if (id == null)
			throw new Exception("Invalid label: " + label);
		this.updateEntry(id, FAILURE);
	}
	
	/**
	 * Update this label's status to success
	 * @param label The label in question
	 * @throws Exception if the label is unknown
	 */
	public void updateSuccess(String label) throws Exception {
		Integer id = this.myMap.get(label);
		if (id == null)
			throw new Exception("Invalid label: " + label);
		this.updateEntry(id, SUCCESS);
	}
	
	/**
	 * Retrieve the status of the label
	 * @param label
	 * @return
	 * @throws Exception 
	 */
	public byte getStatus(String label) throws Exception {
		Integer id = this.myMap.get(label);
		if (id == null)
			throw new Exception("getStatus: Invalid label: " + label);
		return this.results[id];
	}

}
