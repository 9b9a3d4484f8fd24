package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.ArrowComponent;
import atlas.gui.workflow.gui.dnd.WorkflowPanelTransferHandler;
import atlas.gui.workflow.gui.panels.actions.WorkflowPanelMouseHandler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * Entities are kept both in the list and as child components; arrows exist only as child
 * components.
 */
public class WorkflowPanel extends JScrollPane {

	private static final long serialVersionUID = 1L;

	private List<AbstractGuiEntity> entities;

	private WorkflowPanelMouseHandler mouseListener; 
		
	/**
	 * Static, so connect mode is shared by every WorkflowPanel instead of being kept per panel.
	 */
	private static  boolean toConnect = false;

	private AbstractGuiEntity fromEntity = null, toEntity=null;

	/**
	 * WorkflowPanel is a JScrollPanel that keeps track of entities and arrows 
	 * drwn ebtween them
	 */
	public WorkflowPanel() {
		super();
		entities = new ArrayList<AbstractGuiEntity>();
		setTransferHandler(new WorkflowPanelTransferHandler(this));
		// Null layout: entities and arrows keep whatever bounds they are given.
		setLayout(null);		
		this.mouseListener = new WorkflowPanelMouseHandler(this);
		addMouseListener(mouseListener);
	}
	
	/**
	 * Adds the passed AbstractGuiEntity to the entity list
	 * @param abstractEntity
	 */
	public void addEntity(AbstractGuiEntity abstractEntity){
		// Both must be updated: getEntities reads the list, while painting and arrow lookup read
		// the components.
		entities.add(abstractEntity);
		add(abstractEntity);
		
	}
	
	/**
	 * Removes the passed AbstractGuiEntity from the entity list 
	 * And calls routine to remove ArrowComponent associated
	 * @param entity
	 */
	public void removeComponent(AbstractGuiEntity entity){
				
		if(entity.getInputs().size()>0){
			entity.getInputs().clear();
		}
		if(entity.getOutputs().size()>0){
			entity.getOutputs().clear();
		}
		
		// Arrows are removed so that neighbouring entities' input and output lists drop this
		// entity too.
		removeArrowConnectedTo(entity);
		entities.remove(entity);
		remove(entity);
		repaint();
	}
	
	/**
	 * Removes ArrowComponent on the panel to which
	 * the passed GuiEntity is connected
	 * @param component
	 */
	private void removeArrowConnectedTo(AbstractGuiEntity component){
		
		// getComponents returns a copy, so removing arrows inside the loop skips none.
		Object[] array = getComponents();		
		ArrowComponent arrow=null;
		for(int i=0;i<array.length;i++){
			if(array[i] instanceof ArrowComponent){
				 arrow=(ArrowComponent)array[i];
				if( ((AbstractGuiEntity)arrow.getFrom()).equals(component) ||
					((AbstractGuiEntity)arrow.getTo()).equals(component) ){
					
					remove(arrow);
					((AbstractGuiEntity)arrow.getFrom()).getOutputs().remove(((AbstractGuiEntity)arrow.getTo()));
					((AbstractGuiEntity)arrow.getTo()).getInputs().remove(((AbstractGuiEntity)arrow.getFrom()));
				}
			}			
		}		
	}
	
	public void removeArrow(ArrowComponent arrow){
		
		((AbstractGuiEntity)arrow.getFrom()).getOutputs().remove(((AbstractGuiEntity)arrow.getTo()));
		((AbstractGuiEntity)arrow.getTo()).getInputs().remove(((AbstractGuiEntity)arrow.getFrom()));
		remove(arrow);		
		repaint();
	}
	
	/**
	 * Returns the list of AbstractGuiEntities present on the panel
	 * @return
	 */
	public List<AbstractGuiEntity> getEntities() {
		return entities;
	}
	
	/**
	 * Returns the list of ArrowComponents present on the panel
	 * @return
	 */
	public List<ArrowComponent> getArrows(){
		// Built fresh on each call in component order; changing it does not remove arrows from the
		// panel.
		List<ArrowComponent> arrowList = new ArrayList<ArrowComponent>();
		for(int i = 0 ; i < getComponentCount() ; i++){
			if(getComponent(i) instanceof ArrowComponent){
				arrowList.add((ArrowComponent)getComponent(i));
			}
		}
		return arrowList;
	}


	public boolean getToConnect() {
		return toConnect;
	}

	public void setToConnect(boolean value) {		
		toConnect = value;
	}
	
	public void setToEntity(AbstractGuiEntity toEntity){
		this.toEntity=toEntity;		
	}
	
	public AbstractGuiEntity getToEntity(){
		return this.toEntity;
	}

	public AbstractGuiEntity getFromEntity() {
		return fromEntity;
	}

	public void setFromEntity(AbstractGuiEntity fromEntity) {
		this.fromEntity = fromEntity;
	}
	
	public String getEntityRepresentation(){
		// Joins with no separator; returns an empty string when there are no entities.
		String s="";
		for(int i=0;i<entities.size();i++){
			s+=entities.get(i).getEntity().toString();
		}
		
		return s;
	}


}
