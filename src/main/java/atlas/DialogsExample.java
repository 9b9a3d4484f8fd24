package atlas;

import atlas.event.SendDataEventBox;
import atlas.event.SendFeedbackEventBox;

import javax.swing.JFrame;

/**
 * Example of the older client dialogs: shows a StreamMill frame, then its send-data and
 * feedback dialogs (each modal) and the new-user dialog, which talks to the stream server.
 */
public class DialogsExample {

	public static void main(String[] args) {
		StreamMill frame = new StreamMill();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		new SendDataEventBox(frame, "Send Data", "");
		new SendFeedbackEventBox(frame, "Send Feedback", "");
		new GetUserInfoDialog(frame, "Please enter the details of the new account.", "New User");
	}
}
