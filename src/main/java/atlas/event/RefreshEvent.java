/*
 * An event with nothing but its source, inherited from EventObject.
 */
package atlas.event;

import java.util.EventObject;

public class RefreshEvent extends EventObject {

	public RefreshEvent(Object source) {
		super(source);
	}

}
