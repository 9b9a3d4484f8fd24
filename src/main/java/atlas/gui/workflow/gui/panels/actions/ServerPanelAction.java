/*
 * Carries out the server entities tree's popup commands on the selected node: Add makes a new
 * entity of the selected entity's class and opens its properties dialog, delete and
 * Activate/Deactivate pass the node's logic entity to Commands, and Properties reopens the node's
 * own dialog. Commands are told apart by action command, which for the items built by
 * ServerPanelMouseHandler is their label, so the label that handler sets on its shared toggle item
 * picks Activate or Deactivate here. Dialogs are built lazily, cached on the GUI entity, and
 * loaded with the entity's stored text before each showing.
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
import atlas.gui.workflow.gui.panels.propertiespanels.AbstractDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.AggregateDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.CUDADialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.ExternalFunctionDialogPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.QueryDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.StreamDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.TableDialogPropertiesPanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.ExternalFunctionEntity;
import atlas.gui.workflow.utility.Commands;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ServerPanelAction extends AbstractAction{

	private static final long serialVersionUID = 1L;
	private ServerEntitiesTreePanel setp;
	
	/**
	 * Creates aan action listener for the panle passed
	 * @param setp
	 */
	public ServerPanelAction(ServerEntitiesTreePanel setp){
		this.setp=setp;
	}
	
	public void actionPerformed(ActionEvent e) {
		// The cast runs for every command, so a TreeNodeMod must be selected.
		TreeNodeMod selectedNode = (TreeNodeMod)setp.getEntitiesTreeFromServer().getLastSelectedPathComponent();
		AbstractGuiEntity abstractGuiEntity = selectedNode.getGuiEntity();		
		
		if(e.getActionCommand().equals("Add")){			
			
			//creo una nuova entita' runtime
			Class<?> entityDefinition = null;
			AbstractGuiEntity newGuiEntity = null;
			try {
				// Same class as the selected node's entity, built through its no-argument
				// constructor; e.g. Add on a GuiStream node yields a new GuiStream.
				entityDefinition = Class.forName(abstractGuiEntity.getClass().getName());
				newGuiEntity = (AbstractGuiEntity)entityDefinition.newInstance();
			} catch (Exception e1) {
				System.out.println("error on guientity creation at runtime!");
				e1.printStackTrace();
			} 			
			showPropertiesPanel(newGuiEntity);			
		}	
		
		// A separate if rather than else-if, but the command strings all differ, so at most one
		// branch runs per event.
		if(e.getActionCommand().equals("delete from Server...")){			
			
			AbstractEntity abstractEntity = ((TreeNodeMod)setp.getEntitiesTreeFromServer().getLastSelectedPathComponent()).getGuiEntity().getEntity();
			Commands.deleteEntityFromServer(abstractEntity);
		}
		else if(e.getActionCommand().equals("Properties")){
			showPropertiesPanel(abstractGuiEntity);
		}
		else if(e.getActionCommand().equals("Activate")){
			AbstractEntity abstractEntity = ((TreeNodeMod)setp.getEntitiesTreeFromServer().getLastSelectedPathComponent()).getGuiEntity().getEntity();
			Commands.activate(abstractEntity);			
		}
		else if(e.getActionCommand().equals("Deactivate")){
			AbstractEntity abstractEntity = ((TreeNodeMod)setp.getEntitiesTreeFromServer().getLastSelectedPathComponent()).getGuiEntity().getEntity();
			Commands.deactivate(abstractEntity);			
		}		
	}

	/**
	 * Shows the properties panel for the FLOW entity passed 
	 * @param guiEntity
	 */
	private void showPropertiesPanel(AbstractGuiEntity guiEntity) {
		
		// Built on first use and kept on the entity; here every dialog except the
		// external-function one is given this server tree panel.
		if(guiEntity.getPropertiesDialogPanel()==null){
			AbstractDialogPropertiesPanel gdpp = null;
			
			if(guiEntity instanceof GuiTable){
				gdpp = new TableDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, setp);
			}
			else if(guiEntity instanceof GuiStream){
				gdpp = new StreamDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, setp);				
			}
			else if( (guiEntity instanceof GuiUDA) || (guiEntity instanceof GuiWUDA) ){
				gdpp = new AggregateDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, setp);
			}
			else if(guiEntity instanceof GuiCUDA){
				gdpp = new CUDADialogPropertiesPanel(guiEntity.getEntity(), guiEntity, setp);
			}
			else if(guiEntity instanceof GuiQuery){
				gdpp = new QueryDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, setp);
			}
			else if(guiEntity instanceof GuiExternalFunction){
				gdpp = new ExternalFunctionDialogPanel((ExternalFunctionEntity)guiEntity.getEntity(), guiEntity);
			}
			
			guiEntity.setPropertiesDialogPanel(gdpp);
			
		}
		// Copies the entity's stored definition into the dialog's manual text area before each
		// showing, so a reused dialog shows the current definition; a null representation leaves
		// the area's text as it was.
		String strRepr = guiEntity.getEntity().getStringRepresentation();
		if(strRepr!=null){
			guiEntity.getPropertiesDialogPanel().getGuiManual().getTextArea().setText(strRepr);
		}
		
		// The title strips the three-character class-name prefix, e.g. GuiQuery gives "Definition
		// of Query".
		guiEntity.getPropertiesDialogPanel().showDialog(null, "Definition of " + guiEntity.getClass().getSimpleName().substring(3));		
		
	}
	
}
