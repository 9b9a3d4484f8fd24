/*
 * Drag source for a JTree that only copies: it hands over the selected node's own entity object as
 * the Transferable, so the tree and the drop target share one instance.
 */
package atlas.gui.workflow.gui.dnd;

import atlas.gui.workflow.gui.operators.GuiAggregate;
import atlas.gui.workflow.gui.panels.TreeNodeMod;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

public class ServerTreeTransferHandler extends TransferHandler {
	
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
			// Only leaves that do not allow children can be dragged, and never aggregates;
			// returning null means no drag starts.
			if(tnm.getChildCount() <= 0 && !tnm.getAllowsChildren())
			{
				if(tnm.getGuiEntity() instanceof GuiAggregate){return null;}
				else{ return tnm.getGuiEntity();}	
			}
			else
				{return null;}
			
		}
		else	
			{return null;}
		
	}

	@Override
	public void exportDone(JComponent source,Transferable data,int action)
	{
		super.exportDone(source, data, action);
	}

}
