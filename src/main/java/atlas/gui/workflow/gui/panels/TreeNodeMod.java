package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.datasources.GuiParent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that displays a type string and carries the gui entity returned by getGuiEntity.
 */
public class TreeNodeMod extends DefaultMutableTreeNode{

	private static final long serialVersionUID = 1L;
	private AbstractGuiEntity entity;
	
	/**
	 * Constructs a TreeNode associated with an AbstractGuiEntity
	 * @param entity
	 */
	public TreeNodeMod(AbstractGuiEntity entity){
		super(entity.getType());
		this.entity=entity;		
	}
	
	/**
	 * Constructs a TreeNode starting from a string (node is a folder).
	 * Runtime creates a GuiEntity
	 * @param type
	 */
	public TreeNodeMod(String type){
		super(type);
		// Folder nodes hold a GuiParent, so getGuiEntity never returns null.
		this.entity = new GuiParent(type);
	}
	
	/**
	 * returns the inner GuiEntity
	 * @return
	 */
	public AbstractGuiEntity getGuiEntity(){
		return entity;
	}
	
}
