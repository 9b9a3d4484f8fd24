package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.panels.actions.PropertiesPanelAction;
import atlas.gui.workflow.logic.AbstractEntity;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represent what properties panels should have
 */
public class PropertiesPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
     * Main Component that will be used to show the properties
     */
    protected JPanel mainPanel;
    private JPanel buttonPanel;
    protected JButton okButton;
    protected JButton resetButton;
    protected JButton setPropertiesButton;
    protected AbstractEntity entity;

    /**
     * The action used to connect this panel to the model
     */
    protected PropertiesPanelAction action;

    public PropertiesPanel() {
        setLayout(new BorderLayout());
        /*
         * We allocate here the space for the main panel.
         */
        mainPanel = new JPanel();
        // The grid has a fixed 4 rows. Extra components add columns rather than rows: 8 fill a 4x2
        // grid, while 9 give 3 columns.
        mainPanel.setLayout(new GridLayout(4, 2));
        add(mainPanel, BorderLayout.CENTER);

        /*
         * We set here the button panel
         */
        buttonPanel = new JPanel();
        okButton = new JButton("Ok");
        okButton.setToolTipText("Click this button to store all changes");
        resetButton = new JButton("Reset");
        resetButton.setToolTipText("Click this button to reset all text field");
        setPropertiesButton = new JButton("Set Properties");
        setPropertiesButton.setToolTipText("Click this button to set atlas.gui.workflow.properties");

        // Buttons appear left to right in add order: Set Properties, Ok, Reset.
        buttonPanel.add(setPropertiesButton);
        buttonPanel.add(okButton);
        buttonPanel.add(resetButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * This method can be used to reset all the text field contained inside
     * this panel.
     */
    public void resetFields() {
        // Only direct JTextField children of mainPanel are cleared. Fields inside nested panels
        // and other component types keep their contents.
        for (int i = 0; i < mainPanel.getComponentCount(); i++) {
            if (mainPanel.getComponent(i) instanceof JTextField) {
                JTextField text = (JTextField) mainPanel.getComponent(i);
                text.setText("");
            }
        }
    }

    public AbstractEntity getEntity() {
        return entity;
    }

    /**
     * Only the reference is stored; no field on the panel is refreshed from it.
     */
    public void setEntity(AbstractEntity entity) {
        this.entity = entity;
    }
}
