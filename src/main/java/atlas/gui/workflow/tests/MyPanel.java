package atlas.gui.workflow.tests;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Test panel: shows a PanelDefinition, whose plus and minus buttons add and remove items, in a
 * modal dialog.
 */
public class MyPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public MyPanel()
	{
		setLayout(new BorderLayout());
		add(new PanelDefinition(), BorderLayout.CENTER);
	}

	public void showDialog(Component parent)
	{
		Frame owner = parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		JDialog dialog = new JDialog(owner, "Test UDA", true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.add(this);
		dialog.setSize(300, 200);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
}
