/*
 * Builds the component palette: a single-selection JTree whose nodes each wrap a newly built GUI
 * entity, drawn by a custom renderer inside a scroll pane. Nodes can be dragged out through the
 * custom transfer handler, and mouse events go to a handler given this panel. Selection events are
 * received but ignored.
 */
package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.gui.datasources.GuiData;
import atlas.gui.workflow.gui.datasources.GuiParent;
import atlas.gui.workflow.gui.datasources.GuiStdOut;
import atlas.gui.workflow.gui.datasources.GuiStream;
import atlas.gui.workflow.gui.datasources.GuiTable;
import atlas.gui.workflow.gui.dnd.TreeTransferHandlerMod;
import atlas.gui.workflow.gui.operators.GuiAggregate;
import atlas.gui.workflow.gui.operators.GuiCUDA;
import atlas.gui.workflow.gui.operators.GuiExternalFunction;
import atlas.gui.workflow.gui.operators.GuiOperator;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.operators.GuiStandardAggregate;
import atlas.gui.workflow.gui.operators.GuiUDA;
import atlas.gui.workflow.gui.operators.GuiWUDA;
import atlas.gui.workflow.gui.panels.actions.EntitiesTreeMouseHandler;
import atlas.gui.workflow.utility.Workspace;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

public class EntitiesTreePanel extends JPanel implements TreeSelectionListener {
  private JTree entitiesTree;

  private JScrollPane scrollPane;

  private static final long serialVersionUID = 1L;

  public EntitiesTreePanel() {

    // The hierarchy built below: the root holds Data (Stream, Table), Operator (Aggregate with
    // Std, UDA, WUDA and C-UDA children, then Query), External Function and StdOut. Sibling order
    // follows add order.
    TreeNodeMod rootNode = new TreeNodeMod(new GuiParent("atlas.gui.workflow Components"));

    TreeNodeMod dataRootNode = new TreeNodeMod(new GuiData());
    rootNode.add(dataRootNode);
    TreeNodeMod streamDataRoot = new TreeNodeMod(new GuiStream());
    dataRootNode.add(streamDataRoot);
    TreeNodeMod tableDataRoot = new TreeNodeMod(new GuiTable());
    dataRootNode.add(tableDataRoot);

    // Each node constructs a full entity panel, so every icon file is loaded when the tree is
    // built.
    TreeNodeMod operatorRootNode = new TreeNodeMod(new GuiOperator());
    rootNode.add(operatorRootNode);
    TreeNodeMod aggregateRootNode = new TreeNodeMod(new GuiAggregate());
    operatorRootNode.add(aggregateRootNode);
    TreeNodeMod standardAggrRootNode = new TreeNodeMod(new GuiStandardAggregate());
    aggregateRootNode.add(standardAggrRootNode);
    TreeNodeMod udaRootNode = new TreeNodeMod(new GuiUDA());
    aggregateRootNode.add(udaRootNode);
    TreeNodeMod wudaRootNode = new TreeNodeMod(new GuiWUDA());
    aggregateRootNode.add(wudaRootNode);
    TreeNodeMod cudaRootNode = new TreeNodeMod(new GuiCUDA());
    aggregateRootNode.add(cudaRootNode);
    TreeNodeMod queryRootNode = new TreeNodeMod(new GuiQuery());
    operatorRootNode.add(queryRootNode);

    TreeNodeMod extFunctRootNode = new TreeNodeMod(new GuiExternalFunction());
    rootNode.add(extFunctRootNode);
    TreeNodeMod stdoutDataRoot = new TreeNodeMod(new GuiStdOut());
    rootNode.add(stdoutDataRoot);

    entitiesTree = new JTree(rootNode);
    entitiesTree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);
    entitiesTree.addTreeSelectionListener(this);
    entitiesTree.setCellRenderer(new TreeIconsRendering());

    // Dragging needs both this flag and the transfer handler set next; that handler creates the
    // data a dragged node carries.
    entitiesTree.setDragEnabled(true);
    entitiesTree.setTransferHandler(new TreeTransferHandlerMod());
    // The handler receives this panel, not the tree.
    entitiesTree.addMouseListener(new EntitiesTreeMouseHandler(this));

    scrollPane = new JScrollPane(entitiesTree);
    add(scrollPane);

    // Set size to the entity tree panel
    scrollPane.setPreferredSize(null);
    // Width is one sixth of the frame width by integer division, and height is the frame height
    // divided by 2.3, rounded. For example, a 1200 by 800 frame gives 200 by 348.
    Dimension d = new Dimension(Workspace.preferredFrameSize.width / 6,
        (int) Math.round(Workspace.preferredFrameSize.height / 2.3));
    scrollPane.setPreferredSize(d);
  }

  /**
   * Only delegates to JPanel painting; no custom drawing is done.
   */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g); // paints background
  }

  /**
   * Selection changes arrive here, but nothing is done with them.
   */
  @Override
  public void valueChanged(TreeSelectionEvent event) {
  }

  public JTree getEntitiesTree() {
    return entitiesTree;
  }

  /**
   * Replaces only the field. The scroll pane keeps showing the tree built in the constructor,
   * along with its listeners and handlers.
   */
  public void setEntitiesTree(JTree entitiesTree) {
    this.entitiesTree = entitiesTree;
  }
}
