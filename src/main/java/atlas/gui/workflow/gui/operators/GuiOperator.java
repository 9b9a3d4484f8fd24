/*
 * Sets up the generic operator's type name, its name label without id, and its tree and workflow
 * icons loaded from files. Subclasses reassign these fields after this constructor runs.
 */
package atlas.gui.workflow.gui.operators;

import atlas.gui.workflow.gui.AbstractGuiEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiOperator extends AbstractGuiEntity {

  private static final long serialVersionUID = 1L;

  public GuiOperator() {
    // Initialize variables
    type = "Operator";
    nameLabel = new JLabel(type, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    path = "atlas.gui.workflow.images/treeIcons/operatorJT.JPG";
    Icon im = new ImageIcon(path);
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/operatorWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);
  }

  @Override
  public String toString() {
    // An ImageIcon built from a file name uses that name as its description, and its toString
    // returns it. So this prints the tree icon path: treeIcons/operatorJT.JPG here, or the
    // subclass's icon when a subclass inherits this method.
    String s = "---------------------\ntype: " + type + "\n"
        + "path jlabel: " + jlabel4jtree.getIcon().toString() + "\n"
        + "position: " + position + "\n" + "---------------------\n";
    return s;
  }
}
