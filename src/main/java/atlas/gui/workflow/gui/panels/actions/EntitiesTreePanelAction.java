/*
 * Handles the entities tree's menu commands but acts only on Add: it makes a fresh entity of the
 * same class as the selected node's entity and opens its properties dialog. showPropertiesPanel
 * builds that dialog once per entity, picking its class from the entity's type, caches it on the
 * entity and reuses it later. Other commands reach actionPerformed, match no branch and do
 * nothing.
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
import atlas.gui.workflow.gui.panels.propertiespanels.AbstractDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.AggregateDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.CUDADialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.ExternalFunctionDialogPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.QueryDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.StreamDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.TableDialogPropertiesPanel;
import atlas.gui.workflow.logic.ExternalFunctionEntity;
import atlas.gui.workflow.utility.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EntitiesTreePanelAction extends AbstractAction{

	private static final long serialVersionUID = 1L;
	private EntitiesTreePanel etp;
	
	/**
	 * Constructs an action listener for the EntiteisTreePanel passed
	 * @param etp
	 */
	public EntitiesTreePanelAction(EntitiesTreePanel etp){
		this.etp=etp;
	}
	
	public void actionPerformed(ActionEvent e) {
		// The cast runs before the command is checked, so a TreeNodeMod must be selected for any
		// command.
		TreeNodeMod selectedNode = (TreeNodeMod)etp.getEntitiesTree().getLastSelectedPathComponent();
		AbstractGuiEntity abstractGuiEntity = selectedNode.getGuiEntity();		
		
		if(e.getActionCommand().equals("Add")){			
			
			//creo una nuova entita' runtime
			Class<?> entityDefinition = null;
			AbstractGuiEntity newGuiEntity = null;
			try {
				// Resolves the selected entity's own runtime class, so Add on a GuiQuery node
				// yields a new GuiQuery; newInstance needs an accessible no-argument constructor.
				entityDefinition = Class.forName(abstractGuiEntity.getClass().getName());
				newGuiEntity = (AbstractGuiEntity)entityDefinition.newInstance();
			} catch (Exception e1) {
				System.out.println("error on guientity creation at runtime!");
				e1.printStackTrace();
			} 
			showPropertiesPanel(newGuiEntity);			
		}
			
	}

	/**
	 * Shows the properties panel associated with the FLOW entity
	 * passed
	 * @param guiEntity
	 */
	private void showPropertiesPanel(AbstractGuiEntity guiEntity) {
		
		// Only the first call for an entity builds the dialog; later calls reopen the same panel
		// with whatever it already holds.
		if(guiEntity.getPropertiesDialogPanel()==null){
			AbstractDialogPropertiesPanel gdpp = null;
			
			if(guiEntity instanceof GuiTable){
				// The main frame's server tree panel is refreshed after the dialog's OK.
				gdpp = new TableDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());
			}
			else if(guiEntity instanceof GuiStream){
				gdpp = new StreamDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());				
			}
			else if( (guiEntity instanceof GuiUDA) || (guiEntity instanceof GuiWUDA) ){
				gdpp = new AggregateDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());
			}
			else if(guiEntity instanceof GuiCUDA){
				gdpp = new CUDADialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());
			}
			else if(guiEntity instanceof GuiQuery){
				gdpp = new QueryDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());
			}
			else if(guiEntity instanceof GuiExternalFunction){
				// The external-function dialog gets no server panel to refresh and expects the
				// entity to hold an ExternalFunctionEntity.
				gdpp = new ExternalFunctionDialogPanel((ExternalFunctionEntity)guiEntity.getEntity(), guiEntity);
			}
			guiEntity.setPropertiesDialogPanel(gdpp);
			
		}
		// The title drops the first three characters of the class name, e.g. GuiTable gives
		// "Definition of Table".
		guiEntity.getPropertiesDialogPanel().showDialog(null, "Definition of " + guiEntity.getClass().getSimpleName().substring(3));		
		
	}
	
}
