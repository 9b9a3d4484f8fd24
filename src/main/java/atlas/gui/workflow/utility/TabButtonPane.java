package atlas.gui.workflow.utility;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

// SKELETON: issue 8 fills it
public class TabButtonPane extends JPanel {
	public TabButtonPane(String title, Icon icon, JTabbedPane pane) { }
	public JLabel getTextTabLabel() { throw new UnsupportedOperationException("SKELETON"); }
}
