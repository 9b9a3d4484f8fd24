package atlas.monitoring.component;

import javax.swing.JPanel;

// SKELETON: issue 7 fills it
public abstract class MComponent extends JPanel {
	public MComponent(String name) { }
	public abstract void AddValue(String data);
	public abstract void CleanUp();
}
