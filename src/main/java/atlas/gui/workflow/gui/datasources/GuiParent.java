/*
 * A bare entity that holds only the type string its caller passes in; it builds no labels, icons
 * or entity.
 */
package atlas.gui.workflow.gui.datasources;

import atlas.gui.workflow.gui.AbstractGuiEntity;

import java.awt.Point;

import javax.swing.Icon;

public class GuiParent extends AbstractGuiEntity {

	private static final long serialVersionUID = 1L;

	public GuiParent(String type)
	{
		this.type = type;
		
	}
	
	/**
	 * The icon, position and text all come back null, so callers must not dereference them.
	 */
	@Override
	public Icon getSmallImageIcon() {
		return null;
	}

	@Override
	public Point getPosition() {
		return null;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return null;
	}

	@Override
	public String getImagePath() {
		return "";
	}

}
