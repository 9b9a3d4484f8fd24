/*
 * Turns the login panel into a registration form by adding confirm-password and email rows and its
 * own Ok button. Pressing Ok checks that both passwords match, then checks the email format, then
 * asks Commands to create the account. Each failed step shows an error, clears and tints the
 * fields involved and returns with the dialog still open. On success the user id is stored in
 * Workspace, the main frame is updated and the inherited dialog is hidden.
 */
package atlas.gui.workflow.loginpackage;

import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.Workspace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This class implements the panel that allows the registration of a new user to
 * the system
 */
public class UserPanel extends LoginPanel {
	private static final long serialVersionUID = 1L;

	private JPasswordField confirmPassword;
	private JTextField emailTextField;
	private JButton okButton;

	public UserPanel() {

		// LoginPanel's constructor has already run, and adding to NORTH and WEST again makes the
		// BorderLayout lay out these labels in place of the base ones.
		add(new JLabel("     Fill uderId, password and email address to login the system     "), BorderLayout.NORTH);
		add(new JLabel(new ImageIcon("atlas.gui.workflow.images/toolbarIcons/newuser_big.JPG")), BorderLayout.WEST);

		confirmPassword = new JPasswordField(10);
		JPanel confirmPasswordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		confirmPasswordPanel.add(new JLabel("confirm password: "));
		confirmPasswordPanel.add(confirmPassword);

		// centerPanel is a one-column GridLayout, so this row appears below the user id and
		// password rows.
		centerPanel.add(confirmPasswordPanel);

		emailTextField = new JTextField(15);
		JPanel emailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		emailPanel.add(new JLabel("email: "));
		emailPanel.add(emailTextField);

		centerPanel.add(emailPanel);

		// Adding the inherited cancelButton here moves it out of the base button panel, because a
		// Swing component has one parent. The new panel then takes the SOUTH slot.
		JPanel buttonPanel = new JPanel();
		okButton = new JButton("Ok");
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		add(buttonPanel, BorderLayout.SOUTH);

		// Manage the behavior of the buttons
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!(new String(password.getPassword()).equals(new String(confirmPassword.getPassword())))) {
					JOptionPane.showMessageDialog(null, "Passwords inserted have to be the same", "Error",
							JOptionPane.ERROR_MESSAGE);
					password.setBackground(new Color(255, 153, 153));
					password.setText("");
					password.selectAll();
					confirmPassword.setBackground(new Color(255, 153, 153));
					confirmPassword.setText("");
					confirmPassword.selectAll();
					return;
				}

				// check su email
				if ((emailTextField.getText() == null) || (emailTextField.getText().length() == 0)
						|| !(emailTextField.getText().matches("([a-zA-Z0-9_\\.\\-])+@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z])+")
								) || (emailTextField.getText().indexOf(" ") > 0)) {
					JOptionPane.showMessageDialog(null, "Insert a valid email address!", "Error",
							JOptionPane.ERROR_MESSAGE);
					emailTextField.setBackground(new Color(255, 153, 153));
					emailTextField.setText("");
					emailTextField.selectAll();
					return;
				}

				// Only -1 counts as failure; any other result is treated as a created account.
				int n = Commands.createNewUserAccount(userId.getText(), emailTextField.getText(),
						password.getPassword());

				if (n == -1) {
					JOptionPane.showMessageDialog(null,
							"Password and/or userId inserted could be wrong. Please try again. \n"
									+ "If you are not a user register before as a user.",
							"Error", JOptionPane.ERROR_MESSAGE);
					password.setBackground(new Color(255, 153, 153));
					password.setText("");
					password.selectAll();
					userId.setBackground(new Color(255, 153, 153));
					userId.setText("");
					userId.selectAll();
					return;
				} else {
					JOptionPane.showMessageDialog(null,
							"Good! \n You are currently logged as " + userId.getText() + ".", "Login accepted",
							JOptionPane.INFORMATION_MESSAGE);
					Workspace.setLoginName(userId.getText()); // imposto il login name nel workspace
					Workspace.getMainframe().updateAfterLogin();
				}
				// dialog is created by showDialog, so the panel must have been shown through it
				// before Ok can close it.
				dialog.setVisible(false);
			}
		});

	}


}
