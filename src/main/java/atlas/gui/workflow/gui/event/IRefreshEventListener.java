/*
 * Listener contract with a single callback that receives a RefreshEvent.
 */
package atlas.gui.workflow.gui.event;

import java.util.EventListener;

public interface IRefreshEventListener extends EventListener {

	public void RefreshEventOccurred(RefreshEvent evt);
}
