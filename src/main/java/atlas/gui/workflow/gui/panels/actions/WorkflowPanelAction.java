/*
 * Carries out the popup menu commands for one workflow component, either an entity box or a
 * connecting arrow, by acting on the shared workflow panel. For an entity it deletes it, arms the
 * panel's connect mode so that a later press on another entity completes the link, opens a
 * properties dialog that is built once and then cached on the entity, or activates or deactivates
 * the entity's backing logic object. For an arrow, Delete is the only command that does anything.
 * The component is fixed at construction, so each instance serves only the component it was made
 * for.
 */
package atlas.gui.workflow.gui.panels.actions;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.ArrowComponent;
import atlas.gui.workflow.gui.datasources.GuiStream;
import atlas.gui.workflow.gui.datasources.GuiTable;
import atlas.gui.workflow.gui.operators.GuiCUDA;
import atlas.gui.workflow.gui.operators.GuiExternalFunction;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.operators.GuiUDA;
import atlas.gui.workflow.gui.operators.GuiWUDA;
import atlas.gui.workflow.gui.panels.WorkflowPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.AbstractDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.AggregateDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.CUDADialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.ExternalFunctionDialogPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.QueryDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.StreamDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.TableDialogPropertiesPanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.ExternalFunctionEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.Workspace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class WorkflowPanelAction extends AbstractAction
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The component whose menu fired; its runtime type decides which branch of actionPerformed
	 * runs.
	 */
	private JComponent component;
	private WorkflowPanel wp;
	
	public WorkflowPanelAction(WorkflowPanel wp, JComponent j)
	{
		this.wp = wp;
		this.component = j;
	}
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		AbstractGuiEntity guiEntity = null;
		ArrowComponent arrow = null;
		
		if(component instanceof AbstractGuiEntity)
		{
			guiEntity = (AbstractGuiEntity)component;
			
			//Remove entity
			if(e.getActionCommand().equals("Delete"))
			{
				wp.removeComponent(guiEntity);
			}
			
			//Connect to other entity
			else if(e.getActionCommand().equals("Connect to..."))
			{
				// Connect mode is armed only while the entity has room for another output; with a
				// maximum of 1 and one output already present, the command does nothing.
				if(guiEntity.getOutputs().size() < guiEntity.getMaxOutput())
				{
					wp.setToConnect(true);
					wp.setFromEntity(guiEntity);
				}
			}
			
			//Properties
			else if(e.getActionCommand().equals("Properties"))
			{
				// The panel is built on the first request and stored on the entity, so later
				// requests reuse the same panel along with any edits made in it.
				if(guiEntity.getPropertiesDialogPanel() == null)
				{
					AbstractDialogPropertiesPanel gdpp = null;
					
					//New tab for the Table
					if(guiEntity instanceof GuiTable)
					{
						gdpp = new TableDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());
					}
					
					//New tab for the Stream
					else if(guiEntity instanceof GuiStream)
					{
						gdpp = new StreamDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());	
					}
					//New tab for the Aggregate
					else if(guiEntity instanceof GuiUDA || guiEntity instanceof GuiWUDA)
					{
						gdpp = new AggregateDialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());
					}
					
					//New tab for the CUDA
					else if(guiEntity instanceof GuiCUDA)
					{
						gdpp = new CUDADialogPropertiesPanel(guiEntity.getEntity(), guiEntity, Workspace.getMainframe().getServerPanel());
					}
					
					//New tab for the Query
					else if(guiEntity instanceof GuiQuery)
					{
						QueryEntity gq = (QueryEntity) guiEntity.getEntity();
						
						//If not connected to a data source properly, tell user to do so.
						if(gq.getFromClause() == null)
						{
							JOptionPane.showMessageDialog(null,
								    "Query has to be connected to a data source (table, stream, etc.)",
								    "Error",
								    JOptionPane.ERROR_MESSAGE);
							// Returning here leaves no panel cached, so the data-source check runs
							// again on the next request.
							return;
						}
						gdpp = new QueryDialogPropertiesPanel(gq, guiEntity, Workspace.getMainframe().getServerPanel());
					}
					
					//New tab for the External Function Operator
					else if(guiEntity instanceof GuiExternalFunction)
					{
						// The external function panel is the only one built without the server
						// panel.
						gdpp = new ExternalFunctionDialogPanel((ExternalFunctionEntity)guiEntity.getEntity(), guiEntity);
					}
					guiEntity.setPropertiesDialogPanel(gdpp);
				}
				// The title drops the "Gui" that begins the simple class name.
				guiEntity.getPropertiesDialogPanel().showDialog(null, "Definition of " + guiEntity.getClass().getSimpleName().substring(3));			
			}
			
			//Activate
			else if(e.getActionCommand().equals("Activate"))
			{
				AbstractEntity ae = ((AbstractGuiEntity)component).getEntity();
				// These commands are offered only for streams and queries, which matches the two
				// cases showActiveState handles.
				Commands.activate(ae);
				// The state is read back after the command, so the menu label reflects whatever
				// state the entity actually ended in.
				showActiveState(e, ae);
			}
			//Deactivate
			else if(e.getActionCommand().equals("Deactivate")) {
				AbstractEntity ae = ((AbstractGuiEntity)component).getEntity();
				Commands.deactivate(ae);
				showActiveState(e, ae);
			}
		}
		
		//The JComponent we are using is the connecting lines
		else if(component instanceof ArrowComponent)
		{
			arrow = (ArrowComponent)component;
			if(e.getActionCommand().equals("Delete"))
			{
				wp.removeArrow(arrow);
				// Dropping the panel's popup stops right-clicks elsewhere on the panel from
				// offering the deleted arrow's menu.
				wp.setComponentPopupMenu(null);	
			}
		}
	}

	/** The chosen item now offers the command that the entity's state allows, as mousePressed sets it. */
	private void showActiveState(ActionEvent e, AbstractEntity ae) {
		// Any entity that is not a StreamEntity is cast to a QueryEntity.
		boolean active = ae instanceof StreamEntity ? ((StreamEntity) ae).isActive() : ((QueryEntity) ae).isActive();
		((JMenuItem) e.getSource()).setText(active ? "Deactivate" : "Activate");
	}
}
