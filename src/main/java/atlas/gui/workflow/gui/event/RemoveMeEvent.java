/*
 * Event that carries only its source; the EventObject constructor rejects a null source with an
 * IllegalArgumentException.
 */
package atlas.gui.workflow.gui.event;

import java.util.EventObject;

public class RemoveMeEvent extends EventObject{
	
	public RemoveMeEvent(Object source) {
		super(source);
	}


}
