/*
 * Callback contract for Swing-style listeners: implementers receive a RemoveMeEvent through their
 * one method.
 */
package atlas.event;

import java.util.EventListener;

public interface IRemoveMeEventListener extends EventListener {
	
	public void RemoveMeEventOccurred(RemoveMeEvent e);

}
