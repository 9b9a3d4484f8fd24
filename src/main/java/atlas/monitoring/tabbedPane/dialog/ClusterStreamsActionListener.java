/*
 * Handles the stream-list buttons of the cluster preference dialog. Add and Edit open a modal
 * stream dialog built by showStreamDialog, and that dialog's Ok and Cancel buttons come back to
 * actionPerformed on this same listener. The Ok branch reads the fields that showStreamDialog set
 * (dialog, streamNameField, propertiesField), so Ok always follows the build that created them.
 * Changes reach the parent through addStream, editStream or removeStream, and refreshStreamList
 * then redraws the list.
 */
package atlas.monitoring.tabbedPane.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Serves the Add/Edit/Remove buttons of PlotClusterPreferenceDialog and the Ok/Cancel buttons of
 * the dialog it opens, telling them apart by their action command.
 */
class ClusterStreamsActionListener implements ActionListener {

	private JTextField streamNameField;
	private JTextField propertiesField;
	/**
	 * The last stream dialog built, replaced on each Add or Edit; it is also the owner of the
	 * Remove confirmation, so before any Add or Edit that confirmation has no owner window.
	 */
	private JDialog dialog;
	private PlotClusterPreferenceDialog parent;
	/**
	 * Set by Add or Edit and read on Ok: whether Ok creates a new stream or rewrites the selected one.
	 */
	private boolean isNewStream;

	public ClusterStreamsActionListener(PlotClusterPreferenceDialog parent) {
		this.parent = parent;
		this.isNewStream = false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Add")) {
			isNewStream = true;
			showStreamDialog();
		} else if (e.getActionCommand().equals("Edit")) {
			isNewStream = false;
			showStreamDialog();
		} else if (e.getActionCommand().equals("Remove")) {
			int selectedStream = parent.getSelectedStreamIndex();
			if (selectedStream >= 0) {
				// options[1] makes No the default button; showOptionDialog returns the index of
				// the chosen option, so Yes is 0, which equals YES_OPTION, and closing the box
				// returns -1 and keeps the stream.
				Object[] options = { "Yes", "No" };
				int choice = JOptionPane.showOptionDialog(dialog, "Are you sure you want to delete \""
						+ parent.getStreamAt(selectedStream) + "\"", "Confirm", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (choice == JOptionPane.YES_OPTION) {
					parent.removeStream(selectedStream);
					parent.refreshStreamList();
				}
			}
		} else if (e.getActionCommand().equals("Ok")) {
			// An empty name is refused and the dialog stays open, because return skips dispose.
			if (streamNameField.getText().length() == 0) {
				JOptionPane.showMessageDialog(dialog, "Stream name is empty.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (isNewStream) {
				// A new stream starts with attribute type 0 and no axis; the combo boxes and Edit
				// set the rest later.
				parent.addStream(new ClusterStreamProperties(streamNameField.getText(), 0,
						PlotClusterPreferenceDialog.NO_AXIS));
			} else {
				int selectedIndex = parent.getSelectedStreamIndex();
				ClusterStreamProperties selectedStreamProperties = parent.getStreamPropertiesAt(selectedIndex);
				// Type 2 needs a pattern that SimpleDateFormat accepts, since its constructor
				// throws IllegalArgumentException on an unknown unquoted letter. Type 3 needs at
				// least two comma-separated values: "a,b" gives 2 parts and passes, while "a"
				// gives 1 and is refused.
				if (selectedStreamProperties.getAttributeTypeIndex() == 2) {
					try {
						new SimpleDateFormat(propertiesField.getText());
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(dialog, "'" + propertiesField.getText()
								+ "' is an invalid date format", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				} else if (selectedStreamProperties.getAttributeTypeIndex() == 3
						&& propertiesField.getText().split(",").length < 2) {
					JOptionPane.showMessageDialog(dialog, "'" + propertiesField.getText()
							+ "' is an invalid set of nominal values", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// For types 0 and 1 the text of the disabled field is stored too; the object from
				// getStreamPropertiesAt is changed in place and then handed back to editStream at
				// the same index.
				selectedStreamProperties.setExtendedProperties(propertiesField.getText());
				selectedStreamProperties.setStreamName(streamNameField.getText());
				parent.editStream(selectedStreamProperties, selectedIndex);
			}
			// Disposing ends the blocking setVisible in showStreamDialog, and the list is
			// refreshed only after an accepted Ok.
			dialog.dispose();
			parent.refreshStreamList();
		} else if (e.getActionCommand().equals("Cancel")) {
			dialog.dispose();
		}
	}

	/**
	 * The Add dialog asks for the name only; the Edit dialog also for the date format or the
	 * nominal values of the selected stream.
	 */
	private void showStreamDialog() {
		dialog = new JDialog();
		dialog.setTitle(isNewStream ? "Add a new stream" : "Edit stream properties");
		dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// One row for the name when adding and two when editing, with 10 pixels between rows.
		JPanel fieldsPanel = new JPanel(new GridLayout(isNewStream ? 1 : 2, 2, 0, 10));
		streamNameField = new JTextField(30);
		fieldsPanel.add(new JLabel("Stream name"));
		fieldsPanel.add(streamNameField);
		if (!isNewStream) {
			// The values shown come from the selected stream, which is the same index the Ok
			// branch later rewrites.
			ClusterStreamProperties selected = parent.getStreamPropertiesAt(parent.getSelectedStreamIndex());
			streamNameField.setText(selected.getStreamName());
			propertiesField = new JTextField(30);
			propertiesField.setText(selected.getExtendedProperties());
			JLabel propertiesLabel = new JLabel("Properties");
			boolean unset = selected.getExtendedProperties() == null || selected.getExtendedProperties().length() == 0;
			// Types 0 and 1 take no extended properties.
			if (selected.getAttributeTypeIndex() < 2) {
				propertiesLabel.setEnabled(false);
				propertiesField.setEnabled(false);
			} else if (selected.getAttributeTypeIndex() == 2) {
				propertiesLabel.setText("Properties (date format)");
				// A blank value gets an example text, and both examples pass the Ok checks
				// unchanged: "dd-MM-yyyy" is a valid pattern, and the nominal example splits into
				// four parts.
				if (unset) propertiesField.setText("dd-MM-yyyy");
			} else {
				propertiesLabel.setText("Properties (nominal values)");
				if (unset) propertiesField.setText("value1, value2, value3, ...");
			}
			fieldsPanel.add(propertiesLabel);
			fieldsPanel.add(propertiesField);
		}

		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton okButton = new JButton("Ok");
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		dialog.add(fieldsPanel);
		dialog.add(buttonPanel);

		dialog.setSize(365, isNewStream ? 100 : 140);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog; on a screen 1920 pixels wide, x is (1920 - 365) / 2 = 777 with
		// integer division.
		dialog.setLocation((screen.width - dialog.getWidth()) / 2, (screen.height - dialog.getHeight()) / 2);
		// modal: setVisible blocks until the dialog is disposed
		dialog.setModal(true);
		dialog.setVisible(true);
	}
}
