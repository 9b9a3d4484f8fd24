package atlas.gui.workflow.gui.monitoring;

import static atlas.gui.workflow.Gui.find;
import static atlas.gui.workflow.Gui.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atlas.gui.workflow.utility.Commands;
import atlas.gui.workflow.utility.Workspace;
import atlas.monitoring.componentFrame.MComponentFramePlot2D;
import atlas.monitoring.componentFrame.MComponentFramePlotCluster;
import atlas.monitoring.tabbedPane.MTabbedPaneQuery;
import atlas.monitoring.tabbedPane.dialog.Plot2DPreferenceDialog;
import atlas.monitoring.tabbedPane.dialog.PlotClusterPreferenceDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import stubs.StreamServerStandIn;
import weka.core.Instances;
import weka.gui.visualize.Plot2D;
import weka.gui.visualize.PlotData2D;

public class MonitoringEngineFrameTest {

	/**
	 * A modal dialog that never closes, or a plot that never fills, fails the test after 60 s
	 * instead of hanging the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private static StreamServerStandIn server;
	/**
	 * Static because the server outlives a single test, so each openQuery call gets a login not
	 * used before: user1, user2 and so on.
	 */
	private static int users = 0;
	private String login;
	private MonitoringEngineFrame engine;

	@BeforeClass
	public static void startServer() throws Exception {
		server = standIn();
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@After
	public void disposeWindows() throws Exception {
		// Without this, frames left over from one test would be counted by plots() in the next.
		disposeAll();
	}

	public static void disposeAll() throws Exception {
		// Runs on the event thread and waits for it, so every window is gone before the next test
		// starts; windows that are no longer displayable are skipped.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) if (w.isDisplayable()) w.dispose();
		});
	}

	/** Each open plot window's series, by name, with the y values they hold. */
	public static List<Map<String, List<Double>>> plots() {
		List<Map<String, List<Double>>> plots = new ArrayList<>();
		for (Window w : Window.getWindows()) {
			// Plot windows are picked out by their title, and the Plot2D is taken to be the first
			// child of the content pane.
			if (w.isDisplayable() && w instanceof JFrame && "WSI Plot".equals(((JFrame) w).getTitle())) {
				Map<String, List<Double>> series = new LinkedHashMap<>();
				for (Object plot : ((Plot2D) ((JFrame) w).getContentPane().getComponent(0)).getPlots().toArray()) {
					Instances points = ((PlotData2D) plot).getPlotInstances();
					List<Double> ys = new ArrayList<>();
					// Attribute 1 is the y column of each plot's instances, so a series built from
					// tuples 1, 2, 3 reads a=[1.0, 2.0, 3.0]; the LinkedHashMap keeps the plot's
					// own series order.
					for (double y : points.attributeToDoubleArray(1)) ys.add(y);
					series.put(points.relationName(), ys);
				}
				plots.add(series);
			}
		}
		return plots;
	}

	/** Polls until the value is non-null, for up to 20 s. */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		// 400 tries at 50 ms apart make the 20 s; the sleep sits in the loop update, so it runs
		// only after a try that returned null.
		for (int i = 0; i < 400; i++, Thread.sleep(50)) {
			T t = value.get();
			if (t != null) return t;
		}
		throw new AssertionError("timed out");
	}

	/** Polls until actual gives expected, for up to 20 s; asserts it then. */
	static void awaitEquals(String expected, Supplier<String> actual) throws InterruptedException {
		// Starting from an empty string keeps the loop going until the first good read; on
		// timeout, the assertion reports the last value that was read.
		String value = "";
		for (int i = 0; i < 400 && !value.equals(expected); i++, Thread.sleep(50)) {
			try {
				value = actual.get();
			} catch (RuntimeException e) {
				// the feeding thread is redrawing
			}
		}
		assertEquals(expected, value);
	}

	/** The sizes of each open plot's series, smallest first. */
	public static String seriesSizes() {
		// Each plot becomes the sorted lengths of its series, so series of 26 and 25 points give
		// [25, 26] whichever series holds which points.
		return plots().stream().map(p -> p.values().stream().map(List::size).sorted().collect(Collectors.toList()))
				.collect(Collectors.toList()).toString();
	}

	static JButton button(Container c, String text) {
		return find(c, JButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks the button, whose modal dialog blocks its click, and returns the window it opens. */
	static Window click(Container c, String text, Predicate<Window> opens) throws InterruptedException {
		return click(c, button(c, text), opens);
	}

	static Window click(Container c, AbstractButton button, Predicate<Window> opens) throws InterruptedException {
		// invokeLater rather than invokeAndWait, because doClick on a button that opens a modal
		// dialog does not return until the dialog closes.
		SwingUtilities.invokeLater(button::doClick);
		return await(() -> {
			// Returns the first showing window that the predicate accepts, re-checked every 50 ms
			// by await.
			for (Window w : Window.getWindows()) if (w.isShowing() && opens.test(w)) return w;
			return null;
		});
	}

	static Predicate<Window> titled(String title) {
		return w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle());
	}

	/** Clicks Ok, and waits until the click that opened the dialog has done with its result. */
	static void ok(Window dialog) throws Exception {
		// The empty task is queued behind the Ok click, so it runs only once the event thread is
		// back from the blocked click.
		SwingUtilities.invokeAndWait(button(dialog, "Ok")::doClick);
		SwingUtilities.invokeAndWait(() -> { });
	}

	static void setField(Window dialog, String label, String text) throws Exception {
		// The text field is reached through the label whose getLabelFor names it, so the label
		// text must match exactly, as with "Delay".
		SwingUtilities.invokeAndWait(() -> ((JTextField) find(dialog, JLabel.class, l -> label.equals(l.getText())).getLabelFor()).setText(text));
	}

	/** The combo box of the dialog whose first item is first. */
	static JComboBox<?> combo(Window dialog, String first) {
		// Combo boxes are told apart by their first item: "y-axis" for the axis, "Numeric" for the
		// type and "EM" for the clusterer.
		return find(dialog, JComboBox.class, c -> first.equals(c.getItemAt(0)));
	}

	/** Adds a stream through the dialog's Add button and sets its axis and attribute type. */
	static void addStream(Window dialog, String name, int axis, int type) throws Exception {
		// The Add button opens a modal dialog, so it goes through click() and is found by its
		// title.
		Window add = click(dialog, "Add", titled("Add a new stream"));
		SwingUtilities.invokeAndWait(() -> {
			find(add, JTextField.class, f -> true).setText(name);
			// Clicking Ok in the same event-thread task puts the new stream in the list, where it
			// is selected as the last entry so that the two combos edit it; index 0 in either
			// combo picks its first item.
			button(add, "Ok").doClick();
			JList<?> list = find(dialog, JList.class, l -> true);
			list.setSelectedIndex(list.getModel().getSize() - 1);
			combo(dialog, "y-axis").setSelectedIndex(axis);
			combo(dialog, "Numeric").setSelectedIndex(type);
		});
	}

	/** A new user with one active query q, the monitoring window open on q's tab. */
	private MTabbedPaneQuery openQuery() throws Exception {
		// A fresh login keeps entities from earlier tests on the shared server out of this user's
		// lists.
		login = "user" + (++users);
		// The user, query q over stream s and its activation go straight to the server as
		// commands, so the monitoring list shows q.
		Commands.sendCommandToServerAndReceiveReply("CreateUser " + login + " " + login + "@example.org pw");
		Commands.sendCommandToServerAndReceiveReply("AddQuery " + login + " q SELECT * FROM s");
		Commands.sendCommandToServerAndReceiveReply("Activate " + login + " q");
		Workspace.setLoginName(login);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// The frame is built on the event thread; its checked exception is rethrown
				// unchecked, and invokeAndWait hands it back as an InvocationTargetException.
				engine = new MonitoringEngineFrame(login);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// q is the only query of the new user, so index 0 selects it before Monitor opens its
			// tab.
			find(engine, JList.class, l -> true).setSelectedIndex(0);
			button(engine, "Monitor").doClick();
		});
		return find(engine, MTabbedPaneQuery.class, t -> true);
	}

	/** Sends the tuples, one a line, to a SendData port of the user. */
	private void send(String... tuples) throws Exception {
		int port;
		// Port 0 makes the system pick a free port; the socket is closed at once so that the
		// server's SendData can open that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The server has to answer OK before anything is written to the port; trim removes the
		// reply's surrounding whitespace.
		assertEquals("OK", Commands.sendCommandToServerAndReceiveReply("SendData " + login + " " + login + " " + port).trim());
		try (Socket s = new Socket("127.0.0.1", port)) {
			// Each tuple ends with a newline, the last one too, as in "1\t10\n2\t20\n3\t30\n".
			s.getOutputStream().write((String.join("\n", tuples) + "\n").getBytes());
		}
	}

	@Test
	public void plot2DOfTwoStreamsPlotsTheTuplesSent() throws Exception {
		Window dialog = click(openQuery(), "2D", w -> w instanceof Plot2DPreferenceDialog);
		// Stream a goes on the y-axis and is numeric, which is index 0 in both combos.
		addStream(dialog, "a", 0, 0);
		// cancelling the color chooser keeps the stream's color
		JCheckBox color = find(dialog, JCheckBox.class, c -> "Color".equals(c.getText()));
		// The stream's color is read from pixel (7, 7) of the checkbox icon's image and compared
		// before and after the chooser.
		int before = ((BufferedImage) ((ImageIcon) color.getIcon()).getImage()).getRGB(7, 7);
		// The checkbox opens the chooser modally, so it is clicked through click() like a button.
		Window chooser = click(dialog, color, w -> w instanceof Dialog && ((Dialog) w).getTitle().startsWith("Choose color"));
		SwingUtilities.invokeAndWait(button(chooser, "Cancel")::doClick);
		assertEquals(before, ((BufferedImage) ((ImageIcon) color.getIcon()).getImage()).getRGB(7, 7));
		addStream(dialog, "b", 0, 0);
		setField(dialog, "Delay", "150");
		ok(dialog);
		send("1\t10", "2\t20", "3\t30");
		// Tuple 1\t10 gives a the value 1.0 and b the value 10.0, so each tab-separated column
		// feeds the stream added in the same position.
		awaitEquals("[{a=[1.0, 2.0, 3.0], b=[10.0, 20.0, 30.0]}]", () -> plots().toString());
		// a paused plot drops the rows that arrive until Start
		MComponentFramePlot2D frame = find(engine, MComponentFramePlot2D.class, f -> true);
		// The actions and AddValue are called directly on the test thread, and the assertion below
		// reads the plot at once without polling.
		frame.new PauseAction().actionPerformed(null);
		// This row arrives while the plot is paused, so it is missing from the expected series.
		frame.AddValue(new String[] { "4\t40" });
		frame.new StartAction().actionPerformed(null);
		frame.AddValue(new String[] { "5\t50" });
		assertEquals("[{a=[1.0, 2.0, 3.0, 5.0], b=[10.0, 20.0, 30.0, 50.0]}]", plots().toString());
		// closing the window closes its plots
		SwingUtilities.invokeAndWait(engine::dispose);
		assertEquals(0, plots().size());
	}

	/** Opens a new user's query q and plots it with the cluster button: streams x, y and the cluster id. */
	private void clusterPlot(String button, String clusters) throws Exception {
		Window dialog = click(openQuery(), button, w -> w instanceof PlotClusterPreferenceDialog);
		// x, y and id take axis indices 1, 0 and 2, in the order the tuples carry their columns.
		addStream(dialog, "x", 1, 0);
		addStream(dialog, "y", 0, 0);
		addStream(dialog, "id", 2, 0);
		setField(dialog, "Number of Clusters", clusters);
		setField(dialog, "Delay", "150");
		ok(dialog);
	}

	@Test
	public void clusterSMPlotShowsTheClustersSent() throws Exception {
		clusterPlot("Cluster SM", "3");
		// Columns are x, y and id: both rows with id 0 put y values 1.0 and 2.0 in cluster0, and
		// id 2 gives cluster2 its 5.0. cluster1 stays empty but is still listed, since three
		// clusters were asked for.
		send("1\t1\t0", "5\t5\t2", "1\t2\t0");
		awaitEquals("[{cluster0=[1.0, 2.0], cluster1=[], cluster2=[5.0]}]", () -> plots().toString());
	}

	@Test
	public void pausedClusterPlotDropsRows() throws Exception {
		clusterPlot("Cluster", "2");
		MComponentFramePlotCluster frame = find(engine, MComponentFramePlotCluster.class, f -> true);
		frame.new PauseAction().actionPerformed(null);
		// This id 0 row arrives while paused, so cluster0 stays empty.
		frame.AddValue(new String[] { "1\t1\t0" });
		frame.new StartAction().actionPerformed(null);
		frame.AddValue(new String[] { "2\t2\t1" });
		assertEquals("[{cluster0=[], cluster1=[2.0]}]", plots().toString());
	}

	@Test
	public void clusterWKPlotsTrainEachClustererAndShowClusters() throws Exception {
		MTabbedPaneQuery tab = openQuery();
		Window dialog = click(tab, "Cluster WK", w -> w instanceof PlotClusterPreferenceDialog);
		addStream(dialog, "x", 1, 0);
		addStream(dialog, "y", 0, 0);
		// Each pass opens a new dialog on the same tab and ends in its own plot, which makes five
		// plots with one clusterer each.
		for (String clusterer : new String[] { "EM", "FarthestFirst", "sIB", "SimpleKMeans", "XMeans" }) {
			// the streams are kept from the last plot
			if (!clusterer.equals("EM")) dialog = click(tab, "Cluster WK", w -> w instanceof PlotClusterPreferenceDialog);
			// An effectively final copy, so the lambda uses this pass's dialog.
			Window wk = dialog;
			SwingUtilities.invokeAndWait(() -> combo(wk, "EM").setSelectedItem(clusterer));
			setField(dialog, "Number of Clusters", "2");
			setField(dialog, "Retrain Clusterer Every", "50");
			setField(dialog, "Delay", "150");
			ok(dialog);
		}
		// two groups, far apart also in proportion (as sIB sees them); the 51st tuple is the first one drawn
		String[] tuples = new String[51];
		// Even i give x near 50 and y from 1 to 5, and odd i the reverse: i = 0 gives 50\t1 and i
		// = 1 gives 2\t50. Indices 0 to 50 hold 26 even and 25 odd values, hence [25, 26] in every
		// plot.
		for (int i = 0; i < tuples.length; i++) tuples[i] = i % 2 == 0 ? (50 + i % 3) + "\t" + (1 + i % 5) : (1 + i % 3) + "\t" + (50 + i % 5);
		send(tuples);
		awaitEquals("[[25, 26], [25, 26], [25, 26], [25, 26], [25, 26]]", MonitoringEngineFrameTest::seriesSizes);
	}

	@Test
	public void preferenceDialogsRefuseBadValues() throws Exception {
		MTabbedPaneQuery tab = openQuery();
		Window dialog = click(tab, "2D", w -> w instanceof Plot2DPreferenceDialog);
		// A window size of 99 and no stream at all are both refused, in one message.
		setField(dialog, "Window Size", "99");
		assertEquals("Following fields are incorrect:\nWindows size\nOne stream at least must be defined", refusal(dialog));

		dialog = click(tab, "Cluster WK", w -> w instanceof PlotClusterPreferenceDialog);
		// Stream s goes on the y-axis with type index 1, so no stream uses the x-axis and sIB
		// meets a type other than Numeric.
		addStream(dialog, "s", 0, 1);
		Window wk = dialog;
		SwingUtilities.invokeAndWait(() -> combo(wk, "EM").setSelectedItem("sIB"));
		assertEquals("Following fields are incorrect:\nAt least one stream has to be used on the x-axis\n"
				+ "sIB can use only numeric values.", refusal(dialog));
		// Neither refused dialog opened a plot window.
		assertEquals(0, plots().size());
	}

	/** Clicks Ok, returns the refusal's message, then cancels the dialog, which stays open. */
	private static Object refusal(Window dialog) throws Exception {
		// The refusal is a modal message titled "Invalid input", so Ok goes through click().
		Window message = click(dialog, "Ok", titled("Invalid input"));
		Object text = find(message, JOptionPane.class, p -> true).getMessage();
		// Once the message is gone, control returns to the preference dialog, which must still be
		// showing.
		SwingUtilities.invokeAndWait(message::dispose);
		assertTrue(dialog.isShowing());
		SwingUtilities.invokeAndWait(button(dialog, "Cancel")::doClick);
		return text;
	}
}
