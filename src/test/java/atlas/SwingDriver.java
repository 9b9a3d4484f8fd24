package atlas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Drives windows from a test thread: opens them on the EDT, finds them and clicks their buttons. */
public class SwingDriver {

	/** Runs c on the EDT; a modal dialog opened there blocks only the returned future. */
	public static <T> FutureTask<T> open(Callable<T> c) {
		FutureTask<T> t = new FutureTask<>(c);
		SwingUtilities.invokeLater(t);
		return t;
	}

	public static Window waitWindow(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null))
					return w;
		throw new AssertionError("no window " + title);
	}

	public static <T extends Component> List<T> all(Container c, Class<T> k) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (k.isInstance(child))
				found.add(k.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, k));
		}
		return found;
	}

	public static void click(Container c, String text) throws Exception {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText())) {
				SwingUtilities.invokeAndWait(b::doClick);
				return;
			}
		throw new AssertionError("no button " + text);
	}
}
