/*
 * Sets up the UDA aggregate, rewriting the type, name label and icons left by the GuiOperator and
 * GuiAggregate constructors. It attaches a UserDefinedAggregateEntity, the same class GuiCUDA
 * uses.
 */
package atlas.gui.workflow.gui.operators;

import atlas.gui.workflow.logic.UserDefinedAggregateEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiUDA extends GuiAggregate {

  private static final long serialVersionUID = 1L;

  public GuiUDA() {

    // Initialize variables
    type = "UDA";
    nameLabel = new JLabel(type + id, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    // The path field is reused for both icons and ends up holding the workflow icon path.
    path = "atlas.gui.workflow.images/treeIcons/udaJT.JPG";
    Icon im = new ImageIcon(path);
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/udaWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);
    
    entity = new UserDefinedAggregateEntity();
  }
}
