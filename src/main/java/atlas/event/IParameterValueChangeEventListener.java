/*
 * Callback contract for Swing-style listeners: implementers receive a ValueChangeEvent through
 * their one method.
 */
package atlas.event;

import java.util.EventListener;

public interface IParameterValueChangeEventListener extends
		EventListener {
	
	public void ParameterValueChangeEventOccurred(ValueChangeEvent e);

}
