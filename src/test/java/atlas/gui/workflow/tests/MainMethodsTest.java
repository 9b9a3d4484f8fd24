package atlas.gui.workflow.tests;

import static atlas.gui.workflow.Gui.*;
import static org.junit.Assert.*;

import atlas.gui.workflow.utility.Commands;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

import stubs.StreamServerStandIn;

/** The main methods of this package: TestUDA, testCommand and TestStringRepresentation. */
public class MainMethodsTest {

	@Test(timeout = 60000)
	public void mainsOpenTheirDialogSendTheirCommandAndPrintTheirParse() throws Exception {
		// Run on its own thread, so the test thread stays free to find and drive the dialog it
		// shows.
		new Thread(() -> TestUDA.main(null)).start();
		JDialog d = dialog("Test UDA");
		// The button is found by its icon's string ending in plus.JPG; its click must add a label
		// reading "hello ".
		edt(() -> find(d, JButton.class, b -> b.getIcon().toString().endsWith("plus.JPG")).doClick());
		assertNotNull(find(d, JLabel.class, l -> "hello ".equals(l.getText())));
		edt(d::dispose);

		StreamServerStandIn server = standIn();
		try {
			// 0 means the account was created; testCommand acts for this user.
			assertEquals(0, Commands.createNewUserAccount("virus", "virus@example.org", "pw".toCharArray()));
			testCommand.main(null);
			new Socket("127.0.0.1", 5559).close(); // SendData virus virus 5559 opened the port
		} finally {
			server.close();
		}

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			TestStringRepresentation.main(null);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().endsWith("STREAM OpenaAuction (itemID int, sellerID char(10), price real, start_time timestamp)\n"
				+ "\tORDER BY start_time, sellerID\n\tSOURCE 'port4455';\n\n"));
	}
}
