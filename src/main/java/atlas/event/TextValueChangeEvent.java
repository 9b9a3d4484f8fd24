/*
 * An event with nothing but its source, inherited from EventObject.
 */
package atlas.event;

import java.util.EventObject;

public class TextValueChangeEvent extends EventObject {

	public TextValueChangeEvent(Object source) {
		super(source);
	}

}
