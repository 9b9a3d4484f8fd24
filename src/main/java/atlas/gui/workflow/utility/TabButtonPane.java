/*
 * Builds a tab header: a label with the title and icon, then a small flat "x" button that removes,
 * from the given pane, the tab this header belongs to.
 */
package atlas.gui.workflow.utility;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab header showing an icon and a title, with a close button that removes its own tab.
 */
public class TabButtonPane extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel textTabLabel;

	public TabButtonPane(String title, Icon icon, final JTabbedPane pane) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		// Not opaque, so the tab's own background shows behind the header.
		setOpaque(false);
		textTabLabel = new JLabel(title, icon, JLabel.LEFT);
		add(textTabLabel);
		JButton closeButton = new JButton("x");
		closeButton.setToolTipText("close this tab");
		closeButton.setPreferredSize(new Dimension(17, 17));
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Looked up at click time, since the index changes as other tabs are removed; it
				// is -1 when this header is not a tab component of the pane.
				int i = pane.indexOfTabComponent(TabButtonPane.this);
				if (i != -1)
					pane.remove(i);
			}
		});
		add(closeButton);
	}

	public JLabel getTextTabLabel() {
		return textTabLabel;
	}
}
