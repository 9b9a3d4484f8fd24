package atlas.gui;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * An empty, see-through spacer: it fills a layout cell, or keeps size pixels between its
 * neighbours.
 */
public class Gap extends JPanel {

	private static final long serialVersionUID = 1L;

	public Gap() {
		setOpaque(false);
	}

	public Gap(int size) {
		this();
		setPreferredSize(new Dimension(size, size));
	}
}
