/*
 * Renders TreeNodeMod nodes: category folders keep the default look, while entity nodes get their
 * Gui entity's small icon and, when they are childless leaves, the name label's text.
 */
package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.gui.datasources.GuiParent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/***
 * This class aims to set icons for the nodes in the JTree
 */
public class TreeIconsRendering extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean selected, 
			boolean expanded, 
			boolean leaf, 
			int row, 
			boolean hasFocus) { 
		super.getTreeCellRendererComponent(jtree, value, selected, expanded, leaf, row, hasFocus);
		// The cast holds because the panel's tree builds only TreeNodeMod nodes.
		TreeNodeMod tnm = (TreeNodeMod)value;
		
		if(tnm.getGuiEntity() instanceof GuiParent)
			return this; 
		
		setIcon(tnm.getGuiEntity().getSmallImageIcon()); 
		if (tnm.isLeaf() && !tnm.getAllowsChildren()) setText(tnm.getGuiEntity().getNameLabel().getText());
		return this; 
	} 
}
