package atlas.global;

import atlas.gui.workflow.utility.Workspace;

import javax.swing.JOptionPane;

/**
 * Services shared by the older client's classes, reached through GetInstance().
 */
public class AtlasGlobal {

	private static final AtlasGlobal instance = new AtlasGlobal();

	public static AtlasGlobal GetInstance() {
		return instance;
	}

	/**
	 * Tells the user, in a modal message box, that the stream server can't be reached.
	 */
	public void ShowConnectionError() {
		JOptionPane.showMessageDialog(null, "Cannot connect to the stream server at " + Workspace.StreamServer
				+ ":" + Workspace.StreamServerPort + ".", "Connection error", JOptionPane.ERROR_MESSAGE);
	}
}
