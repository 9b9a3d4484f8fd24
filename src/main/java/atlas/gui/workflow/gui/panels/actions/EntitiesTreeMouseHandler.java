/*
 * Builds the right-click menu of the entities tree from the node selected at mouse press. The
 * items are made once and all report to one EntitiesTreePanelAction; mousePressed only picks which
 * items go into a new popup and installs it on the tree.
 */
package atlas.gui.workflow.gui.panels.actions;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.datasources.GuiStream;
import atlas.gui.workflow.gui.datasources.GuiTable;
import atlas.gui.workflow.gui.operators.GuiCUDA;
import atlas.gui.workflow.gui.operators.GuiExternalFunction;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.operators.GuiUDA;
import atlas.gui.workflow.gui.operators.GuiWUDA;
import atlas.gui.workflow.gui.panels.EntitiesTreePanel;
import atlas.gui.workflow.gui.panels.TreeNodeMod;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class EntitiesTreeMouseHandler extends MouseAdapter{

	private EntitiesTreePanel etp;
	private JPopupMenu jpopmenu;
	private JMenuItem addItem, deleteItem, propertiesItem, activateItem;
	private AbstractAction listener;
	
	/**
	 * Creates a mouse handler for the EntitiesTreePanel passed 
	 * @param etp
	 */
	public EntitiesTreeMouseHandler(EntitiesTreePanel etp) {
		super();
		this.etp=etp;
		jpopmenu=null;
		addItem = new JMenuItem("Add");
		deleteItem = new JMenuItem("delete from Server...");
		propertiesItem = new JMenuItem("Properties");
		activateItem = new JMenuItem("Activate");
		// One action is shared by every item, so it tells them apart by action command, which for
		// these items is their label text.
		listener = new EntitiesTreePanelAction(this.etp);
		addItem.addActionListener(listener);
		deleteItem.addActionListener(listener);
		propertiesItem.addActionListener(listener);
		activateItem.addActionListener(listener);
	}

	public void mousePressed(MouseEvent me){
		// Reset so that a node matching neither branch installs a null menu and clears the
		// previous one; e.g. a folder built from a type string holds a GuiParent and allows
		// children, so it gets no menu.
		jpopmenu=null;
		
		// The selection, not the point under the cursor, decides the menu; when no TreeNodeMod is
		// selected the tree keeps whatever popup it had.
		if((((JTree)me.getSource()).getLastSelectedPathComponent()) instanceof TreeNodeMod){
			TreeNodeMod selectedNode = (TreeNodeMod)((JTree)me.getSource()).getLastSelectedPathComponent();
			AbstractGuiEntity guiEntity = selectedNode.getGuiEntity();
			// Nodes of these seven kinds that allow children offer only Add; leaf nodes of any
			// kind fall to the else branch and offer delete and Properties.
			if( (   (guiEntity instanceof GuiStream )      ||
					(guiEntity instanceof GuiTable)        ||
					(guiEntity instanceof GuiUDA)          ||
					(guiEntity instanceof GuiWUDA)         ||
					(guiEntity instanceof GuiCUDA)         ||
					(guiEntity instanceof GuiQuery)        ||
					(guiEntity instanceof GuiExternalFunction))&&
					(selectedNode.getAllowsChildren())){
				
				jpopmenu = new JPopupMenu();				
				jpopmenu.add(addItem);
			
			} 
			else{
				if(!selectedNode.getAllowsChildren()){					
					jpopmenu = new JPopupMenu();
					jpopmenu.add(deleteItem);
					jpopmenu.add(propertiesItem);				
				}
			}			
			((JTree)me.getSource()).setComponentPopupMenu(jpopmenu);
		}
	}
	
}
