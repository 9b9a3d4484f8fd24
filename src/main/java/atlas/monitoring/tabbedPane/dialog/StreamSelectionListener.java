/*
 * Keeps a Plot2DPreferenceDialog's per-stream controls in step with its stream list. On each
 * selection change it reads the selected index from the dialog. It then either enables the
 * attribute, axis, smooth, color, connected-points and edit controls and loads the chosen stream's
 * stored values into them, or disables them all when nothing is selected.
 */
package atlas.monitoring.tabbedPane.dialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class StreamSelectionListener implements ListSelectionListener{
	
	private Plot2DPreferenceDialog parent;
	
	public StreamSelectionListener(Plot2DPreferenceDialog parent) {
		this.parent = parent;
	}		
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		int selectedIndex = parent.getSelectedStreamIndex();
		// getSelectedStreamIndex gives -1 when nothing is selected, which takes the else branch.
		if(selectedIndex > -1) {
			parent.setAttributeTypeEnabled(true);
			parent.setAxisEnabled(true);
			parent.setSmoothEnabled(true);
			parent.setColorEnabled(true);
			parent.setConnectedPointsEnabled(true);
			parent.setEditButtonEnabled(true);
			
			StreamProperties selectedStreamProperties = parent.getStreamPropertiesAt(selectedIndex);					
			
			// A stream built with the one-argument StreamProperties constructor carries -1 indices
			// and a null color, and those values are passed on unchanged.
			parent.setAttributeType(selectedStreamProperties.getAttributeTypeIndex());
			parent.setAxis(selectedStreamProperties.getAxisIndex());
			parent.setSmoothLevel(selectedStreamProperties.getSmoothIndex());
			parent.setStreamColor(selectedStreamProperties.getColor());
			parent.setStreamConnectedPoints(selectedStreamProperties.isConnected());
		}
		else {
			parent.setAttributeTypeEnabled(false);
			parent.setAxisEnabled(false);
			parent.setSmoothEnabled(false);
			parent.setColorEnabled(false);	
			parent.setConnectedPointsEnabled(false);
			parent.setEditButtonEnabled(false);
		}
		
	}

}
