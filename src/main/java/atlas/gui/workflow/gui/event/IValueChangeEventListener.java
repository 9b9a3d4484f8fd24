/*
 * Listener contract whose single callback receives a ValueChangeEvent.
 */
package atlas.gui.workflow.gui.event;

import java.util.EventListener;

public interface IValueChangeEventListener extends EventListener {

	public void ValueChangeEventOccurred(ValueChangeEvent vce);
}
