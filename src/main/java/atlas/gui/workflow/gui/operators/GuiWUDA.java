/*
 * Sets up the WUDA aggregate, overwriting the type, label and icons set by the GuiOperator and
 * GuiAggregate constructors. It attaches a WindowedUserDefinedAggregateEntity as its logic object.
 */
package atlas.gui.workflow.gui.operators;

import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiWUDA extends GuiAggregate {

  private static final long serialVersionUID = 1L;
  
  public GuiWUDA() {

    // Initialize variables
    type = "WUDA";
    nameLabel = new JLabel(type + id, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    path = "atlas.gui.workflow.images/treeIcons/wudaJT.JPG";
    Icon im = new ImageIcon(path);
    // ImageIcon(String) reads a file path, not a classpath resource, so these paths resolve
    // against the working directory.
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/wudaWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);
    
    entity = new WindowedUserDefinedAggregateEntity();
  }

}
