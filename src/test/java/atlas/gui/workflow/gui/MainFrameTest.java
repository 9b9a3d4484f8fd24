/*
 * Drives MainFrame as a user would, through the Gui helpers, against one StreamServerStandIn that
 * is started for the whole class on a free loopback port. Each test gets a fresh frame and
 * Workspace and a new user name from a static counter, so accounts from earlier tests on the
 * shared server never collide. After each test every window is disposed and the login is cleared.
 * Tests log in through the dialogs or through login, which creates the account with Commands and
 * updates the frame directly. Entities are placed by simulated drops from the palette tree and
 * wired by the popup's "Connect to..." and a click. Results are checked in the server tree and
 * through Commands queries.
 */
package atlas.gui.workflow.gui;

import static atlas.gui.workflow.Gui.*;
import static org.junit.Assert.*;

import atlas.gui.workflow.gui.datasources.GuiStdOut;
import atlas.gui.workflow.gui.datasources.GuiStream;
import atlas.gui.workflow.gui.datasources.GuiTable;
import atlas.gui.workflow.gui.dnd.ServerTreeTransferHandler;
import atlas.gui.workflow.gui.dnd.TreeTransferHandlerMod;
import atlas.gui.workflow.gui.monitoring.MonitoringEngineFrame;
import atlas.gui.workflow.gui.operators.GuiCUDA;
import atlas.gui.workflow.gui.operators.GuiExternalFunction;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.operators.GuiUDA;
import atlas.gui.workflow.gui.operators.GuiWUDA;
import atlas.gui.workflow.gui.panels.ToolbarPanel;
import atlas.gui.workflow.gui.panels.TreeNodeMod;
import atlas.gui.workflow.gui.panels.WorkflowPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.AbstractDialogPropertiesPanel;
import atlas.gui.workflow.gui.panels.propertiespanels.WUDAdefinitionPanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;
import atlas.gui.workflow.utility.AddRemoveItemPanel;
import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.TabButtonPane;
import atlas.gui.workflow.utility.Workspace;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import stubs.StreamServerStandIn;

/** The client's jobs, as a user runs them in the main window, against the stand-in server. */
public class MainFrameTest {

	/**
	 * A test stuck on an unanswered modal dialog is stopped after 120 s instead of blocking the
	 * run; each Gui wait gives up after 10 s.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(120);

	/**
	 * Shared by every test in the class; only the user counter keeps their accounts apart.
	 */
	static StreamServerStandIn server;
	static int users;
	MainFrame frame;
	String user;

	@BeforeClass
	public static void startServer() throws Exception {
		server = standIn();
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Before
	public void openFrame() {
		// The counter is raised first, so the first test's user is "user1" and the next is
		// "user2".
		user = "user" + ++users;
		// The frame and its Workspace are built and shown on the event thread; the Workspace
		// instance is not kept here.
		edt(() -> {
			frame = new MainFrame();
			new Workspace(frame);
			frame.setVisible(true);
		});
	}

	@After
	public void closeAll() {
		// Disposes every displayable window, including dialogs left open by a failed test, so the
		// next test's dialog lookup by title cannot find a stale one.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w.isDisplayable())
					w.dispose();
		});
		// The login name is held statically in Workspace and would otherwise carry into the next
		// test.
		Workspace.setLoginName(null);
	}

	@Test
	public void newUserFromToolbarAndMenu() {
		// Pressed without waiting because the click opens a modal dialog, which would block an edt
		// call until it closed.
		press(toolbar("Creates a new user"));
		fill(dialog("New User"), user, "pw", "pw", "me@example.org");
		press(button(dialog("New User"), "Ok"));
		answer("Login accepted", "OK");
		waitHidden("New User");
		assertEquals(user, Workspace.getLoginName());
		assertNotNull(frame.getServerPanel());

		press(button(frame.getMenuPanel(), "New User")); // while logged in: switches to the new user
		fill(dialog("Create new User"), user + "b", "pw2", "pw2", "me@example.org");
		press(button(dialog("Create new User"), "Ok"));
		answer("Login accepted", "OK");
		waitHidden("Create new User");
		assertEquals(user + "b", Workspace.getLoginName());
		assertTrue(frame.getServerPanel().isShowing());
		// Both accounts stay on the server with their own passwords; 0 is the success result of
		// authenticateUser.
		assertEquals(0, Commands.authenticateUser(user, "pw".toCharArray()));
		assertEquals(0, Commands.authenticateUser(user + "b", "pw2".toCharArray()));
	}

	@Test
	public void loginAndWrongPassword() {
		assertEquals(0, Commands.createNewUserAccount(user, "me@example.org", "pw".toCharArray()));
		press(toolbar("Login"));
		fill(dialog("User Login"), user, "wrong");
		press(button(dialog("User Login"), "Ok"));
		// A wrong password shows an Error box and leaves the login dialog open, so it is filled
		// again below.
		answer("Error", "OK");
		assertNull(Workspace.getLoginName());
		fill(dialog("User Login"), user, "pw");
		press(button(dialog("User Login"), "Ok"));
		answer("Login accepted", "OK");
		waitHidden("User Login");
		assertEquals(user, Workspace.getLoginName());
		assertTrue(frame.getJtreePanel().isVisible());
		// After a login the Login button is disabled.
		assertFalse(toolbar("Login").isEnabled());
	}

	@Test
	public void logout() {
		login();
		press(toolbar("Logout"));
		answer("User Logout", "OK");
		assertNull(Workspace.getLoginName());
		// Logging out removes the server panel and swaps which of Login and Logout is enabled.
		assertNull(frame.getServerPanel());
		assertTrue(toolbar("Login").isEnabled());
		assertFalse(toolbar("Logout").isEnabled());
	}

	@Test
	public void newWorkflowTabAndClose() {
		login();
		JTabbedPane tabs = frame.getTabbedCenterPane();
		// A plain doClick on the event thread is enough here because no modal dialog opens.
		edt(() -> toolbar("Create a new atlas.gui.workflow Panel").doClick());
		assertEquals(2, tabs.getTabCount());
		assertTrue(tabs.getComponentAt(1) instanceof WorkflowPanel);
		TabButtonPane header = (TabButtonPane) tabs.getTabComponentAt(1);
		assertEquals("workflow1", header.getTextTabLabel().getText());
		// The "x" on the tab header closes the new tab, leaving the main workflow panel as the
		// only tab.
		edt(() -> button(header, "x").doClick());
		assertEquals(1, tabs.getTabCount());
		assertSame(frame.getWorkflowPanel(), tabs.getComponentAt(0));
	}

	@Test
	public void dragFromPalette() throws Exception {
		login();
		Class<?>[] kinds = { GuiStream.class, GuiTable.class, GuiQuery.class, GuiStdOut.class, GuiExternalFunction.class };
		for (int i = 0; i < kinds.length; i++) {
			AbstractGuiEntity e = dropFromPalette(kinds[i], 30 + 90 * i, 40);
			assertEquals(kinds[i], e.getClass());
			// Entities are 64 by 47 with their top-left at the drop point; for i = 2 that is (210,
			// 40).
			assertEquals(new Rectangle(30 + 90 * i, 40, 64, 47), e.getBounds());
			assertTrue(e.getJlabel4wf().isShowing());
		}
		JTree palette = frame.getJtreePanel().getEntitiesTree();
		select(palette, folder(GuiUDA.class));
		// Selecting the UDA folder gives no transferable, so the palette offers nothing to drag.
		assertNull("aggregates are not dragged", ((TreeTransferHandlerMod) palette.getTransferHandler()).createTransferable(palette));
	}

	@Test
	public void addFromPaletteAndServerTree() {
		login();
		JTree palette = frame.getJtreePanel().getEntitiesTree();
		JTree tree = frame.getServerPanel().getEntitiesTreeFromServer();
		// by the manual tab, from the server tree
		ok(manual(add(tree, GuiStream.class), "STREAM s2 (a int, b real);"));
		ok(manual(add(tree, GuiTable.class), "TABLE t2 (a int);"));
		ok(manual(add(tree, GuiUDA.class), "AGGREGATE u2 (x INT) : (r INT)\n{\nINITIALIZE: { }\nITERATE: { }\nTERMINATE: { }\n}"));
		ok(manual(add(tree, GuiWUDA.class), "WINDOW AGGREGATE w2 (x INT) : (r INT)\n{\nINITIALIZE: { }\nITERATE: { }\nEXPIRE: { }\n}"));
		// A query's name goes in the first form field before switching to the manual tab; its text
		// uses u2 and s2, defined just above.
		JDialog query2 = add(tree, GuiQuery.class);
		fill(query2, "q2");
		ok(manual(query2, "SELECT u2(a) FROM s2"));
		// by the form tab, from the palette, whose dialogs refresh the server tree too
		ok(add(palette, GuiStream.class), "s1", "a");
		ok(add(palette, GuiTable.class), "t1", "a");
		ok(add(palette, GuiUDA.class), "u1", "x", "r", "tu", "a");
		ok(add(palette, GuiWUDA.class), "w1", "x", "r", "tw", "a");
		JDialog query = add(palette, GuiQuery.class);
		fill(query, "q1");
		// The query form's combos are, in order: aggregate, column and source stream.
		edt(() -> combo(query, 0).setSelectedItem("u1"));
		edt(() -> {
			combo(query, 1).setSelectedItem("a");
			combo(query, 2).setSelectedItem("s1");
		});
		ok(query);
		ok(manual(add(palette, GuiCUDA.class), "CAGGREGATE c1 (x INT) : (r INT)\n{ }"));

		// Every name, added by either route, must appear as a leaf of its kind in the server tree.
		String[][] defined = { { "s1", "s2" }, { "t1", "t2" }, { "u1", "u2" }, { "w1", "w2" }, { "c1" }, { "q1", "q2" } };
		Class<?>[] kinds = { GuiStream.class, GuiTable.class, GuiUDA.class, GuiWUDA.class, GuiCUDA.class, GuiQuery.class };
		for (int i = 0; i < kinds.length; i++)
			for (String name : defined[i])
				assertNotNull(name, leaf(tree, kinds[i], name));
		// The form builds the query text from the chosen aggregate, column and stream.
		assertEquals("SELECT u1(a) \nFROM s1", leaf(tree, GuiQuery.class, "q1").getGuiEntity().getEntity().getStringRepresentation());
	}

	@Test
	public void serverTree() throws Exception {
		login();
		StreamEntity stream = new StreamEntity();
		stream.setNameEntity("s1");
		// Added on the server directly, so it shows in the tree only after the folder is selected
		// again.
		Commands.addStreamToServer(stream, "STREAM s1 (a int, b real);");
		JTree tree = frame.getServerPanel().getEntitiesTreeFromServer();
		select(tree, folder(GuiStream.class)); // lists the streams again
		TreeNodeMod leaf = leaf(tree, GuiStream.class, "s1");
		select(tree, leaf);
		// A drop from the server tree puts an entity named after the leaf on the canvas.
		drop(frame.getWorkflowPanel(), ((ServerTreeTransferHandler) tree.getTransferHandler()).createTransferable(tree), new Point(50, 50));
		assertEquals("s1", frame.getWorkflowPanel().getEntities().get(0).getEntity().getNameEntity());

		popup(tree, leaf, "Properties");
		// Properties shows the server's definition text in the manual tab.
		assertEquals("STREAM s1 (a int, b real);", find(dialog("Definition of Stream"),
				AbstractDialogPropertiesPanel.class, p -> true).getGuiManual().getTextArea().getText());
		answer("Definition of Stream", "Cancel");

		popup(tree, leaf, "Activate");
		// Only one stream exists on the server, so the first value is s1, and its active flag is
		// read back from the server.
		assertTrue(Commands.loadsStreamFromServer().values().iterator().next().isActive());
		popup(tree, leaf, "Deactivate");
		assertFalse(Commands.loadsStreamFromServer().values().iterator().next().isActive());

		popup(tree, leaf, "delete from Server...");
		// Deleting from the server leaves no streams there.
		assertTrue(Commands.loadsStreamFromServer().isEmpty());
	}

	@Test
	public void cancelKeepsTheFormOnScreen() {
		login();
		JTree tree = frame.getServerPanel().getEntitiesTreeFromServer();
		WindowedUserDefinedAggregateEntity wuda = new WindowedUserDefinedAggregateEntity();
		wuda.setNameEntity("w1");
		Commands.addAggregateToServer(wuda, "WINDOW AGGREGATE w1(x INT) : (r INT)\n{\nINITIALIZE: { }\nITERATE: { }\nEXPIRE: { }\n}");
		select(tree, folder(GuiWUDA.class));
		popup(tree, leaf(tree, GuiWUDA.class, "w1"), "Properties");
		answer("Definition of WUDA", "Cancel");
		popup(tree, leaf(tree, GuiWUDA.class, "w1"), "Properties");
		// The same dialog reopened after Cancel still takes the form and renames the aggregate to
		// w9 on Ok.
		ok(dialog("Definition of WUDA"), "w9", "x", "r", "tw", "a");
		assertTrue(leaf(tree, GuiWUDA.class, "w9").getGuiEntity().getEntity().getStringRepresentation().startsWith("WINDOW AGGREGATE w9"));
	}

	@Test
	public void tableDialog() throws Exception {
		login();
		AbstractGuiEntity t = dropFromPalette(GuiTable.class, 40, 40);
		popup(t, null, "Properties");
		manual(dialog("Definition of Table"), " \n ");
		press(button(dialog("Definition of Table"), "Ok"));
		answer("Error", "OK");
		answer("Definition of Table", "Cancel");
		// A blank definition is refused with an Error, and after Cancel the entity still has no
		// text.
		assertNull("refused text changes nothing", t.getEntity().getStringRepresentation());
		popup(t, null, "Properties");
		JDialog d = dialog("Definition of Table");
		// Back to the form tab, the first one, to type the name t9 and column a.
		edt(() -> find(d, JTabbedPane.class, x -> true).setSelectedIndex(0));
		fill(d, "t9", "a");
		press(button(d, "Sets advanced atlas.gui.workflow.properties on storage type and location"));
		JDialog adv = dialog("Set TABLE advanced atlas.gui.workflow.properties");
		edt(() -> {
			combo(adv, 1).setSelectedItem("BTree");
			combo(adv, 1).setSelectedItem("Hash");
			// Switching the storage type from BTree to Hash must not list column a twice.
			assertEquals("each column offered once", 1, combo(adv, 2).getItemCount());
		});
		press(find(adv, JButton.class, b -> "Ok".equals(b.getText()))); // may be scrolled out of sight
		waitHidden(adv.getTitle());
		answer(d.getTitle(), "Ok");
		assertEquals("t9", t.getNameLabel().getText());
		// The advanced settings chosen above show up in the table's text as Hash(a) MEMORY.
		assertEquals("TABLE t9(a INT) Hash(a) MEMORY ;", t.getEntity().toString().trim());
		assertNotNull(leaf(frame.getServerPanel().getEntitiesTreeFromServer(), GuiTable.class, "t9"));
	}

	@Test
	public void aggregateDialogs() {
		login();
		JTree palette = frame.getJtreePanel().getEntitiesTree();
		JTree tree = frame.getServerPanel().getEntitiesTreeFromServer();
		JDialog c = manual(add(palette, GuiCUDA.class), "CAGGREGATE");
		press(button(c, "Ok"));
		// After the Error the CUDA dialog closes as well, which the wait below checks.
		answer("Error", "OK"); // the server wants a name
		waitHidden(c.getTitle());

		JDialog w = add(palette, GuiWUDA.class);
		edt(() -> {
			button(w, "Add internal Aggregate").doClick();
			nested(w).getAddButton().doClick();
		});
		// One internal aggregate plus one more from its plus button leaves the dialog holding two
		// WUDA definition panels.
		assertEquals(2, all(w, WUDAdefinitionPanel.class).size());
		answer(w.getTitle(), "Cancel");

		JDialog u = add(palette, GuiUDA.class);
		edt(() -> {
			button(u, "Add internal Aggregate").doClick();
			nested(u).getAddButton().doClick();
			button(u, "Remove internal Aggregate").doClick();
		});
		ok(u, "u1", "x", "r", "tu", "a");
		// After add, plus and remove, the saved definition holds no tab-indented nested AGGREGATE.
		assertFalse(leaf(tree, GuiUDA.class, "u1").getGuiEntity().getEntity().getStringRepresentation().contains("\tAGGREGATE"));
	}

	/** The plus and minus buttons of the dialog's nested aggregates. */
	private static AddRemoveItemPanel nested(JDialog d) {
		// Several add/remove panels exist in the dialog; only the one whose grandparent class is
		// named InternalAggregatePanel holds the nested aggregates.
		return find(d, AddRemoveItemPanel.class,
				p -> p.getParent().getParent().getClass().getSimpleName().equals("InternalAggregatePanel"));
	}

	@Test
	public void canvas() throws Exception {
		login();
		AbstractGuiEntity s = dropFromPalette(GuiStream.class, 40, 40);
		AbstractGuiEntity q = dropFromPalette(GuiQuery.class, 200, 40);
		AbstractGuiEntity o = dropFromPalette(GuiStream.class, 360, 40);
		connect(s, q);
		connect(q, o);
		connect(o, q); // a query takes one input only
		WorkflowPanel wp = frame.getWorkflowPanel();
		// The refused third connection leaves two arrows: s feeds q and q feeds o.
		assertEquals(2, wp.getArrows().size());
		assertSame(s.getEntity(), ((QueryEntity) q.getEntity()).getFromClause());
		assertSame(o.getEntity(), ((QueryEntity) q.getEntity()).getInsertIntoClause());

		mouse(q, MouseEvent.MOUSE_DRAGGED, 60, 40, MouseEvent.BUTTON1);
		// A drag to (60, 40) inside q moves q by that offset less half its size (32, 23), so (200,
		// 40) becomes (228, 57).
		assertEquals(new Point(200 - 32 + 60, 40 - 23 + 40), q.getLocation());

		popup(s, null, "Properties");
		answer("Definition of Stream", "Cancel");
		popup(s, null, "Properties");
		ok(dialog("Definition of Stream"), "s1", "a");
		// Only Ok on the second opening, after the Cancel, registers s1 on the server.
		assertNotNull(leaf(frame.getServerPanel().getEntitiesTreeFromServer(), GuiStream.class, "s1"));
		popup(o, null, "Properties");
		ok(dialog("Definition of Stream"), "o1", "a");
		// Renaming through the dialogs keeps the same entity objects in the query's FROM and
		// INSERT INTO links.
		assertSame("the wired query takes the named entities", s.getEntity(), ((QueryEntity) q.getEntity()).getFromClause());
		assertSame(o.getEntity(), ((QueryEntity) q.getEntity()).getInsertIntoClause());
		popup(s, null, "Activate");
		assertTrue(((StreamEntity) s.getEntity()).isActive());
		// Activating sets both the canvas entity and the server stream active.
		assertTrue(Commands.loadsStreamFromServer().values().iterator().next().isActive());
		press(button(s.getComponentPopupMenu(), "Deactivate")); // the item shows the new state at once
		// Waits for the queued Deactivate click to finish before reading the server.
		edt(() -> { });
		assertFalse(Commands.loadsStreamFromServer().values().iterator().next().isActive());

		popup(o, null, "Delete");
		assertEquals(2, wp.getEntities().size());
		// Deleting o removes it and its arrow, leaving s, q and the arrow between them.
		assertEquals(1, wp.getArrows().size());
	}

	@Test
	public void executeCreatesQueriesAndRollsBack() throws Exception {
		login();
		AbstractGuiEntity[] e = chain(0, "s1", "q1", "s2");
		connect(e[0], e[1]);
		popup(e[1], null, "Properties"); // its OK defines q1 on the server
		JDialog q1 = dialog("Definition of Query");
		fill(q1, "q1");
		ok(manual(q1, "SELECT a FROM s1"));
		press(toolbar("Creates all queries on the server"));
		// Creating all queries fails while q1 has no output, and no success message follows.
		answer("Error", "OK"); // q1 has no output yet
		assertNull("no success after a failed check", showing("Done!"));

		connect(e[1], e[2]);
		press(toolbar("Creates all queries on the server"));
		answer("Done!", "OK");
		// With the output wired, the server holds q1 with an INSERT INTO line before the SELECT.
		assertEquals("INSERT INTO s2\nSELECT a FROM s1;", Commands.loadsQueryFromServer().values().iterator().next().getStringRepresentation());

		edt(() -> e[1].getEntity().setNameEntity("qa"));
		// The first query is renamed qa locally, so this chain's q1 clashes with the q1 already on
		// the server.
		AbstractGuiEntity[] f = chain(150, "s3", "q1", "s4"); // q1 is on the server already
		connect(f[0], f[1]);
		connect(f[1], f[2]);
		press(toolbar("Creates all queries on the server"));
		edt(() -> { });
		assertNull(showing("Done!"));
		List<String> names = new ArrayList<>();
		for (QueryEntity query : Commands.loadsQueryFromServer().values())
			names.add(query.getNameEntity());
		// The failed run creates nothing new: the server still lists only q1, so qa was removed
		// again.
		assertEquals("qa is rolled back", List.of("q1"), names);
	}

	@Test
	public void queryForm() throws Exception {
		login();
		UserDefinedAggregateEntity uda = new UserDefinedAggregateEntity();
		uda.setNameEntity("u1");
		// u1 is put on the server so the query form can offer it.
		Commands.addAggregateToServer(uda, "AGGREGATE u1 (x INT) : (r INT)\n{ }");
		AbstractGuiEntity[] e = chain(0, "s1", "q1", "s2");
		// s1 gets three int columns a, b and c for the column choices.
		edt(() -> e[0].getEntity().setStringRepresentation("STREAM s1 (a int, b int, c int);"));
		connect(e[0], e[1]);
		popup(e[1], null, "Properties");
		JDialog q = dialog("Definition of Query");
		press(find(q, JButton.class, b -> b.getIcon() != null)); // advanced settings, before a UDA is chosen
		JDialog adv = dialog("Advanced Query Properties");
		edt(() -> combo(adv, 2).setSelectedItem("PARTITION BY"));
		// Before any UDA is chosen, PARTITION BY offers three column combos.
		assertEquals(3, columns(adv).size());
		press(find(adv, JButton.class, b -> "Cancel".equals(b.getText()))); // may be scrolled out of sight
		waitHidden(adv.getTitle());
		press(button(q, "Ok"));
		answer("Error", "OK"); // no UDA
		edt(() -> combo(q, 0).setSelectedItem("u1"));
		edt(() -> combo(q, 1).setSelectedItem("a b"));
		press(button(q, "Ok"));
		// "a b" is refused as a column, because a column must be a single name.
		answer("Error", "OK"); // not a name
		edt(() -> combo(q, 1).setSelectedItem("a"));
		press(find(q, JButton.class, b -> b.getIcon() != null));
		dialog(adv.getTitle());
		edt(() -> {
			all(adv, JCheckBox.class).get(1).doClick();
			combo(adv, 2).setSelectedItem("PARTITION BY");
		});
		List<JComboBox<?>> cols = columns(adv);
		// After ticking the second check box and choosing PARTITION BY again, two column combos
		// are offered; the second one is set to c.
		assertEquals(2, cols.size());
		edt(() -> cols.get(1).setSelectedItem("c"));
		press(find(adv, JButton.class, b -> "Ok".equals(b.getText())));
		waitHidden(adv.getTitle());
		answer(q.getTitle(), "Ok"); // FROM as it came
		assertEquals("SELECT u1(a) \n\tOVER (PARTITION BY c )\nFROM s1", e[1].getEntity().getStringRepresentation());

		popup(e[1], null, "Properties");
		ok(dialog(q.getTitle()), "q9");
		// The form's first field renames the query to q9.
		assertEquals("q9", e[1].getEntity().getNameEntity());
		popup(e[1], null, "Properties");
		JDialog again = dialog(q.getTitle());
		press(button(again, "Reset"));
		ok(manual(again, "SELECT b FROM s1"), "q8");
		// After Reset, manual text replaces the whole query text.
		assertEquals("SELECT b FROM s1", e[1].getEntity().getStringRepresentation());
	}

	@Test
	public void sendData() throws Exception {
		login();
		press(toolbar("Sends Data to the server"));
		fill(dialog("Input"), "port");
		answer("Input", "OK");
		// A port that is not a number is refused with an Error.
		answer("Error", "OK"); // not a number

		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			// Binding port 0 and closing the socket yields a port that was free a moment ago.
			port = free.getLocalPort();
		}
		press(toolbar("Sends Data to the server"));
		fill(dialog("Input"), "" + port);
		answer("Input", "OK");
		// The connect throws unless something now listens on that port.
		new Socket("127.0.0.1", port).close(); // the server now takes data there
	}

	@Test
	public void arrowsDropsAndCuda() throws Exception {
		login();
		AbstractGuiEntity s = dropFromPalette(GuiStream.class, 40, 40);
		AbstractGuiEntity q = dropFromPalette(GuiQuery.class, 200, 40);
		connect(s, q);
		connect(q, dropFromPalette(GuiStream.class, 360, 40));
		WorkflowPanel wp = frame.getWorkflowPanel();
		List<ArrowComponent> arrows = wp.getArrows();
		// The TreeSet holds two arrows only if they do not compare equal.
		assertEquals("each arrow has its own id", 2, new TreeSet<>(arrows).size());
		// select the first arrow, right-click it, deselect it; then select the second and delete it
		for (int button : new int[] { MouseEvent.BUTTON1, MouseEvent.BUTTON3, MouseEvent.BUTTON1 })
			mouse(wp, MouseEvent.MOUSE_PRESSED, 144, 57, button);
		mouse(wp, MouseEvent.MOUSE_PRESSED, 304, 57, MouseEvent.BUTTON1);
		mouse(wp, MouseEvent.MOUSE_PRESSED, 304, 57, MouseEvent.BUTTON3);
		press(button(wp.getComponentPopupMenu(), "Delete"));
		edt(() -> { });
		// Only the first arrow is left.
		assertEquals(List.of(arrows.get(0)), wp.getArrows());

		File file = File.createTempFile("workflow", ".xml");
		file.deleteOnExit();
		// The loaded file adds a CUDA entity at (40, 150), the fourth on the canvas, at index 3.
		Files.writeString(file.toPath(), "<workflow><entity kind='" + GuiCUDA.class.getName() + "' label='C-UDA' name='' x='40' y='150'/></workflow>");
		press(button(frame.getMenuPanel(), "Load XML"));
		choose(file);
		AbstractGuiEntity c = wp.getEntities().get(3);
		// Run through open because the double click, with a click count of 2, opens a modal
		// dialog.
		open(() -> { // a double click
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			return null;
		});
		answer("Definition of CUDA", "Cancel");

		Point at = new Point(40, 250); // dropped there while the pointer is over another window
		edt(() -> {
			JWindow other = new JWindow();
			// A 40 by 40 window centred on the drop point covers it on screen.
			other.setBounds(wp.getLocationOnScreen().x + at.x - 20, wp.getLocationOnScreen().y + at.y - 20, 40, 40);
			other.setVisible(true);
		});
		assertEquals(at, dropFromPalette(GuiTable.class, at.x, at.y).getLocation());
		// The table lands at its drop point as the fifth entity.
		assertEquals(5, wp.getEntities().size());
	}

	@Test
	public void saveAndLoadXml() throws Exception {
		login();
		AbstractGuiEntity[] e = chain(0, "s1", "q1", "s2");
		connect(e[0], e[1]);
		connect(e[1], e[2]);
		popup(e[0], null, "Properties");
		ok(manual(dialog("Definition of Stream"), "STREAM s1 (a int, b real) SOURCE 'port1';"));
		popup(e[2], null, "Properties");
		ok(manual(dialog("Definition of Stream"), "STREAM s2 (a int)\n\tORDER BY a;\n"));
		WorkflowPanel wp = frame.getWorkflowPanel();
		String saved = describe(wp);
		// The snapshot keeps the manual texts exactly, including the newline and tab.
		assertTrue(saved, saved.contains("|STREAM s1 (a int, b real)"));
		assertTrue(saved, saved.contains("|STREAM s2 (a int)\n\tORDER BY a;\n"));
		File file = File.createTempFile("workflow", ".xml");
		file.deleteOnExit();
		press(button(frame.getMenuPanel(), "Save as XML"));
		choose(file);
		edt(() -> toolbar("deletes all entities into a workflow").doClick());
		// The toolbar's clear empties the canvas, so the description is blank.
		assertEquals("", describe(wp));
		press(button(frame.getMenuPanel(), "Load XML"));
		choose(file);
		// Loading restores the same kinds, bounds, labels, names, texts, query links and arrows.
		assertEquals(saved, describe(wp));
	}

	@Test
	public void monitorOpensTheMonitoringWindow() {
		login();
		press(toolbar("Shows the Monitor Window"));
		// Polls for up to 10 s for a showing MonitoringEngineFrame.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; pause(50))
			for (Window w : Window.getWindows())
				if (w instanceof MonitoringEngineFrame && w.isShowing())
					return;
		fail("no monitoring window");
	}

	/** Creates the user on the server and logs in, as the login dialog does on success. */
	private void login() {
		assertEquals(0, Commands.createNewUserAccount(user, "me@example.org", "pw".toCharArray()));
		Workspace.setLoginName(user);
		// Updates the frame on the event thread after the login name is set, as the login dialog
		// does.
		edt(frame::updateAfterLogin);
	}

	private AbstractButton toolbar(String toolTip) {
		// Toolbar buttons are found by tool tip, and only inside the ToolbarPanel.
		return button(find(frame, ToolbarPanel.class, t -> true), toolTip);
	}

	private static Predicate<TreeNodeMod> folder(Class<?> kind) {
		// Folder nodes allow children; leaves do not.
		return n -> n.getGuiEntity().getClass() == kind && n.getAllowsChildren();
	}

	private static TreeNodeMod leaf(JTree tree, Class<?> kind, String name) {
		return node(tree, n -> n.getGuiEntity().getClass() == kind && !n.getAllowsChildren()
				&& name.equals(n.getGuiEntity().getEntity().getNameEntity()));
	}

	private static TreeNodeMod node(JTree tree, Predicate<TreeNodeMod> p) {
		// Searches the whole tree in preorder from the root and returns the first match, or null.
		for (Object n : java.util.Collections.list(((TreeNodeMod) tree.getModel().getRoot()).preorderEnumeration()))
			if (p.test((TreeNodeMod) n))
				return (TreeNodeMod) n;
		return null;
	}

	private static TreeNodeMod select(JTree tree, Predicate<TreeNodeMod> p) {
		TreeNodeMod n = node(tree, p);
		select(tree, n);
		return n;
	}

	private static void select(JTree tree, TreeNodeMod n) {
		edt(() -> {
			// makeVisible expands the parent nodes so the selected path is on screen.
			tree.makeVisible(new TreePath(n.getPath()));
			tree.setSelectionPath(new TreePath(n.getPath()));
		});
	}

	/** A right click on the tree's node, or on the component, then a click on the popup's item. */
	private static void popup(JComponent c, TreeNodeMod node, String item) {
		if (node != null)
			select((JTree) c, node);
		// A right-button press at (5, 5) opens the component's popup; the item is then clicked and
		// waited for.
		mouse(c, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON3);
		press(button(c.getComponentPopupMenu(), item));
		edt(() -> { });
	}

	/** Opens the definition dialog of a new entity of this kind by the tree's "Add". */
	private static JDialog add(JTree tree, Class<?> kind) {
		popup(tree, select(tree, folder(kind)), "Add");
		// The title drops the first three letters of the class name, so GuiStream gives
		// "Definition of Stream".
		return dialog("Definition of " + kind.getSimpleName().substring(3));
	}

	private static JDialog manual(JDialog d, String text) {
		edt(() -> {
			JTabbedPane tabs = find(d, JTabbedPane.class, t -> true);
			// The last tab is the manual one.
			tabs.setSelectedIndex(tabs.getTabCount() - 1);
			find(d, AbstractDialogPropertiesPanel.class, p -> true).getGuiManual().getTextArea().setText(text);
		});
		return d;
	}

	/** Fills the dialog's fields and presses its Ok, which must close it. */
	private static void ok(JDialog d, String... fields) {
		fill(d, fields);
		// answer waits until the dialog closes, so an Ok that is refused makes the test fail after
		// 10 s.
		answer(d.getTitle(), "Ok");
	}

	private static JComboBox<?> combo(JDialog d, int i) {
		List<JComboBox<?>> combos = new ArrayList<>();
		// The predicate always returns false, so find visits every combo and collects them in tree
		// order.
		find(d, JComboBox.class, c -> !combos.add(c));
		return combos.get(i);
	}

	/** The PARTITION BY column combos of the advanced query settings. */
	private static List<JComboBox<?>> columns(JDialog advanced) {
		List<JComboBox<?>> cols = new ArrayList<>();
		// Only combos whose first item is "Select the column" are counted.
		find(advanced, JComboBox.class, c -> "Select the column".equals(c.getItemAt(0)) && !cols.add(c));
		return cols;
	}

	private AbstractGuiEntity dropFromPalette(Class<?> kind, int x, int y) throws Exception {
		JTree palette = frame.getJtreePanel().getEntitiesTree();
		select(palette, folder(kind));
		WorkflowPanel wp = frame.getWorkflowPanel();
		drop(wp, ((TreeTransferHandlerMod) palette.getTransferHandler()).createTransferable(palette), new Point(x, y));
		// The dropped entity is the last one in the panel's list.
		return wp.getEntities().get(wp.getEntities().size() - 1);
	}

	/** Stream, query and stream in a row at height y, named, the query with a SELECT. */
	private AbstractGuiEntity[] chain(int y, String from, String query, String into) throws Exception {
		// Placed at x 40, 200 and 360, at height 40 plus y.
		AbstractGuiEntity[] e = { dropFromPalette(GuiStream.class, 40, 40 + y), dropFromPalette(GuiQuery.class, 200, 40 + y),
				dropFromPalette(GuiStream.class, 360, 40 + y) };
		edt(() -> {
			e[0].getEntity().setNameEntity(from);
			e[1].getEntity().setNameEntity(query);
			e[1].getEntity().setStringRepresentation("SELECT a FROM " + from);
			e[2].getEntity().setNameEntity(into);
		});
		return e;
	}

	private static void connect(AbstractGuiEntity from, AbstractGuiEntity to) {
		popup(from, null, "Connect to...");
		// After "Connect to...", a left press on the target completes the link.
		mouse(to, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1);
	}

	private static void choose(File file) {
		// The file chooser's dialog is found by the JFileChooser it holds; approveSelection closes
		// it.
		JDialog d = dialog(JFileChooser.class);
		edt(() -> {
			JFileChooser chooser = find(d, JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		waitHidden(d.getTitle());
	}

	/** Each entity's kind, bounds, label, name and text, its query links, then the arrows. */
	private static String describe(WorkflowPanel wp) {
		List<AbstractGuiEntity> es = wp.getEntities();
		String s = "";
		for (AbstractGuiEntity e : es) {
			AbstractEntity en = e.getEntity();
			// One line per entity: class name, bounds, label text, then name and entity text after
			// bars.
			s += e.getClass().getSimpleName() + e.getBounds() + e.getNameLabel().getText() + "|" + en.getNameEntity() + "|" + en + "\n";
			if (en instanceof QueryEntity)
				s += indexOf(es, ((QueryEntity) en).getFromClause()) + "->" + indexOf(es, ((QueryEntity) en).getInsertIntoClause()) + "\n";
		}
		// Arrows are written as "i=>j", with indexes into the entity list.
		for (atlas.gui.workflow.gui.ArrowComponent a : wp.getArrows())
			s += es.indexOf(a.getFrom()) + "=>" + es.indexOf(a.getTo()) + "\n";
		return s;
	}

	/**
	 * Matches by identity of the entity object and returns -1 when no canvas entity holds it.
	 */
	private static int indexOf(List<AbstractGuiEntity> es, AbstractEntity en) {
		for (int i = 0; i < es.size(); i++)
			if (es.get(i).getEntity() == en)
				return i;
		return -1;
	}
}
