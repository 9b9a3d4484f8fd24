package atlas.monitoring.tabbedPane.dialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the per-stream controls of PlotClusterPreferenceDialog in step with the list selection.
 */
class ClusterStreamSelectionListener implements ListSelectionListener {

	private PlotClusterPreferenceDialog parent;

	public ClusterStreamSelectionListener(PlotClusterPreferenceDialog parent) {
		this.parent = parent;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int selectedIndex = parent.getSelectedStreamIndex();
		// -1 means nothing is selected: the controls are disabled.
		parent.setAttributeTypeEnabled(selectedIndex > -1);
		parent.setAxisEnabled(selectedIndex > -1);
		parent.setEditButtonEnabled(selectedIndex > -1);
		if (selectedIndex > -1) {
			ClusterStreamProperties selectedStreamProperties = parent.getStreamPropertiesAt(selectedIndex);
			parent.setAttributeType(selectedStreamProperties.getAttributeTypeIndex());
			parent.setAxis(selectedStreamProperties.getAxisIndex());
		}
	}
}
