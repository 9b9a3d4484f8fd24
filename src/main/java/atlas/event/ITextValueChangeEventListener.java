/*
 * Callback contract for Swing-style listeners: implementers receive a TextValueChangeEvent through
 * their one method.
 */
package atlas.event;

import java.util.EventListener;

public interface ITextValueChangeEventListener extends
		EventListener {
	
	public void TextValueChangeEventOccurred(TextValueChangeEvent e);

}
