/*
 * Builds a menu bar with File, Edit, User and ? menus and places it in a left-aligned panel. The
 * save and load XML actions are created here and kept in public fields. Login and New User each
 * call showDialog on a new panel per click. The workflow tabbed pane passed in is only stored and
 * exposed through its accessors.
 */
package atlas.gui.workflow.gui.panels;

import atlas.gui.workflow.loginpackage.LoginPanel;
import atlas.gui.workflow.loginpackage.UserPanel;
import atlas.gui.workflow.xmlpackage.LoadXMLAction;
import atlas.gui.workflow.xmlpackage.SaveAsXMLAction;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MenuPanel extends JPanel {
  private JTabbedPane workflowTabbedPane;

  private static final long serialVersionUID = 1L;

  /**
   * Public; it is the same instance registered as the listener on the Save as XML item.
   */
  public SaveAsXMLAction savexmlaction;

  public LoadXMLAction loadxmlaction;

  private JMenuBar menu;

  ToolbarPanel toolbarpanel;

  public MenuPanel(JTabbedPane wfTabbedPane) {
    this.workflowTabbedPane = wfTabbedPane;

    menu = new JMenuBar();

    JMenu file = new JMenu("File");
    file.add(new JMenuItem("New", new ImageIcon(
        "atlas.gui.workflow.images/newwftab_small.JPG")));

    JMenuItem admin = new JMenuItem("Save as XML");

    savexmlaction = new SaveAsXMLAction();

    admin.addActionListener(savexmlaction);

    file.add(admin);

    loadxmlaction = new LoadXMLAction();

    JMenuItem loadadmin = new JMenuItem("Load XML");

    loadadmin.addActionListener(loadxmlaction);

    file.add(loadadmin);

    file.addSeparator();
    file.add(new JMenuItem("Exit", new ImageIcon(
        "atlas.gui.workflow.images/toolbarIcons/exit_small.JPG")));

    menu.add(file);

    JMenu cut = new JMenu("Edit");

    menu.add(cut);

    JMenu user = new JMenu("User");
    JMenuItem login = new JMenuItem("Login", new ImageIcon(
        "atlas.gui.workflow.images/toolbarIcons/login_small.JPG"));
    user.add(login);
    JMenuItem logout = new JMenuItem("Logout", new ImageIcon(
        "atlas.gui.workflow.images/toolbarIcons/logout_small.JPG"));
    logout.setEnabled(false);
    user.add(logout);
    JMenuItem newUser = new JMenuItem("New User", new ImageIcon(
        "atlas.gui.workflow.images/toolbarIcons/newuser_small.JPG"));
    user.add(newUser);
    menu.add(user);

    JMenu help = new JMenu("?");

    menu.add(help);

    // The menu bar is added as an ordinary component inside a FlowLayout panel, not set on a
    // frame, so it sizes to its menus and sits at the left.
    setLayout(new FlowLayout(FlowLayout.LEFT));

    JPanel buttontoolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    buttontoolbarPanel.add(menu);

    add(buttontoolbarPanel);
    // Make login panel visible
    login.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        // A new LoginPanel is built on every click and given no parent component, so no dialog
        // state carries over between openings.
        new LoginPanel().showDialog(null, "User Login");
      }
    });
    
    // Make create-new-user panel visible
    newUser.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        // Same pattern as Login: a new UserPanel per click, with a null parent.
        new UserPanel().showDialog(null, "Create new User");
      }
    });    
  }

  public void updateAfterLogin() {

  }

  public void setWorkflowTabbedPane(JTabbedPane workflowTabbedPane) {
    this.workflowTabbedPane = workflowTabbedPane;
  }

  public JTabbedPane getWorkflowTabbedPane() {
    return workflowTabbedPane;
  }
}
