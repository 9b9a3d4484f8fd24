/*
 * Sets up the aggregate operator's look: its type name, a name label ending in the inherited id,
 * and a component-tree icon and a workflow-canvas icon, each read from an image file.
 */
package atlas.gui.workflow.gui.operators;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiAggregate extends GuiOperator {

  private static final long serialVersionUID = 1L;

  public GuiAggregate() {

    // Initialize variables
    type = "Aggregate";
    // GuiOperator's constructor has already run and set these same fields, so each assignment here
    // replaces its values.
    nameLabel = new JLabel(type + id, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    path = "atlas.gui.workflow.images/treeIcons/aggregateJT.JPG";
    Icon im = new ImageIcon(path);
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/aggregateWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);
  }
}
