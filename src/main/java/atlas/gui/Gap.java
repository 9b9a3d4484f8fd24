package atlas.gui;

import javax.swing.JPanel;

// SKELETON: issue 7 fills it
public class Gap extends JPanel {
	public Gap() { }
	public Gap(int size) { }
}
