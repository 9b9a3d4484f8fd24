package atlas.monitoring.component;

import javax.swing.JPanel;

/**
 * A monitoring plot. It takes one comma-separated tuple at a time; the plot itself opens in its
 * own window, which CleanUp closes.
 */
public abstract class MComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	public MComponent(String name) {
		setName(name);
	}

	public abstract void AddValue(String data);

	public abstract void CleanUp();
}
