package atlas.gui.workflow.gui.panels.actions;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.ArrowComponent;
import atlas.gui.workflow.gui.datasources.GuiData;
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
import atlas.gui.workflow.logic.ExternalFunctionEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.logic.TableEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;
import atlas.gui.workflow.utility.Workspace;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * One popup menu instance is shared by every entity. Its item labels are the commands
 * WorkflowPanelAction matches.
 */
public class WorkflowPanelMouseHandler extends MouseAdapter
{
	//Panel
	private WorkflowPanel wp;
	
	//Pop-up Menu
	private JPopupMenu jpm;
	private JMenuItem deleteItem;
	private JMenuItem connectToItem;
	private JMenuItem propertiesItem;
	private JMenuItem activate_deactivateItem;

	//Listener for the clicks
	private AbstractAction listener;
	
	public WorkflowPanelMouseHandler(WorkflowPanel wp)
	{
		this.wp = wp;
		jpm = new JPopupMenu();
		
		deleteItem = new JMenuItem("Delete");
		jpm.add(deleteItem);
		
		connectToItem = new JMenuItem("Connect to...");
		jpm.add(connectToItem);
		
		propertiesItem = new JMenuItem("Properties");
		jpm.add(propertiesItem);
		
		// Not added to the menu here. It is appended on the first press on a stream or query, and
		// its label is reset on each such press.
		activate_deactivateItem = new JMenuItem("");
	}
	
	@Override
	public void mouseDragged(MouseEvent me)
	{
		AbstractGuiEntity e = null;
		
		try
		{
			// getMousePosition returns null when the pointer is outside the panel, and
			// contains(null) then throws, so drags outside the panel are ignored.
			wp.contains(wp.getMousePosition());
		}
		catch(Exception ex)
		{
			return;
		}
		
		//If the event is coming from a GuiEntity and we are not trying to connect two GuiEntities,
		//I could be trying to move the GuiEntity
		if(me.getSource() instanceof AbstractGuiEntity && !wp.getToConnect())
		{
			//Make e the source of the event
			e = (AbstractGuiEntity)me.getComponent();
			
			//This is the code to move the component around
			e.setLocation(e.getX()-e.getWidth()/2+me.getX(), e.getY()-e.getHeight()/2+me.getY());
			// Centers the entity under the pointer, since the event coordinates are relative to
			// the entity. For example, at x 100 with width 80 and pointer x 50, the new x is 100 -
			// 40 + 50 = 110.
			e.setPosition(e.getLocation());
		}
	}
	
	@Override
	public void mousePressed(MouseEvent me)
	{
		//Get the entity for which we press the mouse
		AbstractGuiEntity guiEntity = null;
		ArrowComponent arrow = null;
		
		if(me.getSource() instanceof AbstractGuiEntity)
		{
			//Get the guiEntity
			guiEntity = (AbstractGuiEntity)me.getSource();
			
			//Get the pop menu listener
			if(listener == null)
			{
				// Created only on the first press on any entity. Later presses reuse this
				// listener.
				listener = new WorkflowPanelAction(wp, guiEntity);
				deleteItem.addActionListener(listener);
				connectToItem.addActionListener(listener);
				propertiesItem.addActionListener(listener);
				activate_deactivateItem.addActionListener(listener);
			}
			if(me.getSource() instanceof GuiStream){
				// A count of three means only Delete, Connect to... and Properties are present, so
				// the item is added once.
				if(jpm.getComponentCount() == 3) {
					jpm.add(activate_deactivateItem);
				}
				if(((StreamEntity) ((AbstractGuiEntity) me.getSource()).getEntity()).isActive()) {
					activate_deactivateItem.setText("Deactivate");
				}
				else {
					activate_deactivateItem.setText("Activate");
				}
				activate_deactivateItem.revalidate();
			}
			else if(me.getSource() instanceof GuiQuery) {
				if(jpm.getComponentCount() == 3) {
					jpm.add(activate_deactivateItem);
				}
				if(((QueryEntity) ((AbstractGuiEntity) me.getSource()).getEntity()).isActive()) {
					activate_deactivateItem.setText("Deactivate");
				}
				else {
					activate_deactivateItem.setText("Activate");
				}
			}
			//Choose the popup menu if the component doesn't already have it
			if(guiEntity.getComponentPopupMenu() == null)
			{
				guiEntity.setComponentPopupMenu(jpm);
			}
		
			//If we are in the process of connecting the two guiEntites, create the arrow from one end to the other
			if(wp.getToConnect() && !wp.getFromEntity().equals(guiEntity))
			{
				// Nothing is connected when the target's inputs are full, but connect mode is
				// still cleared below.
				if(guiEntity.getInputs().size() < guiEntity.getMaxInput())
				{
					wp.getFromEntity().setOutput(guiEntity);
					guiEntity.setInput(wp.getFromEntity());
					arrow = new ArrowComponent(wp.getFromEntity(), guiEntity, false);
					
					//Add the arrow to the panel
					wp.add(arrow);
					// With the arrow in place, the query clauses follow it. A query target takes a
					// GuiData source's entity as its from clause, and a query source takes the
					// target's entity as its insert-into clause.
					wp.repaint();
					
					//If the guiEntity we are connecting to is a query, then we are going to
					//take the entity from the component we are connecting to and set the query object's from clause.
					if(guiEntity instanceof GuiQuery)
					{
						//Cast guiEntity to a guiQuery
						GuiQuery gq = (GuiQuery)guiEntity;
						
						if(wp.getFromEntity() instanceof GuiData)//After we know it's an instance of GuiData
						{
							//Cast the component that we're connecting to as a GuiData element
							GuiData gd = (GuiData)wp.getFromEntity();
						
							//Set the From Clause of the query to the entity it's pointing to
							((QueryEntity)gq.getEntity()).setFromClause(
								gd.getEntity());
						}
					}
					
					//If we are connecting from a query to something else, set the InsertInto clause
					//of the query we're connecting from to the entity we are connecting to.
					if(wp.getFromEntity() instanceof GuiQuery)
					{
						((QueryEntity)wp.getFromEntity().getEntity()).setInsertIntoClause(
								guiEntity.getEntity());
					}
				}
			}
		
			// Any press on an entity ends connect mode, so each "Connect to..." allows one
			// attempt.
			wp.setFromEntity(null);
			wp.setToEntity(null);
			wp.setToConnect(false);
		}
		
		//The mouse is not being pressed on a GuiEntity, but on something else (most likely arrow)
		else
		{
			//Left click
			if(me.getButton() == MouseEvent.BUTTON1)
			{
				//Go through every arrow and toggle the selection of the one that contains the event
				for(int i=0; i<wp.getArrows().size(); i++)
				{
					//Find the arrow just at the point
					if(wp.getArrows().get(i).contains(me.getPoint()))
					{
						//Select the arrow if it is black, otherwise deselect it
						arrow = wp.getArrows().get(i);
						// Black marks an unselected arrow. Every arrow under the point is toggled,
						// not just the first.
						if(arrow.getColorSet().equals(Color.black))
						{
							arrow.setSelect();
						}
						
						//The color isn't black, so the arrow is selected
						else
						{
							arrow.clearSelect();
						}
					}
				}
			}
			
			//Click with the right button
			if(me.getButton() == MouseEvent.BUTTON3)
			{
				//Go through every arrow and find the one that contains the event
				for(int i=0; i<wp.getArrows().size(); i++)
				{
					//Find the arrow just at the point
					if(wp.getArrows().get(i).contains(me.getPoint()))
					{
						// Only selected arrows, which are blue, get the panel's popup menu. The
						// new listener, bound to this arrow through the Delete item, replaces the
						// one an earlier right-click bound.
						arrow = wp.getArrows().get(i);
						
						//Set pop-up menu only on selected arrows
						if(arrow.getColorSet().equals(Color.blue))
						{
							//Create the action listener
							deleteItem.removeActionListener(listener);
							listener = new WorkflowPanelAction(wp, arrow);
							deleteItem.addActionListener(listener);
	
							//Add a component menu to the arrow
							wp.setComponentPopupMenu(jpm);
							
							//Reset arrow to null
							arrow = null;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void mouseClicked(MouseEvent me)
	{
		//entity is the source of the click event (the GuiEntity on the screen)
		AbstractGuiEntity entity = null;
		
		//The source of the click event is an AbstractGuiEntity
		if(me.getSource() instanceof AbstractGuiEntity)
		{
			//We can then get the entity from the source easily as it is just a click
			entity = (AbstractGuiEntity)me.getSource();
			
			//Double Click
			if(me.getClickCount() == 2)
			{
				// A double click shares the cached properties panel with the Properties menu
				// command, but a query gets its panel here without the from-clause check.
				if(entity.getPropertiesDialogPanel() == null)
				{
					AbstractDialogPropertiesPanel gdpp = null;
					
					//New tab for the Table
					if(entity instanceof GuiTable)
					{
						gdpp = new TableDialogPropertiesPanel((TableEntity)entity.getEntity(), entity, Workspace.getMainframe().getServerPanel());
					}
					
					//New tab for the Stream
					else if(entity instanceof GuiStream)
					{
						gdpp = new StreamDialogPropertiesPanel((StreamEntity)entity.getEntity(), entity, Workspace.getMainframe().getServerPanel());	
					}
					//New tab for the Aggregate
					else if(entity instanceof GuiUDA || entity instanceof GuiWUDA)
					{
						if(entity instanceof GuiUDA) {
							gdpp = new AggregateDialogPropertiesPanel((UserDefinedAggregateEntity)entity.getEntity(), entity, Workspace.getMainframe().getServerPanel());
						}
						else {
							gdpp = new AggregateDialogPropertiesPanel((WindowedUserDefinedAggregateEntity)entity.getEntity(), entity, Workspace.getMainframe().getServerPanel());
						}
					}
					
					//New tab for the CUDA
					else if(entity instanceof GuiCUDA)
					{
						gdpp = new CUDADialogPropertiesPanel(entity.getEntity(), entity, Workspace.getMainframe().getServerPanel());
					}
					
					//New tab for the Query
					else if(entity instanceof GuiQuery)
					{
						gdpp = new QueryDialogPropertiesPanel((QueryEntity)entity.getEntity(), entity, Workspace.getMainframe().getServerPanel());
					}
					
					//New tab for the External Function Operator
					else if(entity instanceof GuiExternalFunction)
					{
						gdpp = new ExternalFunctionDialogPanel((ExternalFunctionEntity)entity.getEntity(), entity);
					}
					
					//Set the properties panel
					entity.setPropertiesDialogPanel(gdpp);
				}
				
				//Call show the dialog
				entity.getPropertiesDialogPanel().showDialog(null, "Definition of " + entity.getClass().getSimpleName().substring(3));
			}
		}
	}


}
