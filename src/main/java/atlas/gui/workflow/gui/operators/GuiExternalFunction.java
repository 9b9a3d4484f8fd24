/*
 * Sets up the external function entity directly on AbstractGuiEntity, so no operator constructor
 * runs first. It sets the type name, a name label without the id, tree and workflow icons, and an
 * ExternalFunctionEntity as its logic object.
 */
package atlas.gui.workflow.gui.operators;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.logic.ExternalFunctionEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiExternalFunction extends AbstractGuiEntity {
  private static final long serialVersionUID = 1L;

  public GuiExternalFunction() {
    // Initialize variables
    type = "External Function";
    nameLabel = new JLabel(type, JLabel.CENTER);
    add(nameLabel, BorderLayout.SOUTH);

    path = "atlas.gui.workflow.images/treeIcons/extFunctionJT.JPG";
    Icon im = new ImageIcon(path);
    jlabel4jtree = new JLabel(im);
    path = "atlas.gui.workflow.images/workflowIcons/extFunctionWF.JPG";
    im = new ImageIcon(path);
    jlabel4wf = new JLabel(im);

    hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
    add(hostPanel, BorderLayout.CENTER);
    
    entity = new ExternalFunctionEntity();
  }
  
  /**
   * Returns null, so string concatenation of this entity yields the text null instead of a
   * description.
   */
  @Override
  public String toString() {
    return null;
  }
}
