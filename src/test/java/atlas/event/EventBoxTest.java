/*
 * Tests two modal event dialogs. Each test opens a dialog on the event thread through open, finds
 * it by title and types into its fields on that thread. It then clicks a button and reads back
 * what the dialog wrote into a StreamMill. The future from open finishes only when the modal
 * dialog returns, so box.get waits for it to close.
 */
package atlas.event;

import static atlas.gui.workflow.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atlas.StreamMill;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class EventBoxTest {

	@Test
	public void sendDataOkWritesFieldsBack() throws Exception {
		StreamMill frame = new StreamMill();
		// The dialog shows this split at "__": fields 2 and 3 get "ann_b" and "s1".
		frame.usr_strm = "ann_b__s1";
		var box = open(() -> new SendDataEventBox(frame, "Send Data", ""));
		Window d = dialog("Send Data");
		List<JTextField> f = all(d, JTextField.class);
		assertEquals("ann_b", f.get(2).getText());
		assertEquals("s1", f.get(3).getText());
		String[] v = { "127.0.0.1", "port", "bob", "s2", "data.txt" };
		edt(() -> { for (int i = 0; i < 5; i++) f.get(i).setText(v[i]); });
		// a port that is no number changes nothing and keeps the dialog open
		press(button(d, "OK"));
		// Waits until the queued click has run before checking.
		edt(() -> { });
		assertEquals("", frame.domain);
		assertTrue(d.isShowing());
		edt(() -> f.get(1).setText("5559"));
		edt(() -> button(d, "OK").doClick());
		box.get(10, TimeUnit.SECONDS);
		// On success the user and stream are joined again with "__", giving "bob__s2".
		assertEquals("127.0.0.1 5559 bob__s2 data.txt", frame.domain + " " + frame.port + " " + frame.usr_strm + " " + frame.file);
	}

	@Test
	public void sendFeedbackOkWritesMessageBack() throws Exception {
		StreamMill frame = new StreamMill();
		var box = open(() -> new SendFeedbackEventBox(frame, "Send Feedback", ""));
		Window d = dialog("Send Feedback");
		edt(() -> all(d, JTextArea.class).get(0).setText("works well"));
		edt(() -> button(d, "Send Feedback").doClick());
		box.get(10, TimeUnit.SECONDS);
		assertEquals("works well", frame.message);
	}
}
