/*
 * Handles changes from several combo boxes of the parent dialog and stores the chosen index in the
 * selected stream's properties. The box that fired is identified by comparing its first item with
 * the first entry of the parent's attribute-type, axis and smoothing name arrays.
 */
package atlas.monitoring.tabbedPane.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class StreamsPanelActionListener implements ActionListener {

  private Plot2DPreferenceDialog parent;

  public StreamsPanelActionListener(Plot2DPreferenceDialog parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    int selectedIndex = parent.getSelectedStreamIndex();
    
    // -1 means no stream is selected, and then the change is ignored.
    if(selectedIndex > -1) {
      JComboBox comboBox = (JComboBox)e.getSource();    
      StreamProperties streamProperties = parent.getStreamPropertiesAt(selectedIndex);
      
      // The checks run in order, so the first array whose first entry matches decides which
      // property is set.
      if(Plot2DPreferenceDialog.attributeTypeNames[0].equals(comboBox.getItemAt(0))) {
        streamProperties.setAttributeTypeIndex(comboBox.getSelectedIndex());
      }
      else if(Plot2DPreferenceDialog.axisNames[0].equals(comboBox.getItemAt(0))) {
        streamProperties.setAxisIndex(comboBox.getSelectedIndex());
      }
      else if(Plot2DPreferenceDialog.smoothLevels[0].equals(comboBox.getItemAt(0))) {
        streamProperties.setSmoothIndex(comboBox.getSelectedIndex());
      }
    }    
  }
}
