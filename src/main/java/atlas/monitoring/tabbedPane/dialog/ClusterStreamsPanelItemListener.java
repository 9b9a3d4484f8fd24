package atlas.monitoring.tabbedPane.dialog;

// SKELETON: issue 7 fills it
class ClusterStreamsPanelItemListener {
	public ClusterStreamsPanelItemListener(PlotClusterPreferenceDialog parent) { }
	
}
