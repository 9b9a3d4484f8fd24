package atlas.gui.workflow.loginpackage;

import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.Workspace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class implements the panel to login into the system
 */
public class LoginPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	protected JPanel centerPanel;
	protected JTextField userId;
	protected JPasswordField password;
	private JButton okButton;
	protected JButton cancelButton;
	protected JDialog dialog;	//the dialog where this panel will be shown
	
	
	/**
	 * The button listeners use dialog, so the panel must be shown through showDialog before they
	 * are clicked.
	 */
	public LoginPanel() {
		setLayout(new BorderLayout(5,5));
		add(new JLabel("     Fill uderId and password to login the system     "),BorderLayout.NORTH);
		add(new JLabel(new ImageIcon("atlas.gui.workflow.images/toolbarIcons/login_big.JPG")),BorderLayout.WEST);
		
		centerPanel = new JPanel(new GridLayout(0,1));
		JPanel useridPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		useridPanel.add(new JLabel("userId: "));
		userId = new JTextField(10);
		useridPanel.add(userId);
		
		JPanel passwordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		passwordPanel.add(new JLabel("password"));
		password = new JPasswordField(10);
		passwordPanel.add(password); 
		
		centerPanel.add(useridPanel);
		centerPanel.add(passwordPanel);
		add(centerPanel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel();
		okButton = new JButton("Ok");
		cancelButton = new JButton("Cancel");
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		add(buttonPanel, BorderLayout.SOUTH);

		//Manage the behavior of the buttons
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				
				// Any exception from authentication is handled like a rejected login. Every value
				// other than -1 counts as success.
				int n=0;
				try {
					n = Commands.authenticateUser(userId.getText(), password.getPassword());
				} 
				catch(Exception e) {
					//da migliorare l'implementazione del monitoraggio degli errori
					System.err.println("Some problem occurred during connection!");
					n = -1;
				}
				if (n==-1) {
					JOptionPane.showMessageDialog(null, "Password and/or userId inserted could be wrong. Please try again. \n" +
															"If you are not a user register before as a user.", "Error", JOptionPane.ERROR_MESSAGE);
					// Both fields are cleared and tinted light red. The tint is not reset after a
					// later successful login.
					password.setBackground(new Color(255,153,153));
					password.setText("");
					password.selectAll();
					userId.setBackground(new Color(255,153,153));
					userId.setText("");
					userId.selectAll();
				} 
				else {
					JOptionPane.showMessageDialog(null, "Good! \n You are currently logged as " + userId.getText() + ".", "Login accepted", JOptionPane.INFORMATION_MESSAGE);
					Workspace.setLoginName(userId.getText()); //setto il login name nel Workspace
					Workspace.getMainframe().updateAfterLogin();
					// Hiding the modal dialog returns control to the caller of showDialog.
					dialog.setVisible(false);
				}

			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dialog.setVisible(false);
			}
		});


	}


	/**
	 * Methods that show the panel as a dialog whose parent is parent. Moreover
	 * the title is setted to title.
	 * 
	 * @param parent
	 * @param title
	 */
	public void showDialog(Component parent, String title) {
		//detect the frame owner of this dialog
		Frame owner = null;
		// With no Frame among the ancestors, owner stays null, which JDialog accepts.
		if (parent instanceof Frame)
			owner = (Frame) parent;
		else
			owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);

		//la dialog è creata la prima volta oppure se cambia il suo frame
		//manager the creation of the dialog
		if (dialog == null || dialog.getOwner() != owner) {
			dialog = new JDialog(owner, true);
			dialog.add(this);
			dialog.getRootPane().setDefaultButton(okButton);
			dialog.pack();
		} //if
		dialog.setTitle(title);
		// Centres on the screen: a 400x200 dialog on a 1920x1080 screen goes to (760, 440).
		dialog.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2
				-dialog.getWidth()/2,
				Toolkit.getDefaultToolkit().getScreenSize().height/2
				- dialog.getHeight()/2);
		// The dialog is modal, so this call blocks until a button hides it.
		dialog.setVisible(true);
	}
}
