/*
 * Records one step of a configuration: the state, the tuple index where it began, the repetitions
 * matched and whether other choices remained. The constructor's repetition and atom arguments fill
 * howManyMatched and hadMoreChoices.
 */
package com.bratetec.core.automaton;

public class ConfigEntry {
	public State state = null ;
	public int startingIndex = -1 ;
	public int howManyMatched = 0 ;
	
	public boolean hadMoreChoices = false ;
	
	public ConfigEntry(State state, int startIndex, int repetition, boolean atom) {
		this.state = state ;
		this.startingIndex = startIndex ;
		this.howManyMatched = repetition ;
		this.hadMoreChoices = atom ;
	}
	
	@Override
	public String toString() {
		return "(s: " + state + ", start: " + startingIndex + ", reps: " + howManyMatched + ", " + 
				(hadMoreChoices ? "moreChoices" : "noChoices") ;
	}
}
