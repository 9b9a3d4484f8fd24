package atlas.monitoring.tabbedPane.dialog;

/**
 * The counterpart of StreamsPanelItemListener. The cluster dialog has neither the colour nor the
 * connect-points check box, so there is nothing to listen to.
 */
class ClusterStreamsPanelItemListener {

	public ClusterStreamsPanelItemListener(PlotClusterPreferenceDialog parent) {
	}
}
