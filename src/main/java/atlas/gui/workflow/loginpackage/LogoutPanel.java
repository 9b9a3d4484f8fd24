package atlas.gui.workflow.loginpackage;

import java.awt.Component;

// SKELETON: issue 8 fills it
public class LogoutPanel {
	public void showDialog(Component parent, String title) { throw new UnsupportedOperationException("SKELETON"); }
}
