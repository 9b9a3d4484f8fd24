/*
 * An event with nothing but its source, inherited from EventObject.
 */
package atlas.event;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {

	public ValueChangeEvent(Object source) {
		super(source);
	}

}
