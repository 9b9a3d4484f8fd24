package atlas.gui.workflow.utility;

import static atlas.gui.workflow.Gui.standIn;
import static org.junit.Assert.*;

import atlas.gui.workflow.logic.DataEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.logic.TableEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;

import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import stubs.StreamServerStandIn;

public class CommandsTest {

	// an unexpected error dialog blocks its call: the test then fails instead of hanging
	@Rule public Timeout timeout = Timeout.seconds(30);

	private static StreamServerStandIn server;

	@BeforeClass
	public static void start() throws Exception {
		server = standIn();
	}

	@AfterClass
	public static void stop() {
		server.close();
	}

	private static void login(String user) {
		// -1 is the refusal code, as createUserTwiceIsRefused shows, and any other reply counts as
		// created; each test uses its own name so its entities stay apart on the shared server.
		assertNotEquals(-1, Commands.createNewUserAccount(user, user + "@example.org", "pw".toCharArray()));
		Workspace.setLoginName(user);
	}

	private static QueryEntity query(String name) {
		Commands.addQueryToServer(new QueryEntity(name, ""), "INSERT INTO out\nSELECT avg(a) FROM s1;");
		// The query is looked up by name among the loaded ones, so the returned entity is the
		// server's copy with its id; get() fails the test if it is missing.
		return Commands.loadsQueryFromServer().values().stream().filter(q -> q.getNameEntity().equals(name)).findFirst().get();
	}

	private static int freePort() throws Exception {
		// Port 0 asks the system for a free port; the socket closes on return, so nothing listens
		// there afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void createUserTwiceIsRefused() {
		login("ann");
		// The same name with another email and password is refused with -1.
		assertEquals(-1, Commands.createNewUserAccount("ann", "x@example.org", "other".toCharArray()));
	}

	@Test
	public void addedEntitiesAreListedParsedWithoutLoginPrefixAndAggregatesSortedByKeyword() {
		login("cid");
		Commands.addStreamToServer(new DataEntity("s1", ""), "STREAM s1 (a int, b real)\n\tORDER BY a\n\tSOURCE 'port4455';\n");
		Commands.addTableToServer(new DataEntity("t1", ""), "TABLE t1(a int, b real) MEMORY ;\n");
		Commands.addAggregateToServer(new DataEntity("avg", ""), "AGGREGATE avg(x int) : (r real)\n{}");
		Commands.addAggregateToServer(new DataEntity("wavg", ""), "WINDOW AGGREGATE wavg(x int) : (r real)\n{}");
		Commands.addAggregateToServer(new DataEntity("cavg", ""), "CAGGREGATE cavg(x int) : real\n{}");
		QueryEntity q = query("q1");

		// Only one stream was added for this user, so the first loaded one must be s1.
		StreamEntity s = Commands.loadsStreamFromServer().values().iterator().next();
		assertEquals("s1", s.getNameEntity());
		assertNotNull(s.getId());
		assertFalse(s.isActive());
		// getFields holds name and type couples: index 1 is b with type real.
		assertEquals("b", s.getFields().get(1).getO1());
		assertEquals("real", s.getFields().get(1).getO2());
		assertEquals("port4455", s.getSource());
		TableEntity t = Commands.loadsTableFromServer().get(0);
		assertEquals("t1", t.getNameEntity());
		assertEquals("MEMORY", t.getIndexType());
		// Of the three aggregate definitions, only the AGGREGATE one is in the UDA list; WINDOW
		// AGGREGATE and CAGGREGATE each come back in their own list.
		assertEquals(1, Commands.loadsUDAFromServer().size());
		assertEquals("x", Commands.loadsUDAFromServer().get(0).getInputSchema().get(0).getO1());
		assertEquals("avg", Commands.loadsUDAFromServer().get(0).getNameEntity());
		assertEquals("wavg", Commands.loadsWUDAFromServer().get(0).getNameEntity());
		assertEquals("cavg", Commands.loadsCUDAFromServer().get(0).getNameEntity());
		assertEquals(1, Commands.loadsCUDAFromServer().size());
		assertTrue(Commands.loadsCUDAFromServer().get(0).getSignature().startsWith("cavg(x int) : "));
		assertNotNull(q.getId());
		// The query text comes back exactly as sent, newline included.
		assertEquals("INSERT INTO out\nSELECT avg(a) FROM s1;", q.getStringRepresentation());
		assertFalse(q.isActive());
	}

	@Test
	public void definitionsWrittenByTheEntitiesComeBackWhole() {
		login("eve");
		// The table is sent as its own toString output, so loading it back checks that this text
		// parses to the same two values.
		TableEntity t = new TableEntity("t1", List.of(new Couple<>("a", "int")), List.of("1", "2"), "", "MEMORY");
		Commands.addTableToServer(t, t.toString());
		assertEquals(List.of("1", "2"), Commands.loadsTableFromServer().get(0).getAsValuesFields());
		List<Couple<String, String>> x = List.of(new Couple<>("x", "int"));
		UserDefinedAggregateEntity inner = new UserDefinedAggregateEntity("u", x, List.of(new Couple<>("r", "int")),
				new ArrayList<>(), new ArrayList<>(), "", "", "");
		// A windowed aggregate holding the inner aggregate u, whose definition must survive the
		// round trip inside w's text.
		WindowedUserDefinedAggregateEntity w = new WindowedUserDefinedAggregateEntity("w", x,
				List.of(new Couple<>("r", "int")), new ArrayList<>(), List.of(inner), "", "", "");
		Commands.addAggregateToServer(w, w.toString());
		WindowedUserDefinedAggregateEntity loaded = Commands.loadsWUDAFromServer().get(0);
		assertTrue(loaded.getStringRepresentation(), loaded.getStringRepresentation().contains("AGGREGATE u(x int) : (r int)"));
	}

	@Test
	public void errorRepliesAreShownAndLeaveTheFlag() throws Exception {
		login("hal");
		Commands.addStreamToServer(new DataEntity("s1", ""), "STREAM s1 (a int);");
		StreamEntity s = Commands.loadsStreamFromServer().values().iterator().next();
		// Deleting s before activating it makes the server answer with an error.
		Commands.deleteEntityFromServer(s);
		// activate runs on its own thread because the error dialog it shows is modal and blocks it
		// until Ok.
		Thread call = new Thread(() -> Commands.activate(s));
		call.start();
		JDialog dialog = null;
		// Polls for a showing dialog; if none appears, the class timeout fails the test.
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof JDialog) dialog = (JDialog) w;
		}
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		assertEquals("No such entity s1", pane.getMessage());
		// The Ok button is the first child of the pane's last component, its button row.
		JButton ok = (JButton) ((Container) pane.getComponent(pane.getComponentCount() - 1)).getComponent(0);
		SwingUtilities.invokeAndWait(ok::doClick);
		// join makes sure activate has returned before the flag is read.
		call.join();
		assertFalse(s.isActive());
	}

	@Test
	public void unreachableServerRefusesAndCreatesNothing() throws Exception {
		int port = Workspace.StreamServerPort;
		Workspace.StreamServerPort = freePort();
		try {
			assertEquals(-1, Commands.authenticateUser("ann", "pw".toCharArray()));
			// With no server, this call still returns non-empty text instead of throwing.
			assertNotEquals("", Commands.addQueryToServerWithoutResponse(new QueryEntity("q", ""), "SELECT a FROM s;").trim());
			assertTrue(Commands.loadsQueryFromServer().isEmpty());
		} finally {
			Workspace.StreamServerPort = port;
		}
	}
}
