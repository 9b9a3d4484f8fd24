/*
 * Hosts the stream editing dialog: tab 0 is the StreamDefinitionPanel form inside a scroll pane
 * and tab 1 is a free-text manual definition. The ESL button renders the form's entity as text
 * into tab 1 and switches to it, which relies on the manual tab staying at index 1. OK takes the
 * definition from the selected tab index, updates the entity and its gui label, sends it with
 * Commands.addStreamToServer, hides the dialog and updates the tree panel. Cancel and reset
 * rebuild panels from abstractEntity, dropping unsaved form edits.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.panels.ServerEntitiesTreePanel;
import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.utility.Commands;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class StreamDialogPropertiesPanel extends AbstractDialogPropertiesPanel {

	private static final long serialVersionUID = 1L;

	ServerEntitiesTreePanel setp;

	public StreamDialogPropertiesPanel(AbstractEntity entity,
			AbstractGuiEntity guientity, ServerEntitiesTreePanel setp) {
		super(entity, guientity);
		guiDefPanel = new StreamDefinitionPanel(abstractEntity);
		guiDefPanel.setSize(guiDefPanel.getPreferredSize());
		this.setp = setp;
		scrollPaneGuiDef = new JScrollPane(guiDefPanel);
		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.addTab("Stream definition", new ImageIcon(
				"./atlas.gui.workflow.images/treeIcons/streamJT.JPG"),
				scrollPaneGuiDef);
		tabbedPane
				.addTab("Stream manual definition",
						new ImageIcon(
								"./atlas.gui.workflow.images/treeIcons/streamJTmanual.JPG"),
						guiManualDefContainerPanel);
		this.add(tabbedPane, BorderLayout.CENTER);

		// Reset rebuilds both tabs from abstractEntity and re-adds them in the same order. Index 0
		// stays the form and index 1 the manual text, as OK and the ESL button expect.
		resetItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				guiDefPanel = new StreamDefinitionPanel(abstractEntity);
				guiManualDefContainerPanel = new JPanel(
						new BorderLayout(5, 10));
				guiManualDefContainerPanel.add(new JLabel(
						"Type here ESL code to define UDA"), BorderLayout.NORTH);
				guiManual = new GuiManualDefinitionPanel(abstractEntity);
				guiManualDefContainerPanel.add(guiManual, BorderLayout.CENTER);
				scrollPaneGuiDef = new JScrollPane(guiDefPanel);
				tabbedPane.removeAll();
				tabbedPane
						.addTab("Stream definition", new ImageIcon(
								"./atlas.gui.workflow.images/treeIcons/streamJT.JPG"),
								scrollPaneGuiDef);
				tabbedPane
						.addTab("Stream manual definition",
								new ImageIcon(
										"./atlas.gui.workflow.images/treeIcons/streamJTmanual.JPG"),
								guiManualDefContainerPanel);
			}

		});

		viewESL.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Builds a separate entity from the form without committing it, so abstractEntity
				// is unchanged until OK.
				String s = guiDefPanel.createNewEntityFromPanel().toString();
				guiManual.getTextArea().setText(s);
				tabbedPane.setSelectedIndex(1);// switches to the manual
												// definition tab when the esl
												// button is pressed
			}

		});

		okButton.addActionListener(new OkButtonListener(okButton));

		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// A new form built from abstractEntity discards unsaved edits. setViewportView is
				// needed because the scroll pane still shows the old panel object.
				guiDefPanel = new StreamDefinitionPanel(abstractEntity);
				scrollPaneGuiDef.setViewportView(guiDefPanel);
				dialog.setVisible(false); // If cancel button is pressed the
											// dialog is closed
			}
		});
	}

	protected class OkButtonListener implements ActionListener {
		JButton okButton;

		public OkButtonListener(JButton okButton) {
			this.okButton = okButton;
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			String dataToSend = "";
			// Branches on tab index rather than component identity; index 0 is the scroll pane
			// holding guiDefPanel, both after construction and after reset.
			if (tabbedPane.getSelectedIndex() == 0) {
				if (guiDefPanel.checkCorrectness()) {
					guiDefPanel.commitChanges();// set the new params into the
												// inner entity object
					abstractEntity = guiDefPanel.getAbstractEntity();// refresh
																		// the
																		// local
																		// abstractEntity
																		// with
																		// the
																		// inner
																		// entity
					abstractGuiEntity.getNameLabel().setText(
							guiDefPanel.getGuiName().getText());// set the new
																// label
					abstractGuiEntity.setEntity(abstractEntity); // set the
																	// gui
																	// entity's
																	// entity
																	// with the
																	// updated
																	// parameters
				} else {
					return;
				}
				// The form branch sends the entity's toString text, the same text the ESL button
				// writes into the manual tab.
				dataToSend = abstractEntity.toString();
				dialog.setVisible(false); // close the dialog
			} else if (tabbedPane.getSelectedIndex() == 1) {
				dataToSend = guiManual.getTextArea().getText();
				// The name is the second token, cut at the first "(". For example "STREAM s1(a int)
				// ..." gives "s1". Any whitespace separates tokens, and with fewer than two tokens
				// the name is left unchanged.
				StringTokenizer st = new StringTokenizer(dataToSend);
				if (st.countTokens() >= 2) {
					st.nextToken();
					String name = st.nextToken();
					if (name.indexOf("(") != -1) {
						name = name.substring(0, name.indexOf("("));
					}
					abstractEntity.setNameEntity(name);
					abstractGuiEntity.getNameLabel().setText(name);
				}
				// Blank text has no tokens, so no rename happened above; the error keeps the
				// dialog open with the entity unchanged.
				if (dataToSend == null || dataToSend.trim().equals("")) {
					JOptionPane.showMessageDialog(
							null,
							"The text area is empty!\n Press Cancel to abort changes. ",
							"Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				abstractEntity.setStringRepresentation(dataToSend);
			}
			
			// Reached from either tab once the entity holds the new definition; after sending, the
			// tree panel is updated with the value 1.
			Commands.addStreamToServer(abstractEntity, dataToSend);
			dialog.setVisible(false);
			setp.manualTreeUpdate(1);
		}

	}

}
