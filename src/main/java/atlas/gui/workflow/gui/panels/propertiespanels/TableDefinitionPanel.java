/*
 * Builds a Swing editor for one table definition: a name field, a growing list of attribute rows
 * (name plus type), an optional AS VALUES list of initial values, and a modal dialog for storage
 * location and index policy. Adding or removing a schema row through AddAttributesUpdating calls
 * updateASVALUElist, which keeps the initial-values list the same length as the schema.
 * checkCorrectness validates the name and every row. createNewEntityFromPanel reads the same
 * components and the storage choices into a TableEntity. The index-column pickers copy attribute
 * names at the moment a policy is chosen, so names typed later appear only after the policy is
 * picked again.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.TableEntity;
import atlas.gui.workflow.utility.AddRemoveItemPanel;
import atlas.gui.workflow.utility.CheckCorrectness;
import atlas.gui.workflow.utility.Couple;
import atlas.gui.workflow.utility.CouplePanel;
import atlas.gui.workflow.utility.CouplePanelTF_CB;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This class implements the definition panel of a table
 */
public class TableDefinitionPanel extends AbstractDefinitionPanel{


	private static final long serialVersionUID = 1L;
	//attributes
	private JTextField nameTextField;
	/**
	 * Two-column grid whose components are all read back as CouplePanelTF_CB, so only that type
	 * may be added here; it starts with one row labelled 0.
	 */
	private JPanel tableSchemaPanel;

	private JPanel northPanel;
	private JPanel centralPanel;
	private JPanel southPanel;

	/**
	 * Holds the initial-values grid and the valuesShown flag that both checkCorrectness and
	 * createNewEntityFromPanel consult.
	 */
	private AS_VALUESclausePanel as_valueClausePanel;
	private JScrollPane advancedPropPanel;
	/**
	 * Built on demand in showDialog; stays null until the advanced-properties button is first
	 * pressed with a valid definition.
	 */
	private JDialog dialog;

	/**
	 * One instance for the panel's lifetime, so storage and index choices persist between openings
	 * of the dialog.
	 */
	private StoragePropertiesPanel storagePropPanel;
	

	/**
	 * This constructor sets up all the main components of this panel
	 * @param e the AbstractEntity represented by this panel
	 */
	public TableDefinitionPanel(AbstractEntity e){
		super(e);
		
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEtchedBorder());
		// Zero rows with two columns lets the grid grow by row as attributes are added.
		tableSchemaPanel = new JPanel(new GridLayout(0, 2));
		
		
		//select the TABLE label and table name
		northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		this.add(northPanel, BorderLayout.NORTH);
		northPanel.add(new JLabel("TABLE "));
		nameTextField = new JTextField(e.getNameEntity(),10);
		nameTextField.setToolTipText("Type here the table name");
		northPanel.add(nameTextField);
		
		//select the AS VALUES clause
		as_valueClausePanel=new AS_VALUESclausePanel(this); 
		// The AS VALUES panel was built on the previous line while this grid was still empty, so
		// its first value label reads "0: " and matches the index of this first schema row.
		tableSchemaPanel.add(new CouplePanelTF_CB(0));
		northPanel.add(new JLabel(" ( "));
		northPanel.add(tableSchemaPanel);
		northPanel.add(new JLabel(" ) "));
		
		//set a button to show advanced propreties
		centralPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		this.add(centralPanel, BorderLayout.CENTER);
		centralPanel.add(as_valueClausePanel);
		centralPanel.add(new JLabel(" ; "));
		
		// ImageIcon with a file name loads the image from a path relative to the working
		// directory.
		JButton advPropButton = new JButton(new ImageIcon("./atlas.gui.workflow.images/treeIcons/infoJT.JPG"));
		advPropButton.setPreferredSize(new Dimension(25,25));
		advPropButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The dialog opens only for a valid definition; the null component makes
				// showDialog resolve a null owner.
				if(checkCorrectness())
					showDialog(null, "Set TABLE advanced atlas.gui.workflow.properties");
			}
		});
		advPropButton.setToolTipText("Sets advanced atlas.gui.workflow.properties on storage type and location");
		
		JPanel lastPanel = new JPanel(new BorderLayout());
		AddRemoveItemPanel arip=new AddRemoveItemPanel();
		// The listener gets this panel as well as the grid so that every add or remove can resize
		// the AS VALUES list.
		arip.addActionListener(new AddAttributesUpdating(tableSchemaPanel,this));
		
		lastPanel.add(arip, BorderLayout.CENTER);
		lastPanel.add(advPropButton, BorderLayout.SOUTH);
		centralPanel.add(lastPanel);
		
		//prepare the advanced option dialog
		storagePropPanel=new StoragePropertiesPanel();
		// The scroll pane, not the storage panel itself, is what showDialog places into the
		// dialog.
		advancedPropPanel = new JScrollPane(storagePropPanel);
		
		
	}
	
	
	 /**
     *  Updates the numbers of the values to be set in the AS VALUES clause, to match the number of attributes defined in the table
     */
	public void  updateASVALUElist(){
		//get the attribute schema dimensions
		int avc=this.as_valueClausePanel.initialValuesPanel.getComponentCount();
		int tsp=this.tableSchemaPanel.getComponentCount();
		//check if they differ
		if (avc>tsp){
			// Example: 2 schema rows and 3 values, so the value at index 2 is removed.
			this.as_valueClausePanel.initialValuesPanel.remove(avc-1);
			as_valueClausePanel.revalidate();
			as_valueClausePanel.repaint();
		}else 
			if (avc<tsp){
				// Example: 3 schema rows and 2 values, so a value labelled "2: " is appended,
				// tsp-1 being the index of the newest schema row.
				this.as_valueClausePanel.initialValuesPanel.add(new CouplePanel(new JLabel( (tsp-1) +": ",SwingConstants.LEFT),new JTextField(3)));
				as_valueClausePanel.revalidate();
				as_valueClausePanel.repaint();
			}
	}
	
	 /**
     *  Shows the advanced properties dialog
     */
	public void showDialog(Component comp, String title){
		// A Frame is used as the owner directly; otherwise the nearest enclosing Frame is used,
		// which is null when comp is null.
		Frame owner = null;
		if(comp instanceof Frame)
			owner = (Frame)comp;
		else 
			owner = (Frame)SwingUtilities.getAncestorOfClass(
					Frame.class, comp);
		// A new dialog is made when none exists or its owner differs from the resolved one; adding
		// the scroll pane to it moves the pane out of any earlier dialog, since a component has
		// only one parent.
		if (dialog == null || dialog.getOwner() != owner){
			// Modal, so setVisible below blocks until the dialog is hidden, for example by the
			// storage panel's Ok button.
			dialog = new JDialog(owner,true);
			dialog.add(advancedPropPanel);
			dialog.pack();
		}
		dialog.setTitle(title);
		// Centres the dialog on the screen: with a 1920-pixel-wide screen and a 400-pixel-wide
		// dialog, x is 960 - 200 = 760.
		dialog.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-dialog.getWidth()/2, Toolkit.getDefaultToolkit().getScreenSize().height/2-dialog.getHeight()/2);
		dialog.setVisible(true);
	}
	
	/**
	 * It returns the right-hand panel which contains the schema of the table - AKA the attributes of the table
	 * @return tableSchemaPanel
	 */
	public JPanel getTableSchemaPanel(){
		return tableSchemaPanel;
	}
	
	/**
	 * This method checks if the components in the panels are correctly set up
	 */
	@Override
	public boolean checkCorrectness() {
		// The table name is checked first and a bad name stops validation at once.
		if (!CheckCorrectness.checkNameCorrectness(nameTextField)){
			return false;
		}	
			
		//same for the table schema defined
		final List<Couple<String,String>> fields=new ArrayList<Couple<String, String>>();
		int i=0;
		// Rows are validated in order, and validation stops at the first bad name or bad length.
		for (i = 0; i < this.tableSchemaPanel.getComponentCount(); i++) {
			//get the actual name - type entry from the tableSchemaPanel
			CouplePanelTF_CB couple=(CouplePanelTF_CB)this.tableSchemaPanel.getComponent(i);
			// Check the correctness of the textfiled containing the name of the attribute 
			if (!CheckCorrectness.checkNameCorrectness(couple.getTextField()))
				return false;
			//Check the correctness of the textfield containing the number in case of chars/varchar
			if (couple.getNComboBoxTextField().isVisible() && !CheckCorrectness.checkNumberCorrectness(couple.getNComboBoxTextField()))
				return false;
			//get the name + the type
			fields.add(new Couple<String, String>(couple.getTextFieldString(), couple.getComboboxSelectedItem()));
		}
		//get the initial values
		final List<String> initialValues=new ArrayList<String>();
		// Initial values are read only while the AS VALUES clause is visible.
		if(as_valueClausePanel.valuesShown == true){
			for (i = 0; i < this.as_valueClausePanel.initialValuesPanel.getComponentCount(); i++) {
				CouplePanel<JLabel,JTextField> inValCouple= (CouplePanel<JLabel, JTextField>) this.as_valueClausePanel.initialValuesPanel.getComponent(i);
				initialValues.add(inValCouple.getC2().getText());
			}
		}
		
		return true;
	}

	
	/**
	 * This method is in charge to make up the new entity from which take the pre-defined properties
	 * @return a new TableEntity set from the panel
	 */
	@Override
	public AbstractEntity createNewEntityFromPanel() {
		// Reads the components as they stand, without validation, so the result reflects whatever
		// text is currently typed.
		final List<Couple<String,String>> fields=new ArrayList<Couple<String, String>>();
		int i=0;
		for (i = 0; i < this.tableSchemaPanel.getComponentCount(); i++) {
			//get the actual name - type entry from the tableSchemaPanel
			CouplePanelTF_CB couple=(CouplePanelTF_CB)this.tableSchemaPanel.getComponent(i);
			// Each attribute becomes a (name, selected type) pair, in the order of the schema
			// rows.
			fields.add(new Couple<String, String>(couple.getTextFieldString(), couple.getComboboxSelectedItem()));
		}
		//get the initial values
		final List<String> initialValues=new ArrayList<String>();
		// A hidden clause yields an empty list, even if values were typed before it was hidden.
		if(as_valueClausePanel.valuesShown == true){
			for (i = 0; i < this.as_valueClausePanel.initialValuesPanel.getComponentCount(); i++) {
				CouplePanel<JLabel,JTextField> inValCouple= (CouplePanel<JLabel, JTextField>) this.as_valueClausePanel.initialValuesPanel.getComponent(i);
				initialValues.add(inValCouple.getC2().getText());
			}
		}
		
		// Index is "" for no policy, otherwise a form such as "BTree(id, name)".
		String index=this.storagePropPanel.getIndex();
		// Storage is "MEMORY" or the typed source text.
		String storage=this.storagePropPanel.getStorage();
		
		TableEntity table=new TableEntity(this.nameTextField.getText(), fields, initialValues, index, storage);
		return table;
	}
	
	@Override
	public JTextField getGuiName(){
		return this.nameTextField;
	}
	
	/**
	 * Toggles the "AS VALUES ( ... )" clause: one button shows or hides the values grid between
	 * itself and the closing label.
	 */
	private class AS_VALUESclausePanel extends JPanel {
		private static final long serialVersionUID = 1L;
		JPanel initialValuesPanel;
		TableDefinitionPanel subTablePanel;
		JButton hideShowAS_VALUE;
		boolean valuesShown=false;
		public AS_VALUESclausePanel(TableDefinitionPanel tablePanel){
			this.subTablePanel=tablePanel;
			this.hideShowAS_VALUE=new JButton("AS VALUES  (");
			hideShowAS_VALUE.setToolTipText("Hides/shows the \"AS VALUES (v1, v2, .., vn)\"clause to initialize the table");
			// The grid stays alive while hidden, so typed values survive a hide and show, and
			// updateASVALUElist keeps resizing it even while it is not displayed.
			initialValuesPanel = new JPanel(new GridLayout(0, 2,3,3));
			// The label takes the schema row count at construction time.
			CouplePanel<JLabel,JTextField> couple = new CouplePanel<JLabel,JTextField>(new JLabel(tablePanel.tableSchemaPanel.getComponentCount() +": ",SwingConstants.LEFT),new JTextField(3));
			initialValuesPanel.add(couple);
			
			this.add(hideShowAS_VALUE);
			this.add(new JLabel(" ) "));
			
			hideShowAS_VALUE.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					if (!valuesShown){
						// The values panel is inserted just before the closing " ) " label, so the
						// clause reads "AS VALUES ( values ) ".
						AS_VALUESclausePanel.this.add(initialValuesPanel,AS_VALUESclausePanel.this.getComponentCount()-1);
						AS_VALUESclausePanel.this.revalidate();
						valuesShown=true;
					}else{
						// Removing only takes the grid off screen; its rows and text are kept for
						// the next show.
						AS_VALUESclausePanel.this.remove(initialValuesPanel);
						valuesShown=false;
						AS_VALUESclausePanel.this.revalidate();
						}
				}	
			});
		}
	}
	
	/**
	 * Content of the advanced dialog: a storage combo (MEMORY or SOURCE with a text field) and an
	 * index policy combo whose choice adds a panel of column pickers.
	 */
	private class StoragePropertiesPanel extends JPanel{
		private static final long serialVersionUID = 1L;
		JPanel northPanel;
		JPanel centralPanel;
		
		JPanel storagePanel;
		JComboBox storageCB;
		JTextField sourceTextField;
		
		JPanel locationPanel;
		JComboBox locationCB;
		JComboBox itemLocCB;
		JPanel itemLocJP,itemLocJPcontainer;
		AddRemoveItemPanel itemLocButton;
		
		JPanel buttonsPanel;
		JButton ok;
		
		 
		public StoragePropertiesPanel(){
			this.setLayout(new BorderLayout());
			northPanel=new JPanel(new FlowLayout());
			northPanel.add(new JLabel("Sets advanced atlas.gui.workflow.properties. Pre-selected ones are by default"));
			this.add(northPanel, BorderLayout.NORTH);
			centralPanel=new JPanel(new GridLayout(2, 1));
			
			//storage
			storagePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			storagePanel.setBorder(BorderFactory.createTitledBorder("Storage Location"));
			// The first item, MEMORY, is selected by default.
			storageCB=new JComboBox<String>();
			storageCB.addItem("MEMORY");
			storageCB.addItem("SOURCE");
			storagePanel.add(storageCB);
			this.sourceTextField=new JTextField(10);
			storageCB.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The reference comparison matches because getSelectedItem returns the same
					// String literal object added above.
					if (storageCB.getSelectedItem()=="SOURCE"){
						// The source field is appended after the combo when SOURCE is chosen and
						// removed again for MEMORY.
						storagePanel.add(sourceTextField);
						storagePanel.revalidate();
					}else{
						storagePanel.remove(sourceTextField);
						storagePanel.repaint();
					}
				}
			});
			
			//location
			locationPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			locationPanel.setBorder(BorderFactory.createTitledBorder("Storage Policy"));
			locationCB=new JComboBox<String>();
			locationCB.addItem("(none)");
			locationCB.addItem("BTree");
			locationCB.addItem("RTree");
			locationCB.addItem("Hash");
			locationPanel.add(locationCB);
			
			// These first pickers are never shown; a policy selection replaces all three fields
			// with fresh ones.
			this.itemLocCB=new JComboBox<String>();
			itemLocJP=new JPanel(new GridLayout(0, 3));
			itemLocJP.setBorder(BorderFactory.createEtchedBorder());
			itemLocJPcontainer=new JPanel(new BorderLayout());
			
			locationCB.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Any column-picker panel left by an earlier choice (every component after the
					// policy combo) is removed before a fresh one is built.
					if (locationCB.getSelectedItem()=="BTree" || locationCB.getSelectedItem()=="Hash" ){
						if (locationPanel.getComponentCount()>1){
							locationPanel.remove(locationPanel.getComponentCount()-1);
							locationPanel.repaint();
						}
						itemLocCB=new JComboBox<String>();
						itemLocJP=new JPanel(new GridLayout(0, 3));
						itemLocJP.setBorder(BorderFactory.createEtchedBorder());
						// Only attribute rows with non-blank names are offered as index columns.
						for (int i = 0; i < tableSchemaPanel.getComponentCount(); i++) {
							JTextField textfield=((CouplePanelTF_CB)tableSchemaPanel.getComponent(i)).getTextField();
							if (!textfield.getText().equals("")){
								itemLocCB.addItem(textfield.getText());
							}
						}
						itemLocCB.revalidate();
						itemLocJP.add(itemLocCB);
						
						itemLocButton=new AddRemoveItemPanel();
						// The add/remove listener is bound to this new picker grid, so it never
						// touches pickers from an earlier selection.
						itemLocButton.addActionListener(new AddMoreComboboxFields(itemLocJP,tableSchemaPanel));
						
						itemLocJPcontainer=new JPanel(new BorderLayout());
						itemLocJPcontainer.setBorder(BorderFactory.createEtchedBorder());
						itemLocJPcontainer.add(itemLocJP, BorderLayout.CENTER);
						itemLocJPcontainer.add(itemLocButton,BorderLayout.EAST);
						
						locationPanel.add(itemLocJPcontainer);
						locationPanel.revalidate();
					}if (locationCB.getSelectedItem()=="RTree" ){
						if (locationPanel.getComponentCount()>1){
							locationPanel.remove(locationPanel.getComponentCount()-1);
							locationPanel.revalidate();
						}
						itemLocCB=new JComboBox<String>();
						itemLocJP=new JPanel(new GridLayout(0, 3));
						itemLocJP.setBorder(BorderFactory.createEtchedBorder());
						itemLocJPcontainer=new JPanel(new BorderLayout());
						
						for (int i = 0; i < tableSchemaPanel.getComponentCount(); i++) {
							JTextField textfield=((CouplePanelTF_CB)tableSchemaPanel.getComponent(i)).getTextField();
							if (!textfield.getText().equals("")){
								itemLocCB.addItem(textfield.getText());
							}
						}
						itemLocCB.revalidate();
						itemLocJP.add(itemLocCB);
						
						itemLocButton=new AddRemoveItemPanel();
						itemLocButton.addActionListener(new AddMoreComboboxFields(itemLocJP,tableSchemaPanel));
						
						itemLocJPcontainer=new JPanel(new BorderLayout());
						itemLocJPcontainer.setBorder(BorderFactory.createEtchedBorder());
						itemLocJPcontainer.add(itemLocJP, BorderLayout.CENTER);
						itemLocJPcontainer.add(itemLocButton,BorderLayout.EAST);
						
						locationPanel.add(itemLocJPcontainer);
						locationPanel.revalidate();
					}if (locationCB.getSelectedItem().equals("(none)")){
						//only remove the column selector, never the policy combobox itself
						if (locationPanel.getComponentCount()>1){
							// With no policy, getIndex returns "" without reading the pickers.
							locationPanel.remove(locationPanel.getComponentCount()-1);
							locationPanel.revalidate();
							locationPanel.repaint();
						}
					}
				}
			});
			
			
			centralPanel.add(storagePanel);
			centralPanel.add(locationPanel);
			centralPanel.revalidate();
			this.add(centralPanel,BorderLayout.CENTER);
			this.revalidate();
			
			JPanel southPanel=new JPanel();
			ok=new JButton("Ok");
			ok.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Hiding the modal dialog lets the setVisible call in showDialog return.
					dialog.setVisible(false);
				}
			});
			southPanel.add(ok);
			this.add(southPanel, BorderLayout.SOUTH);
		}
		
		/**
		 * Returns "MEMORY", or for SOURCE the typed text as it is, which may be empty.
		 */
		public String getStorage(){
			String s="";
			if (this.storageCB.getSelectedItem().equals("SOURCE")){
				s+=sourceTextField.getText();
			}else{
				s="MEMORY";
			}
			return s;
		}
		
		/**
		 * Joins the policy name and the selected column of each picker, in order: BTree with
		 * pickers on "id" and "name" gives "BTree(id, name)".
		 */
		public String getIndex(){
			String s="";
			s=this.locationCB.getSelectedItem().toString();
			if (s.equals("(none)"))
				return "";
			s+="(";
			// Reads the itemLocJP field, which always refers to the picker grid built by the
			// latest policy selection.
			for (int i = 0; i < this.itemLocJP.getComponentCount(); i++) {
				s+=(((JComboBox)itemLocJP.getComponent(i)).getSelectedItem().toString());
				if(i!=this.itemLocJP.getComponentCount()-1){
					s+=", ";
				}
			}
			s+=")";
			return s;
		}		
	}

	/**
     * This action listener is designed to be attached to a AddRemoveItemPanel.
     * The CouplePanelTF_CBs (each made up of a textfield, a combobox and a  JLabel)  are added and removed to the panel which contains the table-schema definition,
     * which is the @panel passed through constructor 
     */
	private class AddAttributesUpdating implements ActionListener{
		JPanel panel;
		TableDefinitionPanel tablePanel;
		public AddAttributesUpdating(JPanel panel,  TableDefinitionPanel tablePanel){
			this.panel=panel;
			this.tablePanel=tablePanel;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
            // Plus and minus are told apart by the string form of the clicked button's icon, which
            // must end in "plus.JPG" or "minus.JPG"; other sources are ignored.
            if (e.getSource() instanceof JButton){
                JButton b=((JButton)e.getSource());
            	if (b.getIcon().toString().endsWith("plus.JPG")){
                    //add a field
            		int n=panel.getComponentCount();
                	// The new row takes the current count as its index: with 2 rows present it is
                	// labelled 2.
                	CouplePanelTF_CB couple=new CouplePanelTF_CB(n);
                	panel.add(couple);
                	panel.revalidate();
                    //refresh the as_value clause
            		tablePanel.updateASVALUElist();
                }else if(b.getIcon().toString().endsWith("minus.JPG")){
                	// At least one attribute row is always kept; removing the last row shows an
                	// error instead.
                	if (panel.getComponentCount()>1){
						panel.remove(panel.getComponentCount()-1);
						panel.revalidate();
						panel.repaint();
			    		//refresh the as_value clause
						tablePanel.updateASVALUElist();
					}else{ 
						JOptionPane.showMessageDialog(null,"Can't delete more: a minimum schema is needed!","Error",JOptionPane.ERROR_MESSAGE);
					}
                }
            }
          }   
	}
	
	/**
	 * Adds or removes index-column pickers in one picker grid, offering the non-blank attribute
	 * names of the schema grid.
	 */
	private class AddMoreComboboxFields implements ActionListener{
		JPanel panelWhereAdd;
		JPanel panelFromWhereGet;
		JComboBox combobox;
		
		public AddMoreComboboxFields(JPanel panelWhereAdd, JPanel panelFromWhereGet){
			this.panelWhereAdd=panelWhereAdd;
			this.panelFromWhereGet=panelFromWhereGet;
			combobox=new JComboBox<String>();
			for (int i = 0; i < panelFromWhereGet.getComponentCount(); i++) {
				JTextField textfield=((CouplePanelTF_CB)panelFromWhereGet.getComponent(i)).getTextField();
				if (!textfield.getText().equals("")){
					combobox.addItem(textfield.getText());
			
				}
			}
		}
		@Override
		public void actionPerformed(ActionEvent e) {
	            if (e.getSource() instanceof JButton){
	                JButton b=((JButton)e.getSource());
	            	if (b.getIcon().toString().endsWith("plus.JPG")){
	                	//add a field
	            		 combobox=new JComboBox<String>();
	            		// No more pickers than schema rows: with 3 attributes and 3 pickers, plus
	            		// shows an error.
	            		if (panelWhereAdd.getComponentCount()<panelFromWhereGet.getComponentCount()){
							for (int i = 0; i < panelFromWhereGet.getComponentCount(); i++) {
								JTextField textfield=((CouplePanelTF_CB)panelFromWhereGet.getComponent(i)).getTextField();
								if (!textfield.getText().equals("")){
									combobox.addItem(textfield.getText());
								}
							}
							//the policy combobox is the first component of the location panel
							String s=((JComboBox)((JPanel)panelWhereAdd.getParent().getParent()).getComponent(0)).getSelectedItem().toString();
							// RTree allows at most two pickers; the check runs before the new
							// picker is added, so a third is refused.
							if (s.equals("RTree") && panelWhereAdd.getComponentCount()>=2){
								JOptionPane.showMessageDialog(null,"Not more than two columns can be selected","Error",JOptionPane.ERROR_MESSAGE);
								return;
							}
							panelWhereAdd.add(combobox);
							panelWhereAdd.revalidate();
	            		}else{
							JOptionPane.showMessageDialog(null,"Can't add more: a there are no more attributes. Check selected!","Error",JOptionPane.ERROR_MESSAGE);
						}	
	            	}else if(b.getIcon().toString().endsWith("minus.JPG")){
	            		// At least one picker stays, matching the one created when the policy was
	            		// chosen.
	            		if (panelWhereAdd.getComponentCount()>1){
							panelWhereAdd.remove(panelWhereAdd.getComponentCount()-1);
							panelWhereAdd.revalidate();
							panelWhereAdd.repaint();
						}else{ 
							JOptionPane.showMessageDialog(null,"Can't delete more: a minimum schema is needed!","Error",JOptionPane.ERROR_MESSAGE);
						}
	            	}
	            }
	     }   	
	}
}
