package atlas.event;

import java.util.EventObject;

/**
 * Carries no data beyond the source object passed to the constructor.
 */
public class RemoveMeEvent extends EventObject {
	
	/**
	 * Constructor
	 * 
	 * @param source Source from which the event is triggered
	 */
	public RemoveMeEvent(Object source) {
		super(source);
	}

}
