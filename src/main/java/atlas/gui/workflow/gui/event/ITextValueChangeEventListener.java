/*
 * Listener contract whose single callback receives a TextValueChangeEvent.
 */
package atlas.gui.workflow.gui.event;

import java.util.EventListener;

public interface ITextValueChangeEventListener extends EventListener {
	  public void TextValueChangeEventOccurred(TextValueChangeEvent event);
	}
