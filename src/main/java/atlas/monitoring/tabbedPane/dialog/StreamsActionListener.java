/*
 * Manages the stream list of a Plot2DPreferenceDialog from its Add, Edit and Remove buttons. Add
 * and Edit each build a modal dialog whose Ok and Cancel buttons are wired back to this same
 * listener. The fields dialog, streamNameField, propertiesField and isNewStream carry state from
 * the open dialog to the later Ok or Cancel event. Ok validates the input, then either adds a
 * stream or writes the edits back to the parent. Remove asks for confirmation before deleting the
 * selected stream.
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

class StreamsActionListener implements ActionListener {

  private JTextField streamNameField;
  private JTextField propertiesField;
  private JDialog dialog;
  private Plot2DPreferenceDialog parent;
  private boolean isNewStream;

  public StreamsActionListener(Plot2DPreferenceDialog parent) {
    this.parent = parent;
    this.isNewStream = false;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("Add")) {
      // Set before the dialog opens because the Ok handler, which runs while the modal dialog is
      // showing, reads this flag to choose between adding and editing.
      isNewStream = true;
      showNewStreamDialog();
    } else if (e.getActionCommand().equals("Edit")) {
      isNewStream = false;
      showEditStreamDialog();
    } else if (e.getActionCommand().equals("Remove")) {
      // A negative index means no stream is selected, and then Remove does nothing.
      int selectedStream = parent.getSelectedStreamIndex();
      if (selectedStream >= 0) {
        Object[] options = {"Yes", "No"};
        // The dialog returns the index of the chosen option, so "Yes" (index 0) equals YES_OPTION
        // (0). "No" is preselected as the default. Closing the window returns CLOSED_OPTION, which
        // also skips the removal.
        int choice = JOptionPane.showOptionDialog(dialog, "Are you sure you want to delete \""
            + parent.getStreamAt(selectedStream) + "\"", "Confirm", JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE, null, options,
                                                  options[1]);
        if (choice == JOptionPane.YES_OPTION) {
          parent.removeStream(selectedStream);
          parent.refreshStreamList();
        }
      }
    } else if (e.getActionCommand().equals("Ok")) {
      // Only the length is checked, so a name of spaces passes. On an empty name the dialog stays
      // open so the user can retry.
      if (streamNameField.getText().length() == 0) {
        JOptionPane.showMessageDialog(dialog, "Stream name is empty.", "Error",
                                      JOptionPane.ERROR_MESSAGE);
      } else {
        if (isNewStream) {
          // A new stream takes only its name from the dialog. The other constructor arguments are
          // fixed values plus the parent's next color.
          parent.addStream(new StreamProperties(streamNameField.getText(), 0, 0, 0,
              parent.getNextColor(), true));
        } else {
          int selectedIndex = parent.getSelectedStreamIndex();
          StreamProperties selectedStreamProperties = parent.getStreamPropertiesAt(selectedIndex);
          boolean error = false;

          if (selectedStreamProperties.getAttributeTypeIndex() == 2) {
            try {
              // The pattern is built only to see whether it throws. For example, "dd-MM-yyyy"
              // passes, while "dd-qq" is rejected because q is not a pattern letter.
              new SimpleDateFormat(propertiesField.getText());
            } catch (Exception ex) {
              error = true;
              JOptionPane.showMessageDialog(dialog, "'" + propertiesField.getText()
                  + "' is an invalid date format", "Error",
                                            JOptionPane.ERROR_MESSAGE);
            }
          } else if (selectedStreamProperties.getAttributeTypeIndex() == 3) {
            try {
              // Example: "a,b" yields 2 labels and passes, while "a" yields 1 and fails. "a," also
              // fails, because split drops trailing empty strings. The exception thrown here is
              // caught just below, so both failure paths share the same error message.
              String labels[] = propertiesField.getText().split(",");
              if (labels.length < 2) {
                throw new RuntimeException("Too few parameters");
              }
            } catch (Exception ex) {
              error = true;
              JOptionPane.showMessageDialog(
                  dialog,
                  "'" + propertiesField.getText() + "' is an invalid set of nominal values",
                  "Error", JOptionPane.ERROR_MESSAGE);
            }
          }

          if (!error) {
            // The properties object from the parent is changed in place and then handed back with
            // its index through editStream.
            selectedStreamProperties.setExtendedProperties(propertiesField.getText());
            selectedStreamProperties.setStreamName(streamNameField.getText());
            parent.editStream(selectedStreamProperties, selectedIndex);
          } else {
            // Returning early skips the dispose below, so the dialog stays open with the rejected
            // text for correction.
            return;
          }
        }

        // Reached after both a successful add and a successful edit. The dialog closes first, and
        // then the list shows the change.
        dialog.dispose();
        parent.refreshStreamList();
      }
    } else if (e.getActionCommand().equals("Cancel")) {
      // Closes the dialog without touching any stream.
      dialog.dispose();
    }
  }

  private void showNewStreamDialog() {
    dialog = new JDialog();

    dialog.setTitle("Add a new stream");
    dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    JLabel streamNameLabel = new JLabel("Stream name");
    streamNameField = new JTextField(30);
    GridLayout gridLayout = new GridLayout(1, 2);
    JPanel fieldsPanel = new JPanel(gridLayout);
    fieldsPanel.add(streamNameLabel);
    fieldsPanel.add(streamNameField);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    JButton okButton = new JButton("Ok");
    okButton.addActionListener(this);
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    dialog.add(fieldsPanel);
    dialog.add(buttonPanel);

    // Centering: location = (screen size − dialog size) / 2. For example, a 1920x1080 screen and a
    // 365x100 dialog give (777, 490).
    dialog.setSize(365, 100);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    screen.width -= dialog.getWidth();
    screen.height -= dialog.getHeight();
    dialog.setLocation(screen.width / 2, screen.height / 2);
    // Modality is set before setVisible so that setVisible blocks until Ok or Cancel disposes the
    // dialog.
    dialog.setModal(true);
    dialog.setVisible(true);
  }

  /**
   * Builds the edit dialog prefilled from the selected stream. The extended-properties field is
   * enabled or relabelled according to the stream's attribute type index.
   */
  private void showEditStreamDialog() {
    dialog = new JDialog();

    dialog.setTitle("Edit stream atlas.gui.workflow.properties");
    dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
    dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    int selectedIndex = parent.getSelectedStreamIndex();
    StreamProperties selectedStreamProperties = parent.getStreamPropertiesAt(selectedIndex);

    JLabel streamNameLabel = new JLabel("Stream name");
    streamNameField = new JTextField(30);
    // The name comes from the parent's list entry, not from the properties object.
    streamNameField.setText(parent.getStreamAt(selectedIndex));

    JLabel propertiesLabel = new JLabel("Properties");
    propertiesField = new JTextField(30);
    propertiesField.setText(selectedStreamProperties.getExtendedProperties());

    // Types below 2 take no extended properties, so the field is shown disabled. Ok still writes
    // its prefilled text back unchanged.
    if (selectedStreamProperties.getAttributeTypeIndex() < 2) {
      propertiesLabel.setEnabled(false);
      propertiesField.setEnabled(false);
    } else if (selectedStreamProperties.getAttributeTypeIndex() == 2) {
      // This replaces the label created above, and the replacement is the one added to the panel
      // further down.
      propertiesLabel = new JLabel("Properties (date format)");
      if (selectedStreamProperties.getExtendedProperties() == null ||
          selectedStreamProperties.getExtendedProperties().length() == 0) {
        // Suggests a default pattern only when the stream has none.
        propertiesField.setText("dd-MM-yyyy");
      }
    } else if (selectedStreamProperties.getAttributeTypeIndex() == 3) {
      propertiesLabel = new JLabel("Properties (nominal values)");
      if (selectedStreamProperties.getExtendedProperties() == null ||
          selectedStreamProperties.getExtendedProperties().length() == 0) {
        // This placeholder splits into four entries, so it passes the Ok check if left unchanged.
        propertiesField.setText("value1, value2, value3, ...");
      }
    }

    // Two rows, one for the name and one for the properties, each with a label and a field. That
    // is why this dialog is 140 high instead of 100.
    GridLayout gridLayout = new GridLayout(2, 2);
    gridLayout.setVgap(10);
    JPanel fieldsPanel = new JPanel(gridLayout);
    fieldsPanel.add(streamNameLabel);
    fieldsPanel.add(streamNameField);
    fieldsPanel.add(propertiesLabel);
    fieldsPanel.add(propertiesField);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    JButton okButton = new JButton("Ok");
    okButton.addActionListener(this);
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    dialog.add(fieldsPanel);
    dialog.add(buttonPanel);

    dialog.setSize(365, 140);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    screen.width -= dialog.getWidth();
    screen.height -= dialog.getHeight();
    dialog.setLocation(screen.width / 2, screen.height / 2);
    dialog.setModal(true);
    dialog.setVisible(true);
  }
}
