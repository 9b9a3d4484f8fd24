/*
 * Holds one log message, which toString returns unchanged.
 */
package com.bratetec.core.automaton;

public class LogEntry {
	public String msg = null;

	public LogEntry(String message) {
		msg = message;
	}

	@Override
	public String toString() {
		return msg;
	}
}
