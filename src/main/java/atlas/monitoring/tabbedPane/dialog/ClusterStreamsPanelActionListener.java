package atlas.monitoring.tabbedPane.dialog;

// SKELETON: issue 7 fills it
class ClusterStreamsPanelActionListener implements java.awt.event.ActionListener {
	public ClusterStreamsPanelActionListener(PlotClusterPreferenceDialog parent) { }
	public void actionPerformed(java.awt.event.ActionEvent e) { throw new UnsupportedOperationException("SKELETON"); }
}
