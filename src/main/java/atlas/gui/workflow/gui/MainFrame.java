package atlas.gui.workflow.gui;

import atlas.gui.workflow.gui.panels.EntitiesTreePanel;
import atlas.gui.workflow.gui.panels.MenuPanel;
import atlas.gui.workflow.gui.panels.PropertiesTabbedPane;
import atlas.gui.workflow.gui.panels.ServerEntitiesTreePanel;
import atlas.gui.workflow.gui.panels.ToolbarPanel;
import atlas.gui.workflow.gui.panels.WorkflowPanel;
import atlas.gui.workflow.utility.TabButtonPane;
import atlas.gui.workflow.utility.Workspace;
import atlas.gui.workflow.xmlpackage.LoadXMLAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The MainFrame panel represents the main window of the GUI. It manages all others sub-panels like
 * ToolbarPanel, MenuPanel, and WorkflowPanel. Most of its layout
 * is managed by SplitPanes to make the panels resizable.
 * 
 * @see atlas.gui.workflow.gui.panels.MenuPanel
 * @see atlas.gui.workflow.gui.panels.ToolbarPanel
 * @see atlas.gui.workflow.gui.panels.WorkflowPanel
 */

public class MainFrame extends JFrame{

	private static final long serialVersionUID = 1L;

	JFrame logoFrame;
	
	private MenuPanel menuPanel;
	private ToolbarPanel toolbarPanel;
	
	JSplitPane mainSplitPanel;
	private EntitiesTreePanel jtreePanel;
	private ServerEntitiesTreePanel serverPanel;
	private WorkflowPanel workflowPanel;
	private JTabbedPane tabbedCenterPane;
	private PropertiesTabbedPane tabbedSouthPane;
	
	private JSplitPane centerSplitPanel;
	private JSplitPane westSplitPanel;
	
	public MainFrame(){
		
		super();
		
		
		// Preferred size is the full Workspace screen size; pack below applies it.
		this.setPreferredSize(Workspace.screenSize);
		
		setTitle("Stream Mill Client GUI");
		setIconImage(Toolkit.getDefaultToolkit().getImage("atlas.gui.workflow.images/streamMillIcon.gif"));
		setResizable(true);

		// Add JTree
		jtreePanel = new EntitiesTreePanel(); // ENTITIES TREE PANEL
		// Hidden until updateAfterLogin makes it visible.
		jtreePanel.setVisible(false);
		
		// serverPanel is still null here, so the bottom half starts empty until updateAfterLogin
		// adds one.
		westSplitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jtreePanel, serverPanel);
		westSplitPanel.setDividerSize(8);
		
		// CENTER PANEL
		tabbedCenterPane = new JTabbedPane();
		
		
		// Add workflow panel
		workflowPanel = new WorkflowPanel(); // WORKFLOW PANEL
		// Two thirds of the screen. For a 1920 x 1080 screen this gives 1280 x 720.
		workflowPanel.setPreferredSize(
				new Dimension((int)Math.round(Workspace.screenSize.width / 1.5), (int)Math.round(Workspace.screenSize.height / 1.5))
		);
		
		// set and print the working directory
		System.setProperty("user.dir", "./bin/atlas.gui.workflow");
		File dir1 = new File ("."); 
		File dir2 = new File ("..");
		
		try {
		  System.out.println ("Current dir : " + dir1.getCanonicalPath());
		  System.out.println ("Parent  dir : " + dir2.getCanonicalPath());
		}
		catch(Exception e) {
		  e.printStackTrace();
		}
		
		ImageIcon wfIcon = new ImageIcon("./images/wftab.JPG");
		
		// Runs before addTab, so the tab count is 0 and the title is "workflow0".
		TabButtonPane tabButtonPane = new TabButtonPane("workflow"+tabbedCenterPane.getTabCount(),wfIcon,tabbedCenterPane);
		
		tabbedCenterPane.addTab("", workflowPanel);
		// Index 0 is right only because this is the first tab added.
		tabbedCenterPane.setTabComponentAt(0,tabButtonPane);
		
		tabbedSouthPane = new PropertiesTabbedPane();
		
		centerSplitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabbedCenterPane, tabbedSouthPane);
		centerSplitPanel.setDividerSize(4);
		
		menuPanel = new MenuPanel(tabbedCenterPane);
		toolbarPanel = new ToolbarPanel(tabbedCenterPane);
		
		JPanel northMenuPanel = new JPanel();
		northMenuPanel.setLayout(new BorderLayout());
		northMenuPanel.add(menuPanel,BorderLayout.NORTH);
		northMenuPanel.add(toolbarPanel, BorderLayout.CENTER);
		
		
		this.add(northMenuPanel,BorderLayout.NORTH);
				
		// Both XML actions are bound to this first workflow panel.
		LoadXMLAction.wp = workflowPanel;
		menuPanel.savexmlaction.wp = workflowPanel;
		
		
		
		// Add JSplitPane to the utility panel to make them resizable
		mainSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
										westSplitPanel, 
										centerSplitPanel);
		
		
		mainSplitPanel.setDividerSize(8);
		
		
		// GUI CONFIGURATION
		this.add(mainSplitPanel, BorderLayout.CENTER);
		pack();
		
		
		
		
	}

	
	
	public MenuPanel getMenuPanel() {
		return menuPanel;
	}



	public EntitiesTreePanel getJtreePanel() {
		return jtreePanel;
	}



	public WorkflowPanel getWorkflowPanel() {
		return workflowPanel;
	}



	public JTabbedPane getTabbedCenterPane() {
		return tabbedCenterPane;
	}
	
	public JTabbedPane getTabbedSouthPane() {
		return tabbedSouthPane;
	}
	
	public JSplitPane getCenterSplitPanel(){
		return centerSplitPanel;
	}



	/**
	 * @param serverPanel the serverPanel to set
	 */
	public void setServerPanel(ServerEntitiesTreePanel serverPanel) {
		this.serverPanel = serverPanel;
	}



	/**
	 * @return the serverPanel
	 */
	public ServerEntitiesTreePanel getServerPanel() {
		return serverPanel;
	}
	

	public void updateAfterLogin(){
		jtreePanel.setVisible(true);
		// A fresh server panel is built on every login. It takes the split pane's bottom slot,
		// replacing the panel of an earlier login.
		serverPanel = new ServerEntitiesTreePanel();
		westSplitPanel.setBottomComponent(serverPanel);
		toolbarPanel.updateAfterLogin();
	}
	
	public void updateAfterLogout(){
		jtreePanel.setVisible(false);
		westSplitPanel.remove(serverPanel);
		// The reference is dropped so the next login builds a new panel.
		serverPanel = null;
		toolbarPanel.updateAfterLogout();
	}
	
	
}
