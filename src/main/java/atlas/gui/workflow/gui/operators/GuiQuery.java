/*
 * Sets up the query entity on AbstractGuiEntity directly. It sets the type name, a name label
 * without id, tree and workflow icons from image files, and a QueryEntity as its logic object.
 */
package atlas.gui.workflow.gui.operators;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.logic.QueryEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiQuery extends AbstractGuiEntity {

  private static final long serialVersionUID = 1L;

  public GuiQuery() {
    // Initialize variables
    type = "Query";
    nameLabel = new JLabel(type, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    path = "atlas.gui.workflow.images/treeIcons/queryJT.JPG";
    Icon im = new ImageIcon(path);
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/queryWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);
    
    entity = new QueryEntity();
  }
  
  @Override
  public String toString(){
    // Returns an empty string, so this entity prints as nothing, unlike the multi-line text from
    // GuiOperator.
    return "";
  }
}
