package atlas.gui.workflow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import atlas.gui.workflow.utility.Workspace;
import stubs.StreamServerStandIn;

/** Drives Swing windows from a test thread; every wait gives up after 10 s. */
public final class Gui {

	public interface Body { void run() throws Exception; }

	/** Starts the stream server stand-in on a free loopback port and points the client at it. */
	public static StreamServerStandIn standIn() throws Exception {
		StreamServerStandIn server = new StreamServerStandIn(0);
		Workspace.StreamServer = "127.0.0.1";
		Workspace.StreamServerPort = server.getPort();
		return server;
	}

	/** Runs r on the event thread and waits for it. */
	public static void edt(Body r) {
		try {
			SwingUtilities.invokeAndWait(() -> { try { r.run(); } catch (Exception e) { throw new RuntimeException(e); } });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs c on the event thread; a modal dialog opened there blocks only the returned future. */
	public static <T> FutureTask<T> open(Callable<T> c) {
		FutureTask<T> t = new FutureTask<>(c);
		SwingUtilities.invokeLater(t);
		return t;
	}

	/** Clicks b on the event thread without waiting, since b may open a modal dialog. */
	public static void press(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** The showing dialog that has this title or holds a component of this class. */
	public static JDialog dialog(Object titleOrClass) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; pause(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (titleOrClass.equals(((JDialog) w).getTitle())
						|| titleOrClass instanceof Class && find(w, (Class<?>) titleOrClass, c -> true) != null))
					return (JDialog) w;
		throw new AssertionError("no dialog " + titleOrClass + shown());
	}

	/** Clicks the button with this text in the dialog, then waits until the dialog is gone. */
	public static void answer(Object dialog, String button) {
		press(button(dialog(dialog), button));
		waitHidden(dialog);
	}

	public static void waitHidden(Object dialog) {
		edt(() -> { });
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; pause(50))
			if (showing(dialog) == null)
				return;
		throw new AssertionError("still showing " + dialog + shown());
	}

	/** The titles of the showing dialogs, with their messages. */
	private static String shown() {
		String shown = ", showing:";
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog) {
				JOptionPane pane = find(w, JOptionPane.class, o -> true);
				shown += " [" + ((JDialog) w).getTitle() + (pane == null ? "" : ": " + pane.getMessage()) + "]";
			}
		return shown;
	}

	/** The showing dialog with this title, or null. */
	public static JDialog showing(Object title) {
		edt(() -> { });
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}

	public static <T> T find(Component root, Class<T> type, Predicate<? super T> p) {
		if (type.isInstance(root) && p.test(type.cast(root)))
			return type.cast(root);
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component c : children) {
			T t = find(c, type, p);
			if (t != null)
				return t;
		}
		return null;
	}

	/** Every component of this class under root, in order. */
	public static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		find(root, type, c -> !found.add(c));
		return found;
	}

	/** The button on screen, or any menu item, with this text or tool tip. */
	public static AbstractButton button(Component root, String text) {
		AbstractButton b = find(root, AbstractButton.class, c -> (c.isShowing() && !c.getVisibleRect().isEmpty() || c instanceof JMenuItem)
				&& (text.equals(c.getText()) || text.equals(c.getToolTipText())));
		if (b == null)
			throw new AssertionError("no button " + text);
		return b;
	}

	/** Types the texts into the showing text fields of root, in order. */
	public static void fill(Component root, String... texts) {
		edt(() -> {
			List<JTextField> fields = new ArrayList<>();
			for (JTextField f : all(root, JTextField.class))
				if (f.isShowing() && f.isEditable())
					fields.add(f);
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
		});
	}

	/** A mouse event (press, drag) of this button on c at x, y, as the toolkit delivers one. */
	public static void mouse(Component c, int id, int x, int y, int button) {
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y,
				1, false, button)));
	}

	/** Drops what t carries on target at p as a local drop does: pointer there, a serialized copy. */
	public static void drop(JComponent target, Transferable t, Point p) throws Exception {
		DataFlavor flavor = t.getTransferDataFlavors()[0];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(t.getTransferData(flavor));
		Transferable copy = (Transferable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		Point s = target.getLocationOnScreen();
		new Robot().mouseMove(s.x + p.x, s.y + p.y);
		DropTarget dt = target.getDropTarget();
		int copyAction = DnDConstants.ACTION_COPY;
		edt(() -> {
			dt.dragEnter(new DropTargetDragEvent(dt.getDropTargetContext(), p, copyAction, copyAction) {
				private static final long serialVersionUID = 1L;
				public Transferable getTransferable() { return copy; }
				public boolean isDataFlavorSupported(DataFlavor f) { return copy.isDataFlavorSupported(f); }
				public DataFlavor[] getCurrentDataFlavors() { return copy.getTransferDataFlavors(); }
			});
			dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), p, copyAction, copyAction) {
				private static final long serialVersionUID = 1L;
				public Transferable getTransferable() { return copy; }
				public boolean isDataFlavorSupported(DataFlavor f) { return copy.isDataFlavorSupported(f); }
				public DataFlavor[] getCurrentDataFlavors() { return copy.getTransferDataFlavors(); }
			});
		});
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
