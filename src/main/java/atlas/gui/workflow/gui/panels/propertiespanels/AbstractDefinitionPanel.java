/*
 * Base for bordered, left-aligned panels that each edit one entity. A subclass supplies the name
 * field, a validity check and a builder that turns the panel's contents into a new entity, and
 * commitChanges swaps that build in for the held entity.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.logic.AbstractEntity;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractDefinitionPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	protected AbstractEntity abstractEntity;

	public AbstractDefinitionPanel(AbstractEntity entity){
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createEtchedBorder());	
		setAbstractEntity(entity);
	}

	public AbstractEntity getAbstractEntity() {
		return abstractEntity;
	}
	
	public void setAbstractEntity(AbstractEntity entity) {
		abstractEntity=entity;
	}
		
	public abstract JTextField getGuiName();
	
	public abstract boolean checkCorrectness();
	
	public abstract AbstractEntity createNewEntityFromPanel();
	
	/**
	 * This stores a fresh object instead of updating the old one, so a caller still holding the
	 * previous entity sees no change.
	 */
	public void commitChanges(){
		abstractEntity= createNewEntityFromPanel();
	}
}
