/*
 * Drag source for a JTree that only copies: it does not export the node's entity but a new object
 * of the same class, made through its no-argument constructor, so each drop gets its own instance
 * and the tree's entity stays in place.
 */
package atlas.gui.workflow.gui.dnd;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.operators.GuiAggregate;
import atlas.gui.workflow.gui.panels.TreeNodeMod;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

public class TreeTransferHandlerMod extends TransferHandler {

	private static final long serialVersionUID = 1L;
	private JTree jtree;
	
	@Override
	public int getSourceActions(JComponent c)
	{
		return TransferHandler.COPY;
	}
	

	@Override
	public Transferable createTransferable(JComponent c)
	{
		
		if(c instanceof JTree)
		{
			jtree = (JTree) c;
			TreeNodeMod tnm = (TreeNodeMod) jtree.getLastSelectedPathComponent();
			AbstractGuiEntity abstractGuiEntity = null;// a fresh instance of the selected entity's class is dragged
			Class<?> entityDefinition = null;
			try {
				// The instance is built before the leaf and aggregate checks, so it is made even
				// for nodes that are refused; if construction fails, the error is printed and a
				// null result means no drag starts.
				entityDefinition =Class.forName(tnm.getGuiEntity().getClass().getName());
				abstractGuiEntity = (AbstractGuiEntity) entityDefinition.newInstance();
			} catch (Exception e) {
				System.out.println("error on guientity creation at runtime!");
				e.printStackTrace();
			}
		
			if(tnm.getChildCount() > 0){
				return null;}
			else if(tnm.getGuiEntity() instanceof GuiAggregate){
				return null;}
			else{ return abstractGuiEntity;}	
		}
		return null;

	}

	@Override
	public void exportDone(JComponent source,Transferable data,int action)
	{
		super.exportDone(source, data, action);
	}

}
