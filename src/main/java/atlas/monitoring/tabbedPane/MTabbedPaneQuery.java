package atlas.monitoring.tabbedPane;

import javax.swing.JPanel;

// SKELETON: issue 7 fills it
public class MTabbedPaneQuery extends JPanel {
}
