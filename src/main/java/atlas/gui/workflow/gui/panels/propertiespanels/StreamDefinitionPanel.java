/*
 * Builds a form for a stream definition laid out like its text: a name after STREAM, a
 * parenthesised schema of attribute rows, an optional ORDER BY clause and a SOURCE string. The
 * schema grid and the order-by panel are plain Swing containers whose children are the data.
 * checkCorrectness and createNewEntityFromPanel walk those components in order, casting each
 * schema child to CouplePanelTF_CB and each order-by child to JComboBox. Two inner listeners,
 * driven by plus/minus buttons, add and remove those children, and the order-by one fills its
 * comboboxes from the schema names typed so far.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.StreamEntity;
import atlas.gui.workflow.utility.AddRemoveItemPanel;
import atlas.gui.workflow.utility.CheckCorrectness;
import atlas.gui.workflow.utility.Couple;
import atlas.gui.workflow.utility.CouplePanelTF_CB;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StreamDefinitionPanel extends AbstractDefinitionPanel {

	private static final long serialVersionUID = 1L;
	private JTextField nameTextField;
	private JPanel northPanel;
	private JPanel centralPanel;

	private JPanel streamSchemaPanelContainer;
	private JPanel streamSchemaPanel;

	private JButton orderByButton;
	/**
	 * True while the ORDER BY clause panel is detached from its container; each click on the ORDER
	 * BY button flips it.
	 */
	private boolean hideOrderBy;
	private JPanel orderBy_clausePanel;
	private JPanel orderBy_clausePanelContainer;
	private JComboBox orderbyCB;
	private JTextField sourceTF;

	public StreamDefinitionPanel(AbstractEntity entity) {
		super(entity);
		this.setLayout(new BorderLayout());
		northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPanel.setBorder(BorderFactory.createEtchedBorder());
		northPanel.add(new JLabel("STREAM "));
		nameTextField = new JTextField(entity.getNameEntity(), 10);
		nameTextField.setToolTipText("Type here the stream name");
		northPanel.add(nameTextField);
		add(northPanel, BorderLayout.NORTH);

		add(new JLabel("    "), BorderLayout.WEST);

		streamSchemaPanelContainer = new JPanel(new BorderLayout());
		streamSchemaPanelContainer.setBorder(BorderFactory.createEtchedBorder());
		JPanel streamPanelContainer = new JPanel(new FlowLayout());
		streamPanelContainer.add(new JLabel(" ( "));
		// Two columns and any number of rows. Each CouplePanelTF_CB is one attribute numbered from
		// 0, and the grid starts with one row.
		streamSchemaPanel = new JPanel(new GridLayout(0, 2));
		streamSchemaPanel.add(new CouplePanelTF_CB(0));
		streamPanelContainer.add(streamSchemaPanel);
		streamPanelContainer.add(new JLabel(" ) "));
		streamSchemaPanelContainer.add(streamPanelContainer, BorderLayout.CENTER);

		AddRemoveItemPanel arip = new AddRemoveItemPanel();
		arip.addActionListener(new AddAttributesUpdating(streamSchemaPanel));
		JPanel lastPanel = new JPanel(new FlowLayout());
		lastPanel.add(arip);
		streamSchemaPanelContainer.add(lastPanel, BorderLayout.EAST);

		orderBy_clausePanelContainer = new JPanel(new BorderLayout());
		orderBy_clausePanelContainer.setBorder(BorderFactory.createEtchedBorder());
		orderByButton = new JButton("ORDER BY");
		orderBy_clausePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel buttonPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel1.add(orderByButton);
		orderBy_clausePanelContainer.add(buttonPanel1, BorderLayout.NORTH);

		final AddRemoveItemPanel arip2 = new AddRemoveItemPanel();
		// The order-by listener reads names from streamSchemaPanel at click time, so attributes
		// added after construction are offered too.
		arip2.addActionListener(new AddMoreComboboxFields(orderBy_clausePanel, streamSchemaPanel));
		final JPanel arip2Panel = new JPanel(new FlowLayout());
		arip2Panel.add(arip2);

		orderbyCB = new JComboBox();
		hideOrderBy = true;

		orderByButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Showing attaches the clause panel and its plus/minus buttons. Hiding only
				// detaches them, so comboboxes already added survive and are still read by
				// createNewEntityFromPanel while hidden.
				if (hideOrderBy) {
					orderBy_clausePanelContainer.add(orderBy_clausePanel, BorderLayout.CENTER);
					orderBy_clausePanelContainer.add(arip2Panel, BorderLayout.EAST);
					orderBy_clausePanelContainer.revalidate();
					orderBy_clausePanelContainer.repaint();
					hideOrderBy = false;
				} else {
					orderBy_clausePanelContainer.remove(orderBy_clausePanel);
					orderBy_clausePanelContainer.remove(arip2Panel);
					orderBy_clausePanelContainer.repaint();
					hideOrderBy = true;
				}
			}
		});

		// Three equal rows: schema, order-by clause and source, in that order.
		centralPanel = new JPanel(new GridLayout(3, 1));
		centralPanel.add(streamSchemaPanelContainer);
		centralPanel.add(orderBy_clausePanelContainer);
		JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sourcePanel.setBorder(BorderFactory.createEtchedBorder());
		sourceTF = new JTextField(10);
		sourcePanel.add(new JLabel("SOURCE '"));
		sourcePanel.add(sourceTF);
		sourcePanel.add(new JLabel("' ;"));
		centralPanel.add(sourcePanel);
		add(centralPanel, BorderLayout.CENTER);
	}

	public JPanel getStreamSchemaPanel() {
		return streamSchemaPanel;
	}

	@Override
	public boolean checkCorrectness() {
		// Stops at the first invalid input. It checks the stream name first, then for each schema
		// row the attribute name and, only when the row's numeric field is visible, that number.
		if (!CheckCorrectness.checkNameCorrectness(nameTextField))
			return false;
		// check stream fields name correctness
		List<Couple<String, String>> fields = new ArrayList<Couple<String, String>>();
		for (int i = 0; i < streamSchemaPanel.getComponentCount(); i++) {
			CouplePanelTF_CB cnc = (CouplePanelTF_CB) streamSchemaPanel.getComponent(i);
			if (!CheckCorrectness.checkNameCorrectness(cnc.getTextField())) {
				return false;
			}
			if (cnc.getNComboBoxTextField().isVisible() && !CheckCorrectness.checkNumberCorrectness(cnc.getNComboBoxTextField()))
				return false;
			fields.add(new Couple<String, String>(cnc.getTextFieldString(), cnc.getComboboxSelectedItem()));
		}
		return true;
	}

	@Override
	public AbstractEntity createNewEntityFromPanel() {
		// Rows are read in panel order, so the entity's attributes follow the top-to-bottom order
		// on screen; each gives the typed name and the combobox's selected item.
		List<Couple<String, String>> fields = new ArrayList<Couple<String, String>>();
		List<String> orderByList = new ArrayList<String>();
		for (int i = 0; i < streamSchemaPanel.getComponentCount(); i++) {
			CouplePanelTF_CB cnc = (CouplePanelTF_CB) streamSchemaPanel.getComponent(i);
			fields.add(new Couple<String, String>(cnc.getTextFieldString(), cnc.getComboboxSelectedItem()));
		}
		String tmp = ""; // the selected item of the ComboBox
		// Adds one entry per order-by combobox, in the order they were added. A combobox built
		// when no names were typed has no items, so it adds null.
		for (int i = 0; i < orderBy_clausePanel.getComponentCount(); i++) {
			tmp = (String) ((JComboBox) orderBy_clausePanel.getComponent(i)).getSelectedItem();
			orderByList.add(tmp);
		}
		StreamEntity stream = new StreamEntity(nameTextField.getText(), fields, orderByList, sourceTF.getText());
		return stream;
	}

	@Override
	public JTextField getGuiName() {
		return nameTextField;
	}

	// INNER CLASSES

	private class AddAttributesUpdating implements ActionListener {
		JPanel panel;

		public AddAttributesUpdating(JPanel panel) {
			this.panel = panel;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Plus and minus are told apart by the string form of the button's icon ending in
			// plus.JPG or minus.JPG; any other source or icon is ignored.
			if (e.getSource() instanceof JButton) {
				if (((JButton) e.getSource()).getIcon().toString().endsWith("plus.JPG")) {
					// update numbers
					int n = panel.getComponentCount();
					CouplePanelTF_CB couple = new CouplePanelTF_CB(n);
					panel.add(couple);
					panel.revalidate();
				} else if (((JButton) e.getSource()).getIcon().toString().endsWith("minus.JPG")) {
					// Keeps at least one schema row, so validation and entity building never see
					// an empty schema.
					if (panel.getComponentCount() > 1) {
						panel.remove(panel.getComponentCount() - 1);
						panel.revalidate();
						panel.repaint();
					} else {
						JOptionPane.showMessageDialog(null, "Can't delete more: a minimum schema is needed!", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Adds or removes order-by comboboxes in panelWhereAdd, each listing the non-empty attribute
	 * names typed in panelFromWhereGet.
	 */
	private class AddMoreComboboxFields implements ActionListener {
		JPanel panelWhereAdd;
		JPanel panelFromWhereGet;
		JComboBox combobox;

		public AddMoreComboboxFields(JPanel panelWhereAdd, JPanel panelFromWhereGet) {
			this.panelWhereAdd = panelWhereAdd;
			this.panelFromWhereGet = panelFromWhereGet;
			combobox = new JComboBox();

			// add each non-empty attribute name to the order-by combobox only once
			for (int i = 0; i < panelFromWhereGet.getComponentCount(); i++) {
				((CouplePanelTF_CB) panelFromWhereGet.getComponent(i)).getTextField();
				String s = ((CouplePanelTF_CB) streamSchemaPanel.getComponent(i)).getTextFieldString();
				if (!s.equals("")) {
					boolean ok = true;
					for (int j = 0; j < orderbyCB.getItemCount(); j++) {
						if (orderbyCB.getItemAt(j).equals(s))
							ok = false;
					}
					if (ok)
						
						orderbyCB.addItem(((CouplePanelTF_CB) streamSchemaPanel.getComponent(i)).getTextFieldString());
				}
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof JButton) {
				if (((JButton) e.getSource()).getIcon().toString().endsWith("plus.JPG")) {
					// Each plus click builds a fresh combobox from the names typed at that moment;
					// earlier comboboxes keep their old lists.
					combobox = new JComboBox();
					// Allows at most one combobox per schema row. With 3 rows and 2 comboboxes one
					// more is added, and the next click shows the error.
					if (panelWhereAdd.getComponentCount() < panelFromWhereGet.getComponentCount()) {
						for (int i = 0; i < panelFromWhereGet.getComponentCount(); i++) {
							JTextField texfield = ((CouplePanelTF_CB) panelFromWhereGet.getComponent(i)).getTextField();
							if (!texfield.getText().equals(""))
								combobox.addItem(texfield.getText());
						}
						panelWhereAdd.add(combobox);
						panelWhereAdd.revalidate();
					} else {
						JOptionPane.showMessageDialog(null, "Can't add more: a there are no more attributes. Check selected!", "Error", JOptionPane.ERROR_MESSAGE);
					}
				} else if (((JButton) e.getSource()).getIcon().toString().endsWith("minus.JPG")) {
					// Removes the last combobox but keeps at least one; with one or none left it
					// shows the error instead.
					if (panelWhereAdd.getComponentCount() > 1) {
						panelWhereAdd.remove(panelWhereAdd.getComponentCount() - 1);
						panelWhereAdd.revalidate();
						panelWhereAdd.repaint();
					} else {
						JOptionPane.showMessageDialog(null, "Can't delete more: a minimum schema is needed!", "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}
}
