/*
 * Sets up the C-UDA aggregate. After the GuiOperator and GuiAggregate constructors run, it
 * rewrites the type, name label and both icons, then attaches a user-defined aggregate entity.
 */
package atlas.gui.workflow.gui.operators;

import atlas.gui.workflow.logic.UserDefinedAggregateEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiCUDA extends GuiAggregate {

  private static final long serialVersionUID = 1L;

  public GuiCUDA() {

    // Initialize variables
    type = "C-UDA";
    nameLabel = new JLabel(type + id, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    path = "atlas.gui.workflow.images/treeIcons/c-udaJT.JPG";
    Icon im = new ImageIcon(path);
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/c-udaWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);

    // GuiUDA uses the same entity class, so in this code the two differ only in label text and
    // icons.
    entity = new UserDefinedAggregateEntity();
  }
}
