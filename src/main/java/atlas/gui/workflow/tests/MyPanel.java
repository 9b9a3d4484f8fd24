package atlas.gui.workflow.tests;

import java.awt.Component;

// SKELETON: issue 8 fills it
public class MyPanel {
	public void showDialog(Component parent) { throw new UnsupportedOperationException("SKELETON"); }
}
