/*
 * Listener contract for parameter value changes, delivered as a ValueChangeEvent, the same event
 * type IValueChangeEventListener receives.
 */
package atlas.gui.workflow.gui.event;

import java.util.EventListener;

public interface IParameterValueChangeEventListener extends EventListener {
	  public void ParameterValueChangeEventOccurred(ValueChangeEvent event);
	}
