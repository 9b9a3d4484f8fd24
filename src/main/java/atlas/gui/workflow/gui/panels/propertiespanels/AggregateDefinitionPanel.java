/*
 * Edits an aggregate as one nested form. It holds a heading with the name and the input and output
 * schema rows, a list of internal table panels, an optional list of nested aggregate panels, and
 * three SQL bodies. The add/remove listeners below grow and shrink these lists in place.
 * checkCorrectness and createNewEntityFromPanel read the lists back by walking each container's
 * children in order and casting them to the panel type the listeners put there.
 * createNewEntityFromPanel recurses into the nested panels that are shown, so a tree of panels
 * becomes a tree of AggregateEntity objects.
 */
package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.AggregateEntity;
import atlas.gui.workflow.logic.TableEntity;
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
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public abstract class AggregateDefinitionPanel extends AbstractDefinitionPanel {

	private static final long serialVersionUID = 1L;
	private BlockPanel mainPanel = new BlockPanel(true);	
	private JPanel centralPanel;	
	protected JPanel internalCentralPanel;
		
	protected JPanel tableContainerPanel;
	/**
	 * Rebuilt by each createNewEntityFromPanel call; checkCorrectness works on its own local list
	 * instead.
	 */
	protected List<TableEntity> internalTableList;
	
	protected JScrollPane intAggrContPanel;	
	protected InternalAggregatePanel intAggrPanel;
	/**
	 * Rebuilt by each createNewEntityFromPanel call, and left empty while the nested section is
	 * hidden.
	 */
	protected List<AggregateEntity> internalAggregateList;
		
	protected SubBlockPanel initializePanel;
	protected SubBlockPanel iteratePanel;
	protected SubBlockPanel finalPanel;

	/**
	 * This field initializer runs after super(entity) has stored the entity, which
	 * AggregateHeading reads to fill its name field; moving it before that point would hand the
	 * heading a null entity.
	 */
	protected AggregateHeading aggregHeadingPanel=new AggregateHeading();
	
	/**
	 * Builds the form top to bottom. The heading sits on top of mainPanel. Below it, centralPanel
	 * holds the internal tables, with add/remove buttons to their left, above a vertical stack
	 * made of the nested-aggregate area and the three SQL bodies.
	 */
	public AggregateDefinitionPanel(AbstractEntity entity) {
		super(entity);
		
		mainPanel.add(aggregHeadingPanel,"North");
		
		centralPanel = new BlockPanel(true);
		centralPanel.setLayout(new BorderLayout(2,2));
		mainPanel.add(centralPanel);
		
		JPanel tableContainerPanelParent=new JPanel(new BorderLayout());
		tableContainerPanel=new JPanel();
		tableContainerPanel.setLayout(new BoxLayout(tableContainerPanel,BoxLayout.Y_AXIS));

		// One blank table starts in the list; the table buttons can later remove it too.
		TableEntity tableEntity=new TableEntity();
		TableDefinitionPanel tablePanel=new TableDefinitionPanel(tableEntity);
		tableContainerPanel.add(tablePanel);
		
		AddRemoveItemPanel aripTable=new AddRemoveItemPanel();
		aripTable.addActionListener(new AddMoreTableListener(tableContainerPanel,aripTable));
		JPanel addRemoveContainerPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		addRemoveContainerPanel.add(aripTable);
		tableContainerPanelParent.add(addRemoveContainerPanel,BorderLayout.WEST);
		tableContainerPanelParent.add(tableContainerPanel,BorderLayout.CENTER);
		tableContainerPanelParent.add(new JLabel("Internal Tables"),BorderLayout.NORTH);
		centralPanel.add(tableContainerPanelParent,BorderLayout.NORTH);
		
		internalCentralPanel=new JPanel();
		internalCentralPanel.setLayout(new BoxLayout(internalCentralPanel,BoxLayout.Y_AXIS));
		centralPanel.add(internalCentralPanel,BorderLayout.CENTER);
	
		intAggrPanel=new InternalAggregatePanel();
		intAggrContPanel=new JScrollPane(intAggrPanel);
		internalCentralPanel.add(intAggrContPanel);
		
		initializePanel = new SubBlockPanel(new JLabel("INITIALIZE:"), true);
		internalCentralPanel.add(initializePanel);
		
		iteratePanel = new SubBlockPanel(new JLabel("ITERATE:"), true);
		internalCentralPanel.add(iteratePanel);
						
		// The final block starts with an empty label. AddMoreAggregate copies whatever label it
		// shows at that moment into each nested panel.
		finalPanel = new SubBlockPanel(new JLabel(""), true);
		internalCentralPanel.add(finalPanel);
		
		add(mainPanel);
		
	}
	
	@Override
	public JTextField getGuiName() {
		return aggregHeadingPanel.nameTextField;
	}
	
	/**
	 * Checks the aggregate name, the input and output schema attributes
	 * and the internal tables.
	 */
	@Override
	public boolean checkCorrectness() {
		// Check correctness of non-empty text fields and non corrupted numbers
		if (!CheckCorrectness.checkNameCorrectness(aggregHeadingPanel.nameTextField))
			return false;
			
		List<Couple<String, String>> inputSchemaList = new ArrayList<Couple<String, String>>();
		List<Couple<String, String>> outputSchemaList = new ArrayList<Couple<String, String>>();
		
		// Each child is cast to CouplePanelTF_CB, which holds while the heading and
		// AddMoreAttributes are what fill the panel. The first bad name, or a bad number in a
		// visible count field, ends the check with false.
		for(int i=0;i<aggregHeadingPanel.isPanel.getComponentCount();i++){
			CouplePanelTF_CB panel=(CouplePanelTF_CB)aggregHeadingPanel.isPanel.getComponent(i);
			if(!CheckCorrectness.checkNameCorrectness(panel.getTextField())){
				return false;
			}
			// The count field is checked only while it is visible, so a hidden field passes with
			// any text.
			if(panel.getNComboBoxTextField().isVisible() && !CheckCorrectness.checkNumberCorrectness(panel.getNComboBoxTextField())){
				return false;
			} 
			Couple<String, String> couple=new Couple<String, String>(panel.getTextFieldString(),panel.getComboboxSelectedItem());
			inputSchemaList.add(couple);
			
		}
		for(int i=0;i<aggregHeadingPanel.osPanel.getComponentCount();i++){
			CouplePanelTF_CB panel=(CouplePanelTF_CB)aggregHeadingPanel.osPanel.getComponent(i);
			if(!CheckCorrectness.checkNameCorrectness(panel.getTextField())){
				return false;
			}
			if(panel.getNComboBoxTextField().isVisible() && !CheckCorrectness.checkNumberCorrectness(panel.getNComboBoxTextField())){
				return false;
			} 
			Couple<String, String> couple=new Couple<String, String>(panel.getTextFieldString(),panel.getComboboxSelectedItem());
			outputSchemaList.add(couple);
			
		}
	
		List<TableEntity> internalTableList = new ArrayList<TableEntity>();
		// Each table panel validates itself, and the first failing table stops the whole check.
		// Nested aggregate panels are not visited, so their fields go unchecked here.
		for(int i=0;i<tableContainerPanel.getComponentCount();i++){
			TableDefinitionPanel tablePanel=(TableDefinitionPanel)tableContainerPanel.getComponent(i);
			if(!tablePanel.checkCorrectness()){
				return false;
			}
			internalTableList.add((TableEntity) tablePanel.createNewEntityFromPanel());
		}
		
		//Non bisogna controllare nulla sulla parte interna: interrogate, initialize, final
		
		return true;
	}
	
	@Override
	public AbstractEntity createNewEntityFromPanel() {
		
		// Reads the fields as they stand, without validation; run checkCorrectness first if
		// invalid rows must be rejected.
		String nameAggr=aggregHeadingPanel.nameTextField.getText();
		List<Couple<String, String>> inputSchemaList = new ArrayList<Couple<String, String>>();
		List<Couple<String, String>> outputSchemaList = new ArrayList<Couple<String, String>>();
		
		
		for(int i=0;i<aggregHeadingPanel.isPanel.getComponentCount();i++){
			CouplePanelTF_CB panel=(CouplePanelTF_CB)aggregHeadingPanel.isPanel.getComponent(i);
			Couple<String, String> couple=new Couple<String, String>(panel.getTextFieldString(),panel.getComboboxSelectedItem());
			inputSchemaList.add(couple);
			
		}
		for(int i=0;i<aggregHeadingPanel.osPanel.getComponentCount();i++){
			CouplePanelTF_CB panel=(CouplePanelTF_CB)aggregHeadingPanel.osPanel.getComponent(i);
			Couple<String, String> couple=new Couple<String, String>(panel.getTextFieldString(),panel.getComboboxSelectedItem());
			outputSchemaList.add(couple);
			
		}
		
		// Reassigns the field, so after each call internalTableList matches the tables in the
		// entity just returned.
		internalTableList=new ArrayList<TableEntity>();
		for(int i=0;i<tableContainerPanel.getComponentCount();i++){
			TableDefinitionPanel tablePanel=(TableDefinitionPanel)tableContainerPanel.getComponent(i);
			internalTableList.add((TableEntity) tablePanel.createNewEntityFromPanel());
		}
		
		internalAggregateList=new ArrayList<AggregateEntity>();
		AggregateEntity internalAggreateEntity=null;
		// Nested aggregates are read only while shown: "Remove internal Aggregate" detaches
		// centralPanel but keeps its children for a later "Add internal Aggregate". Each nested
		// panel builds its own nested aggregates in turn.
		if(intAggrPanel.centralPanel.getParent()!=null){
			for(int i =0; i<intAggrPanel.centralPanel.getComponentCount();i++){
				internalAggreateEntity=(AggregateEntity)((AggregateDefinitionPanel)intAggrPanel.centralPanel.getComponent(i)).createNewEntityFromPanel();
				internalAggregateList.add(internalAggreateEntity);
			}
		}
		
		// Deleting a body only detaches its scroll pane, so text typed before the deletion still
		// goes into the entity.
		String initializeString = initializePanel.sqlArea.getText();
		String iterateString = iteratePanel.sqlArea.getText();
		String finalString = finalPanel.sqlArea.getText();
		
		AbstractEntity aggregateEntity=new AggregateEntity(nameAggr,inputSchemaList,outputSchemaList,internalTableList,internalAggregateList,initializeString,iterateString,finalString);
		
		return aggregateEntity;
	}
	
	/**
	 * Shows a name row on top and, beneath it, the input and output schema columns laid out as (
	 * input ) : ( output ). Each column starts with one row built with index 0 and has its own
	 * add/remove buttons.
	 */
	protected class AggregateHeading extends JPanel{

		private static final long serialVersionUID = 1L;

		JLabel typeLabel;
		JTextField nameTextField;
		JPanel isPanel;
		JPanel osPanel;
		AddRemoveItemPanel addRemoveButtonsIS, addRemoveButtonsOS;
		
		
		public AggregateHeading(){
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEtchedBorder());
			typeLabel=new JLabel("");
			// Reads the outer panel's entity, so that entity must already be set when the heading
			// is constructed.
			nameTextField=new JTextField(AggregateDefinitionPanel.this.abstractEntity.getNameEntity(),10);
			nameTextField.setToolTipText("Type here the Aggregate name");
			JPanel aggrNamePanel= new JPanel();
			aggrNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			aggrNamePanel.add(typeLabel);
			aggrNamePanel.add(nameTextField);
			add(aggrNamePanel,BorderLayout.NORTH);
			
			JPanel centerPanel=new JPanel();
			CouplePanelTF_CB coupleISitem=new CouplePanelTF_CB(0);
			CouplePanelTF_CB coupleOSitem=new CouplePanelTF_CB(0);
		
			isPanel=new JPanel();
			// GridLayout(0,1) gives one column with as many rows as there are couples.
			isPanel.setLayout(new GridLayout(0,1,5,5));
			isPanel.setBorder(BorderFactory.createTitledBorder("UDA input schema"));
			osPanel=new JPanel();
			osPanel.setLayout(new GridLayout(0,1,5,5));
			osPanel.setBorder(BorderFactory.createTitledBorder("UDA output schema"));
			isPanel.add(coupleISitem);
			osPanel.add(coupleOSitem);
			
			addRemoveButtonsIS= new AddRemoveItemPanel();
			addRemoveButtonsIS.addActionListener(new AddMoreAttributes(isPanel,addRemoveButtonsIS));
			addRemoveButtonsOS= new AddRemoveItemPanel();
			addRemoveButtonsOS.addActionListener(new AddMoreAttributes(osPanel,addRemoveButtonsOS));
			centerPanel.add(new JLabel(" ( "));
			centerPanel.add(isPanel);
			centerPanel.add(addRemoveButtonsIS);
			centerPanel.add(new JLabel(" )  : "));
			centerPanel.add(new JLabel(" ( "));
			centerPanel.add(osPanel);
			centerPanel.add(addRemoveButtonsOS);
			centerPanel.add(new JLabel(" ) "));
			add(centerPanel,BorderLayout.CENTER);
			
		}
		
	}
		
	public JPanel getIsPanel(){
		return aggregHeadingPanel.isPanel;
	}
	public JPanel getOsPanel(){
		return aggregHeadingPanel.osPanel;
	}
	
	//Labelled SQL body that can be removed and added again
	protected class SubBlockPanel extends BlockPanel {
		private static final long serialVersionUID = 1L;

		JLabel nameLabel;
		JTextArea sqlArea;
		JScrollPane scrollPane;
		JButton addRemoveBody;
		JPanel centralPanel;

		/**
		 * The body flag decides whether the SQL area is placed at first; the area and its scroll
		 * pane are created either way, so the toggle can attach them later.
		 */
		public SubBlockPanel(JLabel nameLabel,
				boolean body) {
			super(body);
			setBorder(BorderFactory.createEtchedBorder());
			this.nameLabel = nameLabel;

			addRemoveBody = new JButton("Delete");
			// The tooltip takes the label's text at construction, so a later label change does not
			// update it.
			addRemoveBody.setToolTipText(new StringBuilder("Click here to add/remove the ").append(nameLabel.getText()).append(" body").toString());

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(addRemoveBody);

			sqlArea = new JTextArea(5,20);
			sqlArea.setToolTipText("Type here the SQL code");
			scrollPane = new JScrollPane(sqlArea);
			
			centralPanel = new JPanel(new BorderLayout());
			
			add(nameLabel, BorderLayout.NORTH);

			centralPanel.add(buttonPanel, BorderLayout.NORTH);

			if (body)
				centralPanel.add(scrollPane, BorderLayout.CENTER);

			add(centralPanel, BorderLayout.CENTER);
			

			// Toggles on the inherited withBraces flag. While it is set, the scroll pane is
			// detached and the braces are removed; otherwise both come back. The text area keeps
			// its contents through the whole cycle.
			addRemoveBody.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					if (SubBlockPanel.this.withBraces) {
						SubBlockPanel.this.centralPanel
						.remove(SubBlockPanel.this.scrollPane);
						SubBlockPanel.this.removeBraces();
						SubBlockPanel.this.addRemoveBody.setText("Add");
					} else {
						// A BorderLayout add with no constraint goes to CENTER, the slot the pane
						// first had.
						SubBlockPanel.this.centralPanel.add(
								SubBlockPanel.this.scrollPane);
						SubBlockPanel.this.addBraces();
						SubBlockPanel.this.addRemoveBody.setText("Delete");
					}
				}
			});
		}	


	}
	
	/**
	 * Plus appends a blank table panel and minus drops the last one. Unlike the schema rows, the
	 * table list can be emptied completely.
	 */
	protected class AddMoreTableListener implements ActionListener {

		JPanel refPanel;
		AddRemoveItemPanel buttonsPanel;

		public AddMoreTableListener(JPanel panel2, AddRemoveItemPanel buttons) {
			refPanel = panel2;
			buttonsPanel = buttons;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() instanceof JButton){
				// The two buttons are told apart by how their icon's string form ends.
				if (((JButton) e.getSource()).getIcon().toString().endsWith("plus.JPG")) {
					
					TableDefinitionPanel stp=new TableDefinitionPanel(new TableEntity());
					refPanel.add(stp);
					refPanel.revalidate();
	
				} else if (((JButton) e.getSource()).getIcon().toString().endsWith("minus.JPG")) {
					if (refPanel.getComponentCount() > 0) {
						refPanel.remove(refPanel.getComponentCount() - 1);// the last component is deleted
						refPanel.revalidate();
					} 
				}
			}
	
		}

	}

	// used to add/remove input/output schema couple attributes
	protected class AddMoreAttributes implements ActionListener {

		JPanel panel;
		AddRemoveItemPanel buttons;

		public AddMoreAttributes(JPanel panel2, AddRemoveItemPanel buttons) {
			panel = panel2;
			this.buttons = buttons;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() instanceof JButton){
			if (((JButton) e.getSource()).getIcon().toString().endsWith("plus.JPG")) {
				// The new couple gets the current row count as its index: with two rows shown, it
				// is built with 2.
				int n = panel.getComponentCount();
				CouplePanelTF_CB couple = new CouplePanelTF_CB(n);
				panel.add(couple);
				panel.revalidate();

			} else if (((JButton) e.getSource()).getIcon().toString().endsWith("minus.JPG")) {
				// At least one row always stays. The error dialog has a null parent, so it opens
				// without an owner window.
				if (panel.getComponentCount() > 1) {
					panel.remove(panel.getComponentCount() - 1);// the last component is deleted
					panel.revalidate();
					panel.repaint();
				} else {// non può cancellare il form di inserimento
					JOptionPane.showMessageDialog(null,
							"Can't delete more: a minimum schema is needed!",
							"Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		}
	}

	/**
	 * Starts with only the toggle button. Add attaches the nested-panel list and its add/remove
	 * buttons; Remove detaches them but keeps their children, which createNewEntityFromPanel then
	 * skips.
	 */
	protected class InternalAggregatePanel extends JPanel{

		private static final long serialVersionUID = 1L;
		
		JPanel northPanel;
		JPanel eastPanel;
		JPanel centralPanel;
		JButton addRemoveButton;
		AddRemoveItemPanel arip;
		
		public InternalAggregatePanel(){
			this.setLayout(new BorderLayout(2,2));
			centralPanel=new JPanel();
			centralPanel.setLayout(new BoxLayout(centralPanel,BoxLayout.Y_AXIS));
			eastPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
			arip=new AddRemoveItemPanel();
			arip.addActionListener(new AddMoreAggregate(centralPanel));
			eastPanel.add(arip);
			addRemoveButton=new JButton("Add internal Aggregate");
			northPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		
			addRemoveButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// The button's text serves as the state, so this string must match the label
					// set in the other branch exactly.
					if(addRemoveButton.getText().equals("Add internal Aggregate")){
						addRemoveButton.setText("Remove internal Aggregate");
						add(centralPanel,BorderLayout.CENTER);
						add(eastPanel,BorderLayout.EAST);
						InternalAggregatePanel.this.revalidate();
						// The outer panel is revalidated too, because showing the nested area
						// changes the size of the whole form.
						AggregateDefinitionPanel.this.revalidate();
						AggregateDefinitionPanel.this.repaint();
					}else{
						addRemoveButton.setText("Add internal Aggregate");
						remove(centralPanel);
						remove(eastPanel);
						InternalAggregatePanel.this.repaint();
						InternalAggregatePanel.this.revalidate();
						AggregateDefinitionPanel.this.revalidate();
						AggregateDefinitionPanel.this.repaint();
					}
				}
			});
			northPanel.add(addRemoveButton);
			add(northPanel,BorderLayout.NORTH);
		}
	}

	/**
	 * Plus appends a nested panel of this panel's own concrete kind; minus removes the last one,
	 * or shows an error when none is left.
	 */
	protected class AddMoreAggregate implements ActionListener{

		JPanel panel;
		public AddMoreAggregate(JPanel panel){
			this.panel=panel;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (((JButton) e.getSource()).getIcon().toString().endsWith("plus.JPG")) {
				AggregateDefinitionPanel adp=null;
				// The nested panel is of this panel's kind; the entity's class is no guide, since
				// createNewEntityFromPanel replaces it with a plain AggregateEntity.
				if(AggregateDefinitionPanel.this instanceof UDAdefinitionPanel){
					// The nested panel is built on this panel's current entity, so its name field
					// starts out with the outer name.
					adp=new UDAdefinitionPanel(abstractEntity);
				}
				else adp=new WUDAdefinitionPanel(abstractEntity);
				// Copies the final block's label so that the nested form reads like its parent.
				adp.finalPanel.nameLabel.setText(finalPanel.nameLabel.getText());
				panel.add(adp);
				panel.revalidate();
				AggregateDefinitionPanel.this.revalidate();
				AggregateDefinitionPanel.this.repaint();
			}
			else if (((JButton) e.getSource()).getIcon().toString().endsWith("minus.JPG")) {
				// Unlike the schema rows, every nested panel may be removed; the message appears
				// only when the list is already empty.
				if (panel.getComponentCount() > 0) {
					panel.remove(panel.getComponentCount() - 1);// the last component is deleted
					panel.revalidate();
					panel.repaint();
					AggregateDefinitionPanel.this.revalidate();
					AggregateDefinitionPanel.this.repaint();
				} else {// non può cancellare il form di inserimento
					JOptionPane.showMessageDialog(null,
							"Can't delete more: a minimum schema is needed!",
							"Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	}
