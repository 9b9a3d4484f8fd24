package atlas.gui.workflow.gui;

import atlas.gui.workflow.gui.datasources.GuiData;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.panels.propertiespanels.AbstractDialogPropertiesPanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.QueryEntity;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This abstract class handles the common state and behavior of all concrete
 * GUI entities.
 */
public abstract class AbstractGuiEntity extends JPanel implements Comparable<AbstractGuiEntity>, Serializable, Transferable {
	
	private static final long serialVersionUID = 1L;
	/** The id of the Entity*/
	protected int id = 0;
	/** The panel that contains the image label and the name label */
	protected JPanel hostPanel;
	/** The path of the picture of the Entity */
	protected String path;
	/** The type of the Entity */
	protected String type = "";
	/** The first image of the Entity */
	protected JLabel jlabel4jtree;
	/** The second image of the Entity */
	protected JLabel jlabel4wf;
	/** A JLabel with the name of the Entity*/
	protected JLabel nameLabel;
	/** The graphic component position */
	protected Point position;
	/**The incoming connection to AbstractGuiEntity*/
	protected List<AbstractGuiEntity> inputs;
	/**The outcoming connection from AbstractGuiEntity**/
	protected List<AbstractGuiEntity> outputs;
	/** The max number of input connection to the AbstractGuiEntity. Default value is 1.*/
	protected int maxInput = 1;
	/** The max number of output connection to the AbstractGuiEntity. Default value is 1.*/
	protected int maxOutput = 1;
	/** The DataFlavor is associated to the AbstractGuiEntity and it is used
	 * for Drag and Drop*/
	private static DataFlavor flavor = new DataFlavor(AbstractGuiEntity.class, "AbstractGuiEntity");

	/**
	 * Business-logic counterpart of this graphical entity; null until setEntity is called.
	 */
	protected AbstractEntity entity;
	
	/**
	 * Null in both constructors; stays null until setPropertiesDialogPanel is called.
	 */
	protected AbstractDialogPropertiesPanel propertiesDialogPanel;
	
	public AbstractGuiEntity(){
		super();
		
		this.type = "";
		// Math.random() is in [0, 1), so the truncated id lies in 0..999; compareTo treats two
		// entities with the same id as equal.
		this.id = (int) (Math.random() * 1000);
		this.maxInput = 1;
		this.maxOutput = 1;
		// Non-opaque, so the workflow panel behind the entity shows through around its icon.
		this.setOpaque(false);
		
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);
		this.position = null;
		
		this.inputs = new ArrayList<AbstractGuiEntity>();
		this.outputs = new ArrayList<AbstractGuiEntity>();
		
		this.hostPanel= new JPanel();
		hostPanel.setOpaque(false);
		hostPanel.setLayout(new BorderLayout());
		
		
		this.nameLabel = new JLabel();
		
		this.propertiesDialogPanel = null;
		
	}
	
	/**
	 * Unlike the no-arg constructor, this one leaves id at 0 and never reassigns type, maxInput or
	 * maxOutput, so their field initialisers ("" and 1) apply.
	 */
	public AbstractGuiEntity(String name) {
		super();
		
		this.setOpaque(false);
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);
		this.position = null;
		this.nameLabel = new JLabel();
		this.nameLabel.setText(name);
		
		this.inputs = new ArrayList<AbstractGuiEntity>();
		this.outputs = new ArrayList<AbstractGuiEntity>();
		
		this.hostPanel= new JPanel();
		hostPanel.setOpaque(false);
		hostPanel.setLayout(new BorderLayout());
		
		this.propertiesDialogPanel = null;
		
	}
	
	/**
	 * @return int The id of the Entity
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Set the id of this Entity to <b>id</b>
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Each entity has a maximum number of input connection that can accept.
	 * @return the int MaxInput
	 * */
	public int getMaxInput() {
		return maxInput;
	}
	
	/**
	 * Each entity has a maximum number of output connection that can create.
	 * @return the int MaxOutput
	 * */
	public int getMaxOutput() {
		return maxOutput;
	}
	
	/**
	 * Return the position of the entity in the Workflow panel
	 * @return the point associated to the entity
	 * */
	
	public Point getPosition() {
		return position;
	}
	
	/**
	 * @return the type of the Entity
	 */
	public String getType() {
		return type;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public abstract String toString();

	/**
	 * @return The small icon of the Entity
	 */
	public Icon getSmallImageIcon() {
		// jlabel4jtree is not created by either constructor; it must be set before this is called.
		return jlabel4jtree.getIcon();
	}
	
	/**
	 * @return The (original)big icon of the Entity
	 * */
	public Icon getBigImageIcon(){
		return jlabel4wf.getIcon();
	}
	
	/**
	 * Return the path where the graphical features of the Entity are stored.
	 * */
	public String getImagePath() {
		return path;
	}


	/**
	 * @return The name JLabel of the Entity
	 */
	public JLabel getNameLabel() {
		return nameLabel;
	}
	
	/**
	 * @param nameLabel JLabel with the name of the Entity
	 */
	public void setNameLabel(JLabel nameLabel) {
		this.nameLabel = nameLabel;
	}


	/**
	 * @param position where to put the Entity in the Workflow panel
	 */
	public void setPosition(Point position) {
		this.position = position;
	}
	
	/**
	 * @param g
	 */
	public void paintComponent(Graphics g) {
		// Only delegates; because the panel is non-opaque, no background is filled.
		super.paintComponent(g);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	/**
	 * @param Entity
	 */
	public int compareTo(AbstractGuiEntity entity) {
		
		// Orders by id ascending. The trailing return is only reached if none of the three
		// comparisons holds.
		int result = 0;
		
		if (this.id < entity.getId())
				return -1;
		
		if (this.id == entity.getId())
			return 0;
		
		if (this.id > entity.getId())
			return 1;
		
		return result;
	}
	
	/**Add the entity to the list of the incoming connections
	 * @param Entity*/
	public void setInput(AbstractGuiEntity entity){
		// Appends without checking maxInput or duplicates; the same entity can be added twice.
		inputs.add(entity);
	}
	
	/**Add the entity to the list of the outcoming connections
	 * @param Entity*/
	public void setOutput(AbstractGuiEntity entity){
		// Appends without checking maxOutput or duplicates.
		outputs.add(entity);
	}
	/**This method return the incoming connection of AbstractGuiEntity
	 * @return List<AbstractGuiEntity>*/
	public List<AbstractGuiEntity> getInputs() {
		// Returns the live list, so changes made by the caller change this entity's connections.
		return inputs;
	}

	/**This method return the outcoming connection of AbstractGuiEntity
	 * @return List<AbstractGuiEntity>*/
	public List<AbstractGuiEntity> getOutputs() {
		return outputs;
	}
	/**Return the first icon of the Entity, used in the JTree
	 * @return the JLabel for the JTree*/
	public JLabel getJlabel4jtree(){
		return jlabel4jtree;
	}
	
	/**Return the second icon of the Entity, used in the Workflow panel
	 * @return the JLabel for the Workflow panel*/
	public JLabel getJlabel4wf(){
		return jlabel4wf;
	}
	
	/**Transform the first icon (small) to the second icon (big) and put this in the host panel*/
	public void transformToWF(){
		// Both labels must already be set. Swaps the small tree icon for the big workflow icon in
		// hostPanel.
		hostPanel.remove(jlabel4jtree);
		hostPanel.add(jlabel4wf, BorderLayout.CENTER);
	}
	/**Return the associated business logic Entity
	 * @return AbstractEntity*/
	public AbstractEntity getEntity() {
		return entity;
	}
	
	/**Set the business logic Entity related to the graphical Entity
	 * @param entity*/
	public void setEntity(AbstractEntity entity) {
		this.entity = entity;
		// The queries wired to this item take the new entity too, by the rules of a drawn arrow:
		// a query that this data item feeds reads from it, a query that feeds this item inserts into it.
		for (AbstractGuiEntity out : outputs)
			if (this instanceof GuiData && out instanceof GuiQuery)
				((QueryEntity) out.getEntity()).setFromClause(entity);
		for (AbstractGuiEntity in : inputs)
			if (in instanceof GuiQuery)
				((QueryEntity) in.getEntity()).setInsertIntoClause(entity);
	}
	/**Return the Object that must be transfered*/
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Any flavor other than the single static one is rejected, as the Transferable contract
		// requires.
		if (!isDataFlavorSupported(flavor)){
			throw new UnsupportedFlavorException(flavor);
		}
		// The component itself is handed over, not a copy.
		return this;
	}
	/**Return the DataFlavor that is associated to the Object to transfer*/
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// A new array on every call, so a caller changing it cannot alter the flavor list seen by
		// others.
		DataFlavor[] flavor = {AbstractGuiEntity.flavor};
		
		return flavor;
	}
	/**Check if the DataFlavor is supported
	 * @return boolean*/
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Only the one flavor built for AbstractGuiEntity.class is accepted.
		return AbstractGuiEntity.flavor.equals(flavor);
	}

	public AbstractDialogPropertiesPanel getPropertiesDialogPanel() {
		return propertiesDialogPanel;
	}

	public void setPropertiesDialogPanel(
			AbstractDialogPropertiesPanel propertiesDialogPanel) {
		this.propertiesDialogPanel = propertiesDialogPanel;
	}
	
}
