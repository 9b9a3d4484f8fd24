package atlas.gui.workflow.loginpackage;

import atlas.gui.workflow.utility.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class implements the panel to logout from the system
 */
public class LogoutPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public LogoutPanel() {
		setLayout(new BorderLayout(5,5));
		add(new JLabel(new ImageIcon("atlas.gui.workflow.images/toolbarIcons/logout_small.JPG")),BorderLayout.WEST);
		add(new JLabel("     Do you want to logout the user " + Workspace.getLoginName() + "?     "),BorderLayout.CENTER);
	}

	/**
	 * Asks for confirmation in a modal dialog; on Ok the user is logged out and the main
	 * frame goes back to its logged-out state.
	 */
	public void showDialog(Component parent, String title) {
		if (JOptionPane.showConfirmDialog(parent, this, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			Workspace.setLoginName(null);
			Workspace.getMainframe().updateAfterLogout();
		}
	}
}
