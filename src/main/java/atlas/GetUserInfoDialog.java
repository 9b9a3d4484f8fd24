/*
 * Shows a window that collects a username, email, password and password confirmation to create a
 * user account through the StreamMill parent. The parent window is disabled while the window is
 * open, and is enabled again on Cancel, on window close, or once every check passes. Both buttons
 * go through actionPerformed, which calls doOK or doCancel by button label. doOK reports the first
 * failed check in the top label; on success it stores the values on the parent, asks the parent to
 * create the account, sets the parent's user status from the result, and disposes the window.
 */
package atlas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Dialog for getting user info for Sw interface
 *
 */
public class GetUserInfoDialog extends JFrame
  implements ActionListener
{
    private TextField pass;
    private TextField passConf;
    /**
     * Disabled while this window is open; it receives the entered login name, email and password.
     */
    private StreamMill parent;
    private TextField textEmail;
    private TextField textUser;
    /**
     * Shows the caller's message at first, then the red validation messages from doOK.
     */
    private Label labelMsg;

    public GetUserInfoDialog(StreamMill parent, String message,
                             String title) {

        setTitle(title);
        this.parent = parent;
        // Blocks the main window until doCancel or a successful doOK enables it again.
        this.parent.setEnabled(false);
        passConf = new TextField();
        passConf.setBounds(162, 121, 144, 22);
        passConf.setEchoChar('*');
        // With a 40-character message this gives 30 columns; inside the null-layout panel, the
        // bounds above decide the drawn size.
        passConf.setColumns((int)(message.length()*.75));

        Container contentPane = getContentPane();
        getContentPane().setLayout(new BorderLayout(0, 0));

        Panel panelUp = new Panel(); getContentPane().add(panelUp, BorderLayout.NORTH);
        labelMsg = new Label(message);
        labelMsg.setForeground(Color.BLACK);
        panelUp.add(labelMsg );
        JPanel panelCent = new JPanel();
        panelCent.setBounds(0, 60, 125, 123);
        Label emailLabel = new Label("Email Address *:");
        emailLabel.setBounds(48, 63, 86, 22);
        textEmail = new TextField();
        textEmail.setBounds(162, 63, 144, 22);
        textEmail.setColumns(20);
        pass = new TextField();
        pass.setBounds(162, 91, 144, 22);
        pass.setEchoChar('*');
        pass.setColumns((int)(message.length()*.75));
        
        Label passwordLabel = new Label("Password *:");
        passwordLabel.setBounds(48, 91, 86, 22);
        contentPane.add(panelCent, BorderLayout.CENTER);
        Label confirmPasswordLabel = new Label("Confirm Password *:");
        confirmPasswordLabel.setBounds(48, 121, 106, 22);
        // With no layout manager, each component's setBounds places it: username, email, password
        // and confirmation rows sit at y 35, 63, 91 and 121.
        panelCent.setLayout(null);
        panelCent.add(emailLabel);
        panelCent.add(textEmail);
        panelCent.add(pass );
        panelCent.add(passwordLabel);
        panelCent.add(passConf);
        panelCent.add(confirmPasswordLabel);
        textUser = new TextField();
        textUser.setColumns(20);
        textUser.setBounds(162, 35, 144, 22);
        panelCent.add(textUser);
        Label userNameLabel = new Label("UserName *:");
        userNameLabel.setBounds(48, 35, 86, 22);
        panelCent.add(userNameLabel);

        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBounds(0, 33, 125, 33);
        JButton ok = new JButton("Ok");
        JButton cancel = new JButton("Cancel");

        ok.setDefaultCapable(true);

        // Both buttons share this listener; actionPerformed tells them apart by action command,
        // which defaults to the button text.
        ok.addActionListener(this);
        cancel.addActionListener(this);

        buttonPanel.add(ok, BorderLayout.BEFORE_LINE_BEGINS);
        buttonPanel.add(cancel, BorderLayout.AFTER_LINE_ENDS);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Pressing Enter fires Ok.
        getRootPane().setDefaultButton(ok);

        // Closing the window counts as Cancel, so the parent is enabled again.
        WC windowCloser = new WC();
	addWindowListener(windowCloser);

        Dimension parentDimension = parent.getSize();
        int newX = (parentDimension.width - getSize().width) / 2;
        int newY = (parentDimension.height - getSize().height) / 2;

        setLocation(newX, newY);
	setLocationRelativeTo(parent);
        setSize(377, 292);
        show();
    }

    public void doCancel() {
        parent.setEnabled(true);
        dispose();
    }

    public void doOK() {
        String pw1 = pass.getText();
        String pw2 = passConf.getText();
        String Email = textEmail.getText().trim();
        String username = textUser.getText().trim();
        // Any message shown after a click is red.
        labelMsg.setForeground(Color.RED);
        // The password fields are not trimmed, so a password made only of spaces passes this check
        // and is rejected by the space check below.
        if ((pw1.length() > 0) && (Email.length() > 0) && (username.length() > 0) && (pw2.length() > 0)) {
          if (username.indexOf(" ") >= 0) {
	        labelMsg.setText("Invalid username. No space is allowed in username.");
		return;
          }
          // A password of 3 characters is rejected and one of 4 is accepted.
          if ((pw1 == null) || (pw1.indexOf(" ") >= 0) || (pw1.length() < 4)) {
                labelMsg.setText("Invalid password. It should have more than 4 characters.");
		return;
          }
	  if (!pw1.equals(pw2)) {
	      labelMsg.setText("Passwords do not match.");
              return;
          }
	  if (!isValidEmail(Email)) {
	      labelMsg.setText("Please enter a valid email address!");
	      return;
	  }
          // The parent is asked about the login name only after every local check passes.
          if (!parent.loginNameDoesNotExist(username)) {
	    labelMsg.setText("LoginName already exists. Please try another loginName.");
	    return;
	  }
          parent.setPassword(pass.getText());
          parent.setEmail(Email);
          parent.setLoginName(username);
          parent.setEnabled(true);
          // The values are read back from the parent rather than taken from the local strings.
          String password = parent.getPassword();
          String email = parent.getEmail();
	  String loginName = parent.getLoginName();

	  if ((password != null) && (password.length() > 0)) {
	      System.out.println("Creating new user");
	      int rc = parent.createNewUserAccount(loginName, email, password);
              // Return code 0 logs the new user in with status 1; any other code clears the login
              // name and sets status 0. The window is disposed either way.
              if (rc == 0) {
		  parent.setUserStatus(1);
		  parent.setLoginName(loginName);
                  StreamMill.getResult().setText("User "+loginName+" successfully created. You are logged in as "+loginName+".");
	      } else {
		  parent.setLoginName(null);
		  parent.setUserStatus(0);
	      }
              System.out.println("disposing of new user atlas.gui.workflow.gui");
              dispose();
	  }
        } else {
          labelMsg.setText("Fill all the necessary fields Please.");
	}
    }

    class WC extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
	  doCancel();
	}
    }

    /**
     * Commands other than "Ok" and "Cancel" are ignored.
     */
    public void actionPerformed( ActionEvent e) {
        String command = e.getActionCommand();
        if ( command.equals( "Ok" ) )
            doOK();
        else if ( command.equals( "Cancel" ) )
            doCancel();

    }

    private boolean isValidEmail(String email) {
      boolean valid = true;
      System.out.println("Email is "+email);
      if ((email == null) || (email.length() == 0) ||
	  (!email.matches("([a-zA-Z0-9_\\.\\-])+@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z])+")) ||
	  (email.indexOf(" ") > 0)) {
	valid = false;
      }
      return valid;
    }
}
