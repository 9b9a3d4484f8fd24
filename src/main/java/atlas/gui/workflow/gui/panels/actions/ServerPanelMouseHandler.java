/*
 * Chooses the server entities tree's right-click menu from the node selected at mouse press and
 * installs it on the tree. Nodes of the seven entity kinds that allow children get Add, leaf nodes
 * get delete and Properties, and leaf streams and queries also get one shared toggle item whose
 * label is reset on each press from the entity's active state. All items report to a single
 * ServerPanelAction, which dispatches on that label.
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
import atlas.gui.workflow.gui.panels.ServerEntitiesTreePanel;
import atlas.gui.workflow.gui.panels.TreeNodeMod;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class ServerPanelMouseHandler extends MouseAdapter{

	private ServerEntitiesTreePanel setp;
	private JPopupMenu jpopmenu;
	private JMenuItem addItem, deleteItem, propertiesItem, activateItem;
	private AbstractAction listener;
	
	/**
	 * Creates a mouse handler  for the ServerEntitiesTreePanel passed
	 * @param setp
	 */
	public ServerPanelMouseHandler(ServerEntitiesTreePanel setp) {
		super();
		this.setp=setp;
		jpopmenu=null;
		addItem = new JMenuItem("Add");
		deleteItem = new JMenuItem("delete from Server...");
		propertiesItem = new JMenuItem("Properties");
		activateItem = new JMenuItem("Activate");
		listener = new ServerPanelAction(this.setp);
		addItem.addActionListener(listener);
		deleteItem.addActionListener(listener);
		propertiesItem.addActionListener(listener);
		activateItem.addActionListener(listener);
	}

	public void mousePressed(MouseEvent me){
		// Stays null when no branch matches, e.g. a GuiParent folder node, so the tree's popup is
		// cleared.
		jpopmenu=null;
		
		// A selection that isn't a TreeNodeMod leaves the previous popup installed.
		if((((JTree)me.getSource()).getLastSelectedPathComponent()) instanceof TreeNodeMod){
			TreeNodeMod selectedNode = (TreeNodeMod)((JTree)me.getSource()).getLastSelectedPathComponent();
			AbstractGuiEntity guiEntity = selectedNode.getGuiEntity();
			if( (   (guiEntity instanceof GuiStream )     ||
					(guiEntity instanceof GuiTable)        ||
					(guiEntity instanceof GuiUDA)          ||
					(guiEntity instanceof GuiWUDA)         ||
					(guiEntity instanceof GuiCUDA)         ||
					(guiEntity instanceof  GuiQuery)       ||
					(guiEntity instanceof  GuiExternalFunction))&&
					(selectedNode.getAllowsChildren())){
				
				jpopmenu = new JPopupMenu();				
				jpopmenu.add(addItem);
			
			} 
			else{
				if(!selectedNode.getAllowsChildren()){					
					jpopmenu = new JPopupMenu();
					jpopmenu.add(deleteItem);
					jpopmenu.add(propertiesItem);
					// The same activateItem is relabeled and reused across presses, so its text is
					// set each time it is added; an active stream shows Deactivate, an inactive
					// one Activate.
					if((guiEntity instanceof GuiStream)||
					   (guiEntity instanceof GuiQuery)){
						if (guiEntity instanceof GuiStream){
							// Assumes a GuiStream wraps a StreamEntity; the cast fails otherwise.
							if(((StreamEntity)guiEntity.getEntity()).isActive()){
								activateItem.setText("Deactivate");
							}
							else{
								activateItem.setText("Activate");
							}
						}						
						if(guiEntity instanceof GuiQuery){
							// Queries likewise must wrap a QueryEntity.
							if(((QueryEntity)guiEntity.getEntity()).isActive()){
								activateItem.setText("Deactivate");
							}
							else{
								activateItem.setText("Activate");
							}
						}						
						 jpopmenu.add(activateItem);
					}
				}
			}
			((JTree)me.getSource()).setComponentPopupMenu(jpopmenu);
		}
	}
}
