/*
 * Shows a dialog panel for editing a query entity: a name field on top and a tabbed pane holding a
 * form-based definition and a free-text manual definition. On OK, the inner listener validates the
 * name and takes the query text from whichever tab is selected. It stores that text on the entity
 * and its gui entity, sends it with Commands.addQueryToServer, hides the dialog and updates the
 * tree panel passed to the constructor. Reset rebuilds the manual tab from scratch, and Cancel
 * only hides the dialog.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.panels.ServerEntitiesTreePanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.utility.CheckCorrectness;
import atlas.gui.workflow.utility.Commands;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class QueryDialogPropertiesPanel extends AbstractDialogPropertiesPanel {

	private static final long serialVersionUID = 1L;

	ServerEntitiesTreePanel setp;
	private JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private JLabel queryLabel = new JLabel("Query name: ");
	private JTextField nameTextField;
	private int textAreaRows;
	private int textAreaCols;

	public QueryDialogPropertiesPanel(AbstractEntity entity,
			AbstractGuiEntity guientity, ServerEntitiesTreePanel setp) {
		super(entity, guientity);
		// The field starts with the entity's current name and is 10 columns wide; OK reads it back
		// whichever tab is selected.
		nameTextField = new JTextField(entity.getNameEntity(), 10);
		namePanel.add(queryLabel);
		namePanel.add(nameTextField);
		this.add(namePanel, BorderLayout.NORTH);
		this.setp = setp;
		guiDefPanel = new QueryDefinitionPanel(abstractEntity);
		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.addTab("Query definition using Aggregate", guiDefPanel);

		tabbedPane.addTab("Query manual definition",
				new ImageIcon(
						"./atlas.gui.workflow.images/treeIcons/queryJTmanual.JPG"),
				guiManualDefContainerPanel);
		this.add(tabbedPane, BorderLayout.CENTER);

		// Reset replaces the manual container with a new one holding an empty 15 by 30 editor,
		// then clears every tab. Afterwards the pane holds only that tab, so OK can only take the
		// manual branch.
		resetItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				guiManualDefContainerPanel = new JPanel(new BorderLayout(5, 10));
				guiManualDefContainerPanel.add(new JLabel(
						"Type here ESL code to define the query"),
						BorderLayout.NORTH);
				guiManual = new GuiManualDefinitionPanel(15, 30);
				guiManualDefContainerPanel.add(guiManual, BorderLayout.CENTER);
				tabbedPane.removeAll();
				tabbedPane.addTab(
						"Query manual definition",
						new ImageIcon(
								"./atlas.gui.workflow.images/treeIcons/queryJT.JPG"),
						guiManualDefContainerPanel);
			}

		});
		
		// No action listener is attached to viewESL in this panel; disabling it shows the button
		// as unavailable.
		viewESL.setEnabled(false);
		
		okButton.addActionListener(new OkButtonListener(okButton));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				dialog.setVisible(false); // If cancel button is pressed the
											// dialog is closed
			}
		});
	}

	private class OkButtonListener implements ActionListener {
		JButton okButton;

		public OkButtonListener(JButton okButton) {
			this.okButton = okButton;
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			String dataToSend = "";
			// An invalid name, or an invalid form on the form tab, returns at once, leaving the
			// entity unchanged and the dialog open.
			if (!CheckCorrectness.checkNameCorrectness(nameTextField)) {
				return;
			}
			// The form is validated only when its tab is selected; manual text is checked further
			// down instead.
			if (tabbedPane.getSelectedComponent() == guiDefPanel && !guiDefPanel.checkCorrectness()) {
				return;
			}
			abstractEntity.setNameEntity(nameTextField.getText());
			abstractGuiEntity.getNameLabel().setText(nameTextField.getText());

			if (tabbedPane.getSelectedComponent() == guiDefPanel) {
				// The entity takes the text of one built from the form, so it stays the gui
				// entity's own and a later OK renames that one.
				abstractEntity.setStringRepresentation(guiDefPanel.createNewEntityFromPanel().getStringRepresentation());
				abstractEntity.setNameEntity(nameTextField.getText());
				abstractGuiEntity.getEntity().setStringRepresentation(
						abstractEntity.getStringRepresentation());
				System.out.println("qdp 122 " + abstractEntity.getStringRepresentation());
				dataToSend = abstractEntity.getStringRepresentation();
			} else if (tabbedPane.getSelectedComponent() == guiManualDefContainerPanel) {
				dataToSend = guiManual.getTextArea().getText();
				if (dataToSend == null || dataToSend.trim().equals("")) {
					JOptionPane.showMessageDialog(
							null,
							"The text area is empty!\n Press Cancel to abort changes. ",
							"Error", JOptionPane.ERROR_MESSAGE);
					// When this returns, the name set above has already been applied to the entity
					// and its label, and the dialog stays open.
					return;
				}
				abstractGuiEntity.getEntity().setStringRepresentation(dataToSend);
				System.out.println("qdp 143: query data: " + dataToSend);
			}
			// The dialog is hidden only after the command is issued, and the tree panel is then
			// updated with the value 6.
			Commands.addQueryToServer(abstractEntity, dataToSend);
			dialog.setVisible(false);
			setp.manualTreeUpdate(6);
		}
	}
}
