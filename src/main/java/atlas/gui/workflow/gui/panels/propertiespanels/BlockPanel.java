package atlas.gui.workflow.gui.panels.propertiespanels;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is used to define the panel where the user defines a
 * block of operators. There is an open brace and a closed brace at the beginning
 * and at the end of the block.
 */
public class BlockPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
     * true if the entity should show the braces, false otherwise
     */
    protected boolean withBraces;
    /**
     * The open brace sits at the top of this west panel, beside the content. The closed brace goes
     * on this panel's own SOUTH edge, across the bottom.
     */
    private JPanel supportWestPanel;

    /**
     * the open brace used to define a block panel.
     */
    private JLabel openBrace;

    /**
     * the closed brace used to indicate the end of a block.
     */
    private JLabel closedBrace;

    /**
     * in the constructor we specify if this block will have braces or not.
     */
    public BlockPanel(boolean withBraces) {
        this.withBraces = withBraces;
        setLayout(new BorderLayout(2, 2));

        openBrace = new JLabel(" {   ");
        closedBrace = new JLabel(" }   ");

        supportWestPanel = new JPanel();
        supportWestPanel.setLayout(new BorderLayout(2, 2));
        add(supportWestPanel, BorderLayout.WEST);

        // Braces are attached only when requested. addBraces and removeBraces keep withBraces in
        // step with what is shown.
        if (withBraces) {
            supportWestPanel.add(openBrace, BorderLayout.NORTH);
            add(closedBrace, BorderLayout.SOUTH);
        }
    }

    /**
     * use this method to add braces to this panel
     */
    public void addBraces() {
        // The flag guard stops repeated calls from adding the labels twice. Both this panel and
        // the west panel are revalidated, since both layouts change.
        if (!withBraces) {
            supportWestPanel.add(openBrace, BorderLayout.NORTH);
            supportWestPanel.revalidate();
            supportWestPanel.repaint();
            add(closedBrace, BorderLayout.SOUTH);
            withBraces = true;
            revalidate();
            repaint();
        }
    }

    /**
     * use this method to remove braces from this panel
     */
    public void removeBraces() {
        // Mirror of addBraces: both labels are removed, and the flag is cleared so a later
        // addBraces attaches them again.
        if (withBraces) {
            supportWestPanel.remove(openBrace);
            supportWestPanel.revalidate();
            supportWestPanel.repaint();
            remove(closedBrace);
            withBraces = false;
            revalidate();
            repaint();
        }
    }
}
