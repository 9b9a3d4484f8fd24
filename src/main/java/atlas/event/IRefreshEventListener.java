/*
 * Callback contract for Swing-style listeners: implementers receive a RefreshEvent through their
 * one method.
 */
package atlas.event;

import java.util.EventListener;

public interface IRefreshEventListener extends EventListener {
	
	public void RefreshEventOccurred(RefreshEvent e);

}
