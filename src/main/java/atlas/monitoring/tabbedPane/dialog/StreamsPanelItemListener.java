package atlas.monitoring.tabbedPane.dialog;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;

/**
 * This dispatches on the checkbox text, so "Color" and "Connect Points" must match the labels.
 */
class StreamsPanelItemListener implements ItemListener {

  private Plot2DPreferenceDialog parent;
  
  public StreamsPanelItemListener(Plot2DPreferenceDialog parent) {
    this.parent = parent;
  }
  
  @Override
  public void itemStateChanged(ItemEvent event) {    
    int selectedIndex = parent.getSelectedStreamIndex();
    
    if(selectedIndex > -1) {      
      StreamProperties streamProperties = parent.getStreamPropertiesAt(selectedIndex);
      JCheckBox source = (JCheckBox)event.getSource();
            
      if(source.getText().equals("Color")) {    
        // This runs on both select and deselect events, so every toggle opens the chooser. The
        // chooser returns null when cancelled, and then the stream keeps its color.
        Color newColor = JColorChooser.showDialog(parent, "Choose color for \"" + parent.getStreamAt(selectedIndex) + "\"",
                                                  streamProperties.getColor());
        if(newColor != null) {
          streamProperties.setColor(newColor);      
          parent.setStreamColor(newColor);      
        }
      }
      else if(source.getText().equals("Connect Points")) {
        // The connected state is read from the parent, not from the event.
        boolean selected = parent.getStreamConnectedPoints();
        streamProperties.setConnected(selected);
      }
    }
  }
}
