package atlas;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The older client's frame: a result area, the user's account details, and the fields that
 * SendDataEventBox and SendFeedbackEventBox edit. Server calls go through MessageHandler.
 */
public class StreamMill extends JFrame {

	private static final JTextArea result = new JTextArea(12, 50);

	public String domain = "";
	public int port;
	/** user name and stream name joined by "__" */
	public String usr_strm = "";
	public String file = "";
	public String message = "";

	private String loginName;
	private String password;
	private String email;
	/** 1 when logged in, 0 otherwise */
	private int userStatus;

	public StreamMill() {
		super("Stream client");
		getContentPane().add(new JScrollPane(result));
		pack();
	}

	public static JTextArea getResult() {
		return result;
	}

	public boolean loginNameDoesNotExist(String login) {
		return MessageHandler.sendCommandToServerAndReceiveReply("UserExists " + login).trim().equals("no");
	}

	/**
	 * Returns 0 when the server creates the account; otherwise shows the server's reply and
	 * returns -1.
	 */
	public int createNewUserAccount(String login, String email, String password) {
		String reply = MessageHandler.sendCommandToServerAndReceiveReply("CreateUser " + login + " " + email + " " + password);
		if (reply.trim().equals("OK"))
			return 0;
		MessageHandler.showErrorMessage("ERROR: " + reply);
		return -1;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
}
