/*
 * Drop target for a WorkflowPanel: it accepts transfers that carry an AbstractGuiEntity, places
 * the entity on the panel at the drop point, sizes it from its big icon and attaches a
 * WorkflowPanelMouseHandler.
 */
package atlas.gui.workflow.gui.dnd;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.panels.WorkflowPanel;
import atlas.gui.workflow.gui.panels.actions.WorkflowPanelMouseHandler;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseAdapter;
import java.io.IOException;

import javax.swing.TransferHandler;

public class WorkflowPanelTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 1L;
	WorkflowPanel wp;
	/**
	 * This flavor and the one built in canImport have the same representation class, so they
	 * compare equal.
	 */
	private DataFlavor flavor = new DataFlavor(AbstractGuiEntity.class, "AbstractGuiEntity");
	public WorkflowPanelTransferHandler(WorkflowPanel p)
	{
		super();
		wp = p;
	}
	
	@Override
	public boolean canImport(TransferSupport info)
	{ 
		Transferable tr  = info.getTransferable();
		DataFlavor flavor1 = new DataFlavor();
		flavor1 = new DataFlavor(AbstractGuiEntity.class,"AbstractGuiEntity");
		Object o=null;
		try {
			o = tr.getTransferData(flavor1);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Returning false makes Swing refuse the drop, and importData is not called.
		if(!info.isDataFlavorSupported(flavor))
		{
			System.out.println("not flavor supported!");
			return false;
		}
		return true;
	}
	
	@Override
	public boolean importData(TransferSupport info)
	{
		// Paste and any other import that is not a drop is refused.
		if(!info.isDrop())
		{
			System.out.println("info error on drop!!");
			return false;
		}
		try {
			// Any exception in this block is printed, and the drop fails.
			AbstractGuiEntity entity= (AbstractGuiEntity) info.getTransferable().getTransferData(flavor);
			// The panel comes from the drop itself, so entities are added to whichever panel
			// received the drop.
			wp = (WorkflowPanel) info.getComponent();
			entity.transformToWF();
			// The drop point, in the panel's coordinates, wherever the pointer is now.
			Point p = info.getDropLocation().getDropPoint();
			entity.setPosition(p);
			// The width is twice the icon width, and the height is the icon height plus 15; a
			// 40x30 icon gives 80x45 bounds.
			entity.setBounds(p.x, p.y, 2*entity.getBigImageIcon().getIconWidth(), entity.getBigImageIcon().getIconHeight()+15);
			wp.addEntity(entity);
			wp.revalidate();
			
			// One handler instance receives both click and motion events for this entity.
			MouseAdapter mouseListener = new WorkflowPanelMouseHandler(wp);
			entity.addMouseMotionListener(mouseListener);
			entity.addMouseListener(mouseListener);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
