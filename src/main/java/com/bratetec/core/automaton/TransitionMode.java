/*
 * Selects which of a state's two stored edge arrays State.setTransitionMode installs as its next
 * states.
 */
package com.bratetec.core.automaton;

public enum TransitionMode {
	Maximal_Mode,
	Minimal_Mode
}
