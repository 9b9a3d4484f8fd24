/*
 * Listener contract with a single callback that takes a RemoveMeEvent.
 */
package atlas.gui.workflow.gui.event;

import java.util.EventListener;

public interface IRemoveMeEventListener extends EventListener {

	public void RemoveMeEventOccurred(RemoveMeEvent rmv);
}
