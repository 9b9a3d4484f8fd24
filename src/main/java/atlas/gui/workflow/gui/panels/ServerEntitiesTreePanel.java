/*
 * Builds a Swing tree of server entities grouped under fixed category folders and refreshes each
 * folder's leaves from the server. The constructor creates the root and folder nodes, fills the
 * stream, table, UDA, WUDA, CUDA and query folders through the Commands loaders, and places the
 * tree in a sized scroll pane. Each loader wraps every returned entity in a matching Gui object,
 * adds it as a leaf under its folder, and then reloads only that folder in the shared
 * DefaultTreeModel. Selecting a folder node, or calling manualTreeUpdate with a category code,
 * clears that folder and runs its loader again.
 */
package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.gui.datasources.GuiData;
import atlas.gui.workflow.gui.datasources.GuiParent;
import atlas.gui.workflow.gui.datasources.GuiStream;
import atlas.gui.workflow.gui.datasources.GuiTable;
import atlas.gui.workflow.gui.dnd.ServerTreeTransferHandler;
import atlas.gui.workflow.gui.operators.GuiAggregate;
import atlas.gui.workflow.gui.operators.GuiCUDA;
import atlas.gui.workflow.gui.operators.GuiExternalFunction;
import atlas.gui.workflow.gui.operators.GuiOperator;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.operators.GuiStandardAggregate;
import atlas.gui.workflow.gui.operators.GuiUDA;
import atlas.gui.workflow.gui.operators.GuiWUDA;
import atlas.gui.workflow.gui.panels.actions.ServerPanelMouseHandler;
import atlas.gui.workflow.logic.CUserDefinedAggregateEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.logic.TableEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;
import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.Workspace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class represent the frame containing all the server entities that can be
 * represented in the workflow.
 * <p>The entities are organized in a tree. Each entity is divided
 * according his type. The entities of the same type are contained into an
 * imaginary folder.</p>
 */
public class ServerEntitiesTreePanel extends JPanel implements TreeSelectionListener {
	private static final long serialVersionUID = 1L;
	
    private JTree entitiesTreeFromServer;
    private DefaultTreeModel treeModel;
    private JScrollPane scrollPane;
    /**
     * Initialised at its declaration so it already exists when the constructor body builds the
     * tree model on it.
     */
    private TreeNodeMod rootNode = new TreeNodeMod(new GuiParent("Server Components"));
    /**
     * Category folders, created once in the constructor and kept for the panel's life; refreshes
     * replace only their children, never the folder nodes themselves.
     */
    private TreeNodeMod dataRootNode;
    private TreeNodeMod streamRootNode;
    private TreeNodeMod tableRootNode;
    private TreeNodeMod operatorRootNode;
    private TreeNodeMod aggregateRootNode;
    private TreeNodeMod stdAggrRootNode;
    private TreeNodeMod udaRootNode;
    private TreeNodeMod wudaRootNode;
    private TreeNodeMod cudaRootNode;
    private TreeNodeMod queryRootNode;
    private TreeNodeMod extFuncRootNode;
    
    /**
     * Constructor for a new instance of ServerEntitiesTreePanel.
     */
    public ServerEntitiesTreePanel() {
		// The model must be assigned before any loader runs, because every loader ends with
		// treeModel.reload on its folder.
		treeModel = new DefaultTreeModel(rootNode); 	
        
        entitiesTreeFromServer = new JTree(treeModel);
  		// With single selection, getLastSelectedPathComponent in valueChanged always names the one
  		// node the user picked.
  		entitiesTreeFromServer.getSelectionModel().setSelectionMode
  		(TreeSelectionModel.SINGLE_TREE_SELECTION);
  		entitiesTreeFromServer.addTreeSelectionListener(this);
  		entitiesTreeFromServer.setCellRenderer(new TreeIconsRendering());
  		entitiesTreeFromServer.setDragEnabled(true);
  		// Dragging a node out of the tree is handled by ServerTreeTransferHandler; right clicks
  		// and other mouse events go to ServerPanelMouseHandler, which gets this panel.
  		entitiesTreeFromServer.setTransferHandler(new ServerTreeTransferHandler());
  		entitiesTreeFromServer.addMouseListener(new ServerPanelMouseHandler(this));
        
        dataRootNode = new TreeNodeMod(new GuiData());
        rootNode.add(dataRootNode);
        streamRootNode = new TreeNodeMod(new GuiStream());
        // Each folder is filled before it is attached to its parent; the whole tree is only shown
        // once the scroll pane is added below.
        loadsStreamFromServer();
        dataRootNode.add(streamRootNode);
        tableRootNode = new TreeNodeMod(new GuiTable());
        loadsTableFromServer();
        dataRootNode.add(tableRootNode);
        operatorRootNode = new TreeNodeMod(new GuiOperator());
        rootNode.add(operatorRootNode);
        aggregateRootNode = new TreeNodeMod(new GuiAggregate());
        operatorRootNode.add(aggregateRootNode);
        // The standard aggregate folder has no loader here, and neither manualTreeUpdate nor
        // valueChanged refreshes it.
        stdAggrRootNode = new TreeNodeMod(new GuiStandardAggregate());
        aggregateRootNode.add(stdAggrRootNode);
        udaRootNode = new TreeNodeMod(new GuiUDA());
        loadsUDAFromServer();
        aggregateRootNode.add(udaRootNode);
        wudaRootNode = new TreeNodeMod(new GuiWUDA());
        loadsWUDAFromServer();
        aggregateRootNode.add(wudaRootNode);
        cudaRootNode = new TreeNodeMod(new GuiCUDA());
        loadsCUDAFromServer();
        aggregateRootNode.add(cudaRootNode);
        queryRootNode = new TreeNodeMod(new GuiQuery());
        loadsQueryFromServer();
        operatorRootNode.add(queryRootNode);
        // External functions get a folder but no loader; both refresh paths only clear it.
        extFuncRootNode = new TreeNodeMod(new GuiExternalFunction());
        rootNode.add(extFuncRootNode);
        
        scrollPane = new JScrollPane(entitiesTreeFromServer);
        add(scrollPane);
        // The size is derived from the workspace frame size: for a 1200 by 800 frame the pane
        // would be 200 wide and 800/2.3 = 347.8, rounded to 348, high.
        scrollPane.setPreferredSize(null);
        Dimension d = new Dimension(Workspace.preferredFrameSize.width/6, (int) Math.round(Workspace.preferredFrameSize.height/2.3));
        scrollPane.setPreferredSize(d);
	}
    
    /**
     * Manually loads the entities from the server.
     * @param entity an integer rappresenting an entity in the GUI
     */
    public void manualTreeUpdate(int entity) {
    	// Codes map to folders: 1 stream, 2 table, 3 UDA, 4 WUDA, 5 CUDA, 6 query, 7 external
    	// functions (cleared only); any other value does nothing. Children are removed before
    	// reloading because the loaders only append, so skipping the removal would duplicate every
    	// leaf.
    	switch(entity) {
	    	case 1 :
	    		streamRootNode.removeAllChildren();
	    		loadsStreamFromServer();
	            break;   		
	    	case 2 : 
	    		tableRootNode.removeAllChildren();
	    		loadsTableFromServer();    		
	            break;
	    	case 3 : 
	    		udaRootNode.removeAllChildren();
	    		loadsUDAFromServer();
	            break;
	    	case 4 :
	    		wudaRootNode.removeAllChildren();
	    		loadsWUDAFromServer();
	    		break;
	    	case 5 :
	    		cudaRootNode.removeAllChildren();
	    		loadsCUDAFromServer();
	    		break;
	    	case 6 :
	    		queryRootNode.removeAllChildren();
	    		loadsQueryFromServer();
	    		break;
	    	case 7 :
	    		extFuncRootNode.removeAllChildren();
	    		break;
	    	default: 
    	}    		
    }

	/**
	 * Method that will be called when the user selects an entity. All the
	 * entities will be reloaded from the server.
	 * @param event the tree selection event
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		// The last selected component is null when the selection is cleared, which also fires this
		// listener.
		if(((JTree)event.getSource()).getLastSelectedPathComponent() != null){
			
			// get the selected JPanel by the Tree
			TreeNodeMod selectedNode = (TreeNodeMod)((JTree)event.getSource()).getLastSelectedPathComponent();
			
			// Loader leaves hold the same Gui types as their folders but have allowsChildren set
			// to false, so this test is what stops a click on a single entity from reloading its
			// folder. Folders whose entity matches none of the types below are ignored.
			if(selectedNode.getAllowsChildren()) {
				if(selectedNode.getGuiEntity() instanceof GuiStream) {
					streamRootNode.removeAllChildren();
					loadsStreamFromServer();
					System.out.println("Value Changed");					
				} else if(selectedNode.getGuiEntity() instanceof GuiTable) {
					tableRootNode.removeAllChildren();
					loadsTableFromServer();					
				} else if(selectedNode.getGuiEntity() instanceof GuiUDA) {
					udaRootNode.removeAllChildren();
					loadsUDAFromServer();
				} else if(selectedNode.getGuiEntity() instanceof GuiWUDA) {
					wudaRootNode.removeAllChildren();
					loadsWUDAFromServer();
				} else if(selectedNode.getGuiEntity() instanceof GuiCUDA) {
					cudaRootNode.removeAllChildren();
					loadsCUDAFromServer();
				} else if(selectedNode.getGuiEntity() instanceof GuiQuery) {
					queryRootNode.removeAllChildren();
					loadsQueryFromServer();
				} else if(selectedNode.getGuiEntity() instanceof GuiExternalFunction) {
					extFuncRootNode.removeAllChildren();
				}				
			}	
		}
	}
	
	/**
	 * This method opens a connection with the server and reloads 
	 * the stream sources entities.
	 */
	public void loadsStreamFromServer() {
		// Only the map's values are used; leaves appear in the map's iteration order.
		Map<String, StreamEntity> streamMap = Commands.loadsStreamFromServer();
		
		Set<Map.Entry<String, StreamEntity>>streamSet=streamMap.entrySet();
		Iterator<Map.Entry<String, StreamEntity>>i=streamSet.iterator();
		
		while(i.hasNext()) {
			StreamEntity entity=i.next().getValue();
			
			GuiStream guiStream= new GuiStream();
			guiStream.setEntity(entity);
			// The name label text is what TreeIconsRendering later shows as the leaf's text.
			guiStream.getNameLabel().setText(guiStream.getEntity().getNameEntity());
			
			TreeNodeMod entityElement = new TreeNodeMod(guiStream);
			// Marking the node childless makes it a leaf for both valueChanged and the renderer.
			entityElement.setAllowsChildren(false);
			streamRootNode.add(entityElement);
		}
		
		// Fires a structure change for this folder only, so the JTree re-reads its children
		// without rebuilding the rest of the tree.
		treeModel.reload(streamRootNode);
	}
	
	/**
	 * This method opens a connection with the server and reloads 
	 * the table sources entities.
	 */
	private void loadsTableFromServer() {
		// Unlike the stream loader, this one receives a list, so leaves keep the list's order.
		List<TableEntity> list = Commands.loadsTableFromServer();
		
		for(int i=0; i< list.size(); i++) {
			TableEntity entity = list.get(i);

			GuiTable guiTable= new GuiTable();
			guiTable.setEntity(entity);
			guiTable.getNameLabel().setText(guiTable.getEntity().getNameEntity());
			
			TreeNodeMod entityElement = new TreeNodeMod(guiTable);
			entityElement.setAllowsChildren(false);
			tableRootNode.add(entityElement);
		}
		treeModel.reload(tableRootNode);
	}
	
	/**
	 * This method opens a connection with the server and reloads 
	 * the uda entities.
	 */
	private void loadsUDAFromServer() {
		// Same pattern as the table loader, for user defined aggregates.
		List<UserDefinedAggregateEntity> list = Commands.loadsUDAFromServer();
		
		for(int i = 0; i < list.size(); i++) {
			UserDefinedAggregateEntity entity = list.get(i);
			GuiUDA guiUDA= new GuiUDA();
			guiUDA.setEntity(entity);
			guiUDA.getNameLabel().setText(guiUDA.getEntity().getNameEntity());
			
			TreeNodeMod entityElement = new TreeNodeMod(guiUDA);
			entityElement.setAllowsChildren(false);
			udaRootNode.add(entityElement);
		}
		treeModel.reload(udaRootNode);
	}
	
	/**
	 * This method opens a connection with the server and reloads 
	 * the wuda entities.
	 */	
	private void loadsWUDAFromServer() {
		// Same pattern, for windowed user defined aggregates.
		List<WindowedUserDefinedAggregateEntity> list = Commands.loadsWUDAFromServer();
		
		for(int i = 0; i < list.size(); i++) {
			WindowedUserDefinedAggregateEntity entity = list.get(i);
			GuiWUDA guiWUDA= new GuiWUDA();
			guiWUDA.setEntity(entity);
			guiWUDA.getNameLabel().setText(guiWUDA.getEntity().getNameEntity());
			
			TreeNodeMod entityElement = new TreeNodeMod(guiWUDA);
			entityElement.setAllowsChildren(false);
			wudaRootNode.add(entityElement);
		}
		treeModel.reload(wudaRootNode);
	}
	
	/**
	 * This method opens a connection with the server and reloads 
	 * the cuda entities.
	 */
	private void loadsCUDAFromServer() {
		// Same pattern, for the CUDA aggregates.
		List<CUserDefinedAggregateEntity> list = Commands.loadsCUDAFromServer();
		
		for(int i = 0; i < list.size(); i++) {
			CUserDefinedAggregateEntity entity = list.get(i);
			GuiCUDA guiCUDA= new GuiCUDA();
			guiCUDA.setEntity(entity);
			guiCUDA.getNameLabel().setText(guiCUDA.getEntity().getNameEntity());
			
			TreeNodeMod entityElement = new TreeNodeMod(guiCUDA);
			entityElement.setAllowsChildren(false);
			cudaRootNode.add(entityElement);
		}
		treeModel.reload(cudaRootNode);
	}
	
	/**
	 * This method opens a connection with the server and reloads 
	 * the query entities.
	 */
	private void loadsQueryFromServer() {
		// Same pattern as the stream loader: a map whose keys are ignored.
		Map<String, QueryEntity> queryMap = Commands.loadsQueryFromServer();
		
		Set<Map.Entry<String, QueryEntity>>querySet=queryMap.entrySet();
		Iterator<Map.Entry<String, QueryEntity>> i=querySet.iterator();
		
		while(i.hasNext()) {
			QueryEntity entity=i.next().getValue();
			
			GuiQuery guiQuery= new GuiQuery();
			guiQuery.setEntity(entity);
			guiQuery.getNameLabel().setText(guiQuery.getEntity().getNameEntity());
			
			TreeNodeMod entityElement = new TreeNodeMod(guiQuery);
			entityElement.setAllowsChildren(false);
			queryRootNode.add(entityElement);
		}
		
		treeModel.reload(queryRootNode);
	}

	public JTree getEntitiesTreeFromServer() {
		return entitiesTreeFromServer;
	}

	/**
	 * Replacing the field does not move the listener, renderer, transfer handler or scroll pane
	 * set up in the constructor; they stay on the original tree.
	 */
	public void setEntitiesTreeFromServer(JTree entitiesTreeFromServer) {
		this.entitiesTreeFromServer = entitiesTreeFromServer;
	}	
}
