/*
 * Sets up the standard aggregate. After the GuiOperator and GuiAggregate constructors run, it
 * replaces the type, name label and icons, and attaches a StandardAggregateEntity.
 */
package atlas.gui.workflow.gui.operators;

import atlas.gui.workflow.logic.StandardAggregateEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiStandardAggregate extends GuiAggregate {

  private static final long serialVersionUID = 1L;

  public GuiStandardAggregate() {

    // Initialize variables
    type = "Std Aggregate";
    // The label text is the type plus the inherited id. Both superclass labels were already added
    // before this one.
    nameLabel = new JLabel(type + id, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    path = "atlas.gui.workflow.images/treeIcons/stdAggregateJT.JPG";
    Icon im = new ImageIcon(path);
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/stdAggregateWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);
    
    entity = new StandardAggregateEntity();
  }
}
