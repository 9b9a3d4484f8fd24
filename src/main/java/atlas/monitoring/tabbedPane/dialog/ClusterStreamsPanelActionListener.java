/*
 * Stores a combo box's chosen position in the properties of the stream selected in
 * PlotClusterPreferenceDialog's list, so that stream keeps the choice.
 */
package atlas.monitoring.tabbedPane.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Both combo boxes of PlotClusterPreferenceDialog share this listener; the property to set is
 * chosen by the box's first item.
 */
class ClusterStreamsPanelActionListener implements ActionListener {

	private PlotClusterPreferenceDialog parent;

	public ClusterStreamsPanelActionListener(PlotClusterPreferenceDialog parent) {
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedIndex = parent.getSelectedStreamIndex();
		// With no stream selected (-1), a combo change is ignored.
		if (selectedIndex > -1) {
			JComboBox comboBox = (JComboBox) e.getSource();
			ClusterStreamProperties streamProperties = parent.getStreamPropertiesAt(selectedIndex);
			// A box whose first item matches neither name changes nothing.
			if (PlotClusterPreferenceDialog.attributeTypeNames[0].equals(comboBox.getItemAt(0))) {
				streamProperties.setAttributeTypeIndex(comboBox.getSelectedIndex());
			} else if (PlotClusterPreferenceDialog.axisNames[0].equals(comboBox.getItemAt(0))) {
				streamProperties.setAxisIndex(comboBox.getSelectedIndex());
			}
		}
	}
}
