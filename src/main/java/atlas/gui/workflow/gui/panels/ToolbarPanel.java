/*
 * Builds the workflow GUI toolbar, whose eight buttons open user, login and logout dialogs, add or
 * clear workflow tabs in the shared JTabbedPane, send a workflow's queries to the server, open a
 * monitoring window and ask the server to send data on a port. Only the new-user and login buttons
 * start enabled; updateAfterLogin and updateAfterLogout switch the others on or off, so the login
 * handling must call them. The workflow actions cast the selected tab to WorkflowPanel, so every
 * tab added to the pane is expected to hold one.
 */
package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.monitoring.MonitoringEngineFrame;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.loginpackage.LoginPanel;
import atlas.gui.workflow.loginpackage.LogoutPanel;
import atlas.gui.workflow.loginpackage.UserPanel;
import atlas.gui.workflow.utility.CheckCorrectness;
import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.TabButtonPane;
import atlas.gui.workflow.utility.Workspace;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

/**
 * This class aims to set the toolbar of the workflow GUI.
 */
public class ToolbarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private; the update methods walk all of its components, separators included.
	 */
	JToolBar toolbar;
	JTabbedPane workflowTabbedPane;
	
	private JButton newUserButton;
	private JButton loginButton;
	private JButton logoutButton;
	private JButton newWorkflowButton;
	private JButton resetWorkflowButton;
	private JButton executeWorkflowButton;
	private JButton executeMonitorButton;
	private JButton sendDataButton;
	
	public ToolbarPanel(JTabbedPane wfTabbedPane) {
				
		workflowTabbedPane = wfTabbedPane;
		
		setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbar = new JToolBar();
				
		// NEW USER
	
		ImageIcon image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/newuser_small.JPG");
		newUserButton = new JButton(image);
	
		newUserButton.setToolTipText("Creates a new user");
		
		newUserButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;

						public void actionPerformed(ActionEvent e) {
	                    	UserPanel userPanel = new UserPanel();
	                        userPanel.showDialog(null, "New User");
	    				}
	               });
		
		// LOGIN
				
		image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/login_small.JPG");
		loginButton = new JButton(image);
		
		loginButton.setToolTipText("Login");
		
		loginButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;

						public void actionPerformed(ActionEvent e) {							
	                		// A null login name means nobody is logged in; a second login while
	                		// one is active is refused with a warning.
	                		if(Workspace.getLoginName() == null) {
	     						LoginPanel loginpanel = new LoginPanel();
	     						loginpanel.showDialog(null, "User Login");
	                		} else {
	                			JOptionPane.showMessageDialog(null, "You are already login with the user: " + Workspace.getLoginName() + "! \n " +
	                					"Try to Logout before!", "Already logged", JOptionPane.WARNING_MESSAGE);
	                		}
	    				}
	               });
		
		
		// LOGOUT
				
		image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/logout_small.JPG");
		logoutButton = new JButton(image);
		// Disabled until updateAfterLogin runs, like every button below.
		logoutButton.setEnabled(false);
	
		logoutButton.setToolTipText("Logout");
		
		logoutButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;

						public void actionPerformed(ActionEvent e) {
	                    	LogoutPanel logoutpanel = new LogoutPanel();
	                    	logoutpanel.showDialog(null, "User Logout");         		
	    				}
	               });
		
		// NEW WORKFLOW

		image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/newwftab_small.JPG");
		newWorkflowButton = new JButton(image);
		newWorkflowButton.setEnabled(false);
	
		newWorkflowButton.setToolTipText("Create a new atlas.gui.workflow Panel");
		
		newWorkflowButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
	                    WorkflowPanel wfp = new WorkflowPanel();
						ImageIcon wfIcon = new ImageIcon("./atlas.gui.workflow.images/wftab.JPG");
						// The title uses the tab count before the new tab is added, so with two
						// tabs open the new one is named workflow2. The tab is added with an empty
						// title and the button pane is then set on the last index, which is the
						// tab just added.
						TabButtonPane tabButtonPane = new TabButtonPane("workflow" + workflowTabbedPane.getTabCount(), wfIcon, workflowTabbedPane);
	                    workflowTabbedPane.addTab("", wfp);
	                    workflowTabbedPane.setTabComponentAt(workflowTabbedPane.getTabCount()-1, tabButtonPane);
	                                            
				}
			});
		
		// RESET WORKFLOW

		image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/delete_small.JPG");
		resetWorkflowButton = new JButton(image);
		resetWorkflowButton.setEnabled(false);
	
		resetWorkflowButton.setToolTipText("deletes all entities into a workflow");
		resetWorkflowButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;

						public void actionPerformed(ActionEvent e) {
							WorkflowPanel wfp = (WorkflowPanel) workflowTabbedPane.getSelectedComponent();
							// Both the Swing children and the entity list are emptied so the list
							// no longer refers to components removed from the panel.
							wfp.removeAll();
							wfp.getEntities().removeAll(wfp.getEntities());
							wfp.repaint();
	    				}
	               });
		
		// EXECUTE WORKFLOW
		
		image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/execute_small.JPG");
		executeWorkflowButton = new JButton(image);
		executeWorkflowButton.setEnabled(false);
	
		executeWorkflowButton.setToolTipText("Creates all queries on the server");
		
		executeWorkflowButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;

						public void actionPerformed(ActionEvent e) {
							// Queries are sent in list order and a non-blank server reply counts
							// as failure: with queries A, B and C, if B is rejected the loop
							// stops, C is never sent and A is deleted from the server. Non-query
							// entities are skipped, and the success message appears only when the
							// correctness check passes and every query was accepted.
							WorkflowPanel wfp = (WorkflowPanel) workflowTabbedPane.getSelectedComponent();
							List<AbstractGuiEntity> entitiesList = wfp.getEntities();
							String dataToSend = "";
							boolean result=true;
							if(CheckCorrectness.checkWorkflowCorrecteness(wfp)) {
								List<QueryEntity> queryList = new ArrayList<QueryEntity>();
								String serverResponse = "";
								for(int i = 0; i < entitiesList.size(); i++) {
									// Reset on each pass so one query's string never prefixes the
									// next one sent.
									dataToSend = "";
									if (entitiesList.get(i) instanceof GuiQuery) {
										dataToSend += ((QueryEntity) entitiesList.get(i).getEntity()).getString4Server();
										serverResponse = Commands.addQueryToServerWithoutResponse(entitiesList.get(i).getEntity(), dataToSend);
										System.out.println(i+ " Serverresponse: '" +serverResponse+"'");
										if (!serverResponse.trim().equals("")){
											result=false;
											break;
										}
										// Added only after an empty reply, so queryList holds
										// exactly the queries created so far, which the rollback
										// below deletes.
										queryList.add((QueryEntity)entitiesList.get(i).getEntity());
										System.out.println(i+" QueryList size= "+queryList.size());
									}
								}
								// a failed query rolls back the ones already created
								if(!result) {
									System.out.println("result="+result);
									if (queryList.size()>0) {
										for(int i=0;i<queryList.size();i++) {
											System.out.println("deleting:\n "+queryList.get(i)+"\n----------------------\n");
											Commands.deleteEntityFromServer(queryList.get(i));
										}
									}
								}
							}
							else result=false;
							if (result) JOptionPane.showMessageDialog(null, "atlas.gui.workflow creation ok", "Done!", JOptionPane.INFORMATION_MESSAGE);
	    				}
	               });
		
		// EXECUTE MONITOR WINDOW
		
		image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/monitor_small.JPG");
		executeMonitorButton = new JButton(image);
		executeMonitorButton.setEnabled(false);
	
		executeMonitorButton.setToolTipText("Shows the Monitor Window");
		
		executeMonitorButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;
						// Kept in the listener so that at most one monitoring frame exists; clicks
						// while it is open do nothing, and closing it sets this back to null so
						// the next click builds a new one.
						private MonitoringEngineFrame monitoringFrame = null;
     
						public void actionPerformed(ActionEvent e) {
							try {
								if (monitoringFrame==null) {
									monitoringFrame = new MonitoringEngineFrame(Workspace.getLoginName());
									monitoringFrame.addWindowListener(new WindowAdapter(){
												public void windowClosing(WindowEvent e) {
													monitoringFrame = null;
												}
											}
									);
								}							
							} catch (Exception exp) {
								exp.printStackTrace();
							}
	    				}
	               });
		
		// SEND DATA
		
		image = new ImageIcon("atlas.gui.workflow.images/toolbarIcons/sendData_small.JPG");
		sendDataButton = new JButton(image);
		sendDataButton.setEnabled(false);
	
		sendDataButton.setToolTipText("Sends Data to the server");
		
		sendDataButton.addActionListener(
	               new ActionListener() {
						private static final long serialVersionUID = 1L;

						public void actionPerformed(ActionEvent e) {
							try {
								// Returns null when the dialog is cancelled, which falls to the
								// error branch below along with blank input.
								String response = JOptionPane.showInputDialog(null, "Provide port number to send data:");
								
								// port number entered by the user
								if(response != null && !response.trim().equals("")){
									
									int portNumber=0;
									  try{
										  // The parse only validates; the command carries the raw
										  // text, so "8080" sends "SendData <login> <login> 8080",
										  // while " 8080 " passes the blank check but fails the
										  // parse and shows the format error.
										  portNumber = Integer.parseInt(response);
										  String command = "SendData " + Workspace.getLoginName() + " " + Workspace.getLoginName() + " " + response;
										  String reply = Commands.sendCommandToServerAndReceiveReply(command).trim();
										  // Any reply but OK is the server's error, or no connection
										  if (!reply.equals("OK"))
											  JOptionPane.showMessageDialog(null, reply, "Error", JOptionPane.ERROR_MESSAGE);
									  } catch(NumberFormatException ex){
										  JOptionPane.showMessageDialog(null, "Wrong port number format!", "Error", JOptionPane.ERROR_MESSAGE);
									  }
								} else {
									JOptionPane.showMessageDialog(null, "Provide a right port number before starting sending data", "Error", JOptionPane.ERROR_MESSAGE);
								}							
							} catch (Exception exp) {
								exp.printStackTrace();
							}
	    				}
	               });
		
		// Add order fixes the component indices the update methods iterate over.
		toolbar.add(newUserButton);
		toolbar.add(loginButton);
		toolbar.add(logoutButton);
		toolbar.addSeparator();
		toolbar.add(newWorkflowButton);
		toolbar.add(resetWorkflowButton);
		toolbar.addSeparator();
		toolbar.add(executeWorkflowButton);
		toolbar.addSeparator();
		toolbar.add(executeMonitorButton);
		toolbar.addSeparator();
		toolbar.add(sendDataButton);
		
		add(toolbar);
	}
	
	/**
	 * Enables every toolbar component, separators included, then turns login back off so a
	 * logged-in user cannot log in again.
	 */
	public void updateAfterLogin() {
		for(int i = 0; i < toolbar.getComponentCount(); i++) {
			toolbar.getComponent(i).setEnabled(true);
		}
		loginButton.setEnabled(false);
	}
	
	/**
	 * Disables everything, then re-enables the two actions that need no login.
	 */
	public void updateAfterLogout() {
		for(int i = 0; i < toolbar.getComponentCount(); i++) {
			toolbar.getComponent(i).setEnabled(false);
		}
		loginButton.setEnabled(true);
		newUserButton.setEnabled(true);
	}
}
