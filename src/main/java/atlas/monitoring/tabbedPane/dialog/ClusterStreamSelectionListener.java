package atlas.monitoring.tabbedPane.dialog;

// SKELETON: issue 7 fills it
class ClusterStreamSelectionListener implements javax.swing.event.ListSelectionListener {
	public ClusterStreamSelectionListener(PlotClusterPreferenceDialog parent) { }
	public void valueChanged(javax.swing.event.ListSelectionEvent e) { throw new UnsupportedOperationException("SKELETON"); }
}
