/*
 * Tests the new-user dialog, MessageHandler and ObjectSerializer against one server that start
 * opens before all tests and stop closes after them. Accounts and streams made by one test stay
 * for the others, so the tests use different user names. Dialogs are driven through the static
 * helpers from Gui, and a test that changes Workspace.StreamServerPort puts it back.
 */
package atlas;

import static atlas.gui.workflow.Gui.*;
import static org.junit.Assert.*;

import atlas.gui.workflow.utility.Workspace;

import java.awt.Label;
import java.awt.TextField;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StreamServerStandIn;

public class StreamMillTest {

	private static StreamServerStandIn standIn;

	@BeforeClass
	public static void start() throws Exception {
		standIn = standIn();
	}

	@AfterClass
	public static void stop() {
		standIn.close();
	}

	/** Fills the new-user dialog, clicks Ok and returns its message line. */
	private static String ok(GetUserInfoDialog d, String... userEmailPwPw) throws Exception {
		List<TextField> f = all(d, TextField.class); // email, password, confirmation, user
		String[] v = { userEmailPwPw[1], userEmailPwPw[2], userEmailPwPw[3], userEmailPwPw[0] };
		edt(() -> { for (int i = 0; i < 4; i++) f.get(i).setText(v[i]); });
		edt(() -> button(d, "Ok").doClick());
		// The message line is read after the click, so it holds the reply to this Ok; the dialog
		// stays open when the input is refused.
		return all(d, Label.class).get(0).getText();
	}

	private static GetUserInfoDialog newUserDialog(StreamMill frame) throws Exception {
		// get waits at most 10 seconds for the dialog and throws TimeoutException otherwise.
		return open(() -> new GetUserInfoDialog(frame, "Enter the new account's details.", "New User")).get(10, TimeUnit.SECONDS);
	}

	@Test
	public void newUserDialogCreatesAccount() throws Exception {
		StreamMill frame = new StreamMill();
		GetUserInfoDialog d = newUserDialog(frame);
		ok(d, "ann", "ann@example.org", "secret", "secret");
		// An accepted Ok disposes the dialog, and the account then logs in with the password that
		// was entered.
		assertFalse(d.isDisplayable());
		assertEquals("User ann successfully created. You are logged in as ann.", StreamMill.getResult().getText());
		assertEquals("OK", MessageHandler.sendCommandToServerAndReceiveReply("Login ann secret"));
	}

	@Test
	public void newUserDialogRefusesBadInput() throws Exception {
		// Creates bob beforehand so that the first Ok hits the duplicate-name check.
		MessageHandler.sendCommandToServerAndReceiveReply("CreateUser bob bob@example.org secret");
		StreamMill frame = new StreamMill();
		GetUserInfoDialog d = newUserDialog(frame);
		assertEquals("LoginName already exists. Please try another loginName.", ok(d, "bob", "b@example.org", "secret", "secret"));
		// Each refusal leaves the same dialog open for the next try: a 3-character password, a
		// confirmation differing only in case, and an email with no dot after the @.
		assertEquals("Invalid password. It should have more than 4 characters.", ok(d, "carl", "c@example.org", "abc", "abc"));
		assertEquals("Passwords do not match.", ok(d, "carl", "c@example.org", "secret", "secreT"));
		assertEquals("Please enter a valid email address!", ok(d, "carl", "c@example", "secret", "secret"));
		// The main frame stays disabled while the dialog is open, and Cancel then closes the
		// dialog.
		assertFalse(frame.isEnabled());
		edt(() -> button(d, "Cancel").doClick());
	}

	@Test
	public void messageHandlerReturnsReplies() {
		MessageHandler.sendCommandToServerAndReceiveReply("CreateUser dan dan@example.org secret");
		MessageHandler.sendCommandToServerAndReceiveReply("AddStream dan s1 STREAM s1 (a int);");
		MessageHandler.sendCommandToServerAndReceiveReply("AddStream dan s2 STREAM s2 (b int);");
		List<String> lines = MessageHandler.sendCommandToServerAndReceiveReplyList("ViewAllStreams dan");
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).endsWith(" dan$s2 inactive"));
		// The same listing in three shapes: the list, the exact reply with each line ending in a
		// newline, and the lines joined with no separator.
		assertEquals(String.join("\n", lines) + "\n", MessageHandler.sendCommandToServerAndReceiveExactReply("ViewAllStreams dan"));
		assertEquals(String.join("", lines), MessageHandler.sendCommandToServerAndReceiveReply("ViewAllStreams dan"));
		assertEquals(String.join("", lines), MessageHandler.sendCommandToDiscoveryAndReceiveReply("ViewAllStreams dan"));
	}

	@Test
	public void messageHandlerReportsConnectionError() throws Exception {
		// Port 0 takes a free port, and closing the socket leaves that port with nothing
		// listening, so connecting fails.
		try (ServerSocket s = new ServerSocket(0)) {
			Workspace.StreamServerPort = s.getLocalPort();
		}
		try {
			// The call waits in its own thread while this thread answers the Connection error
			// message with OK.
			FutureTask<List> reply = new FutureTask<>(() -> MessageHandler.sendCommandToServerAndReceiveReplyList("UserExists dan"));
			new Thread(reply).start();
			answer("Connection error", "OK");
			assertEquals(Arrays.asList("Socket Error"), reply.get(10, TimeUnit.SECONDS));
		} finally {
			// Restores the port so that the later tests reach the server again.
			Workspace.StreamServerPort = standIn.getPort();
		}
	}

	@Test
	public void objectSerializerStoresAndReadsBack() throws Exception {
		ObjectSerializer.serialize("saved list", new ArrayList<>(Arrays.asList("a", "b")));
		assertEquals(Arrays.asList("a", "b"), ObjectSerializer.deSerialize("saved list"));
		ObjectSerializer.serialize("saved list", null);
		assertNull(ObjectSerializer.deSerialize("saved list"));
		// installed in a folder whose name has a space
		Path dir = Files.createTempDirectory(Paths.get("target"), "saved objects");
		for (String f : new String[] { "atlas/ObjectSerializer.class", "atlas/resources/serialized/serialized.dat" }) {
			Files.createDirectories(dir.resolve(f).getParent());
			Files.copy(Paths.get(ObjectSerializer.class.getResource("/" + f).toURI()), dir.resolve(f));
		}
		// A null parent keeps the test class path out, so atlas.ObjectSerializer loads from that
		// folder; it is a different class from the imported one and is reached by reflection.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, null)) {
			Class<?> c = loader.loadClass("atlas.ObjectSerializer");
			c.getMethod("serialize", String.class, Object.class).invoke(null, "saved list", "a");
			assertEquals("a", c.getMethod("deSerialize", String.class).invoke(null, "saved list"));
		}
	}
}
