package atlas.gui.workflow.gui.panels.propertiespanels;

import atlas.gui.workflow.logic.AbstractEntity;
import atlas.gui.workflow.logic.AggregateEntity;
import atlas.gui.workflow.logic.CUserDefinedAggregateEntity;
import atlas.gui.workflow.logic.DataEntity;
import atlas.gui.workflow.logic.QueryEntity;
import atlas.gui.workflow.logic.UserDefinedAggregateEntity;
import atlas.gui.workflow.logic.WindowedUserDefinedAggregateEntity;
import atlas.gui.workflow.utility.CheckCorrectness;
import atlas.gui.workflow.utility.Couple;
import atlas.gui.workflow.utility.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class QueryDefinitionPanel extends AbstractDefinitionPanel{

	private static final long serialVersionUID = 1L;
	private JPanel northPanel;
	private JPanel centralPanel;//upper half
	private JPanel southPanel;
	private JPanel parametersPanel;//lower half
	
	private JComboBox fromClauseCB;
	private JComboBox udaListCB;
	private ShowUDAParametersListener showUDAparamListener;
	private Map<String,AggregateEntity> udaMap;
	
	private JTextField windowSizeTextField;
	private JTextField slideSizeTextField;
	
	private JLabel aggrSignature;
	
	private JScrollPane advancedPropScrollPanel;//scroll panel in which there is the advanced
	//window for the aggregate
	private JDialog dialog;//window for query properties with window definitions
	
	private JButton advPropButton;
	
	private WindowSettingsPanel advancedSettingsPanel;
	
	
	public QueryDefinitionPanel(AbstractEntity abstractEntity) {
		super(abstractEntity);
		this.setLayout(new BorderLayout(2,2));
		
		//top panel
		northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPanel.add(new JLabel("\tDefine query using Aggregates"));
		this.add(northPanel,BorderLayout.NORTH);

		//central panel
		centralPanel = new JPanel();
		centralPanel.setLayout(new BoxLayout(centralPanel,BoxLayout.PAGE_AXIS));

		udaListCB=new JComboBox();
		udaListCB.addItem("Select existing UDA");
		udaListCB.setToolTipText("Choose the UDA you want to use.");
		// The server is queried here, while the panel is being built, so the list reflects the
		// aggregates present when the panel opens.
		udaMap =retrieveAllUDAfromServer();
		Set<Map.Entry<String, AggregateEntity>> udaSet = udaMap.entrySet();
		Iterator<Map.Entry<String, AggregateEntity>> i = udaSet.iterator();
		while(i.hasNext()){
			String item =i.next().getKey();
			udaListCB.addItem(item);
		}
		JPanel udaPanel = new JPanel (new BorderLayout());//container of the aggregate panel
		udaPanel.setBorder(BorderFactory.createEtchedBorder());
		JPanel udaListCBPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		udaListCBPanel.add(udaListCB);
		udaPanel.add(udaListCBPanel,BorderLayout.WEST);
		centralPanel.add(udaPanel);
		parametersPanel = new JPanel(new GridLayout(0,1));
		JScrollPane parametersScrollPane = new JScrollPane(parametersPanel);		
		udaPanel.add(parametersScrollPane,BorderLayout.CENTER);
		this.add(centralPanel);
		
		//fields representing the FROM clause
		fromClauseCB =new JComboBox();
		fromClauseCB.setEditable(true);
		AbstractEntity fromEntity = ((QueryEntity) this.abstractEntity).getFromClause();
		// The null entry puts a blank choice ahead of the name of the connected source entity,
		// which is selected.
		fromClauseCB.addItem(null);
		if(fromEntity != null){
			fromClauseCB.addItem(fromEntity.getNameEntity());
			fromClauseCB.setSelectedItem(fromEntity.getNameEntity());
		}
		JPanel fromClausePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fromClausePanel.add(new JLabel("FROM "));
		fromClausePanel.add(fromClauseCB);
		centralPanel.add(fromClausePanel);
		
		
		//shows the parameters of UDA in the appropriate panel
		showUDAparamListener =new ShowUDAParametersListener(udaListCB, parametersPanel, udaMap);
		udaListCB.addActionListener(showUDAparamListener);
		
		
		//bottom panel
		advPropButton = new JButton(new ImageIcon("atlas.gui.workflow.images/treeIcons/infoJT.JPG"));
		southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		southPanel.add(advPropButton);
		advPropButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				showDialog(dialog,"Advanced Query Properties");
				
			}
		});//end actionListener
		this.add(southPanel,BorderLayout.SOUTH);
	}//end constructor
	
	/**
	 * A UDA must be selected, each of its inputs and the FROM source must be names, and the window
	 * and slide sizes must be numbers while their rows are ticked in the advanced settings.
	 */
	@Override
	public boolean checkCorrectness() {
		
		if(udaMap.get(udaListCB.getSelectedItem())==null){
			JOptionPane.showMessageDialog(null,"Select an existing UDA","Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		for(int i=1;i<parametersPanel.getComponentCount();i++){
			JComboBox variableCB=(JComboBox)((JPanel)parametersPanel.getComponent(i)).getComponent(0);
			if(!CheckCorrectness.checkNameCorrectness((JTextField)variableCB.getEditor().getEditorComponent()))
				return false;
		}
		if(!CheckCorrectness.checkNameCorrectness((JTextField)fromClauseCB.getEditor().getEditorComponent()))
			return false;
		if(advancedSettingsPanel==null)
			return true;
		if(advancedSettingsPanel.windowSizeTextField.isEnabled() && !CheckCorrectness.checkNumberCorrectness(advancedSettingsPanel.windowSizeTextField))
			return false;
		if(advancedSettingsPanel.slideSizeTextField.isEnabled() && !CheckCorrectness.checkNumberCorrectness(advancedSettingsPanel.slideSizeTextField))
			return false;
		return true;
		
	}

	@Override
	public AbstractEntity createNewEntityFromPanel() {

		QueryEntity query = new QueryEntity();
		String s = "";
		s += "SELECT ";
		// checkCorrectness has made sure a real UDA is selected, so udaMap knows the item.
		s += udaMap.get(udaListCB.getSelectedItem()).getNameEntity()+"(";
		// Component 0 of parametersPanel is the signature label that ShowUDAParametersListener
		// adds first, so the argument sub-panels start at index 1. Each sub-panel holds its
		// variable combo at index 0. For a UDA with two inputs the panel holds [label, sub, sub],
		// and the text comes out as "SELECT name(a, b) ".
		for(int i =1;i<parametersPanel.getComponentCount();i++){
			JPanel tmp=((JPanel)parametersPanel.getComponent(i));
			s +=((JComboBox)tmp.getComponent(0)).getSelectedItem();
			
			// The separator is left out after the last argument, so a single input gives
			// "name(a)".
			if(i!=parametersPanel.getComponentCount()-1)
			s+= ", ";
		}
		s+=") ";
		// advancedSettings is only set when Ok is pressed in the dialog. Even with no option
		// checked it holds "OVER ()", which is not blank and so is appended.
		if(advancedSettingsPanel!=null && advancedSettingsPanel.advancedSettings!=null && !advancedSettingsPanel.advancedSettings.trim().equalsIgnoreCase(""))
			s +="\n\t"+advancedSettingsPanel.advancedSettings;
		s+="\nFROM "+fromClauseCB.getSelectedItem();
		query.setStringRepresentation(s);
		
		return query;
	}

	@Override
	public JTextField getGuiName() {
		return null;
	}//not implemented, don't use
	
	/**
	 * The owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor. The
	 * dialog is modal, so setVisible(true) blocks until Ok or Cancel hides it.
	 */
	public void showDialog(Component parent, String title){
		Frame owner =null;

		if(parent instanceof Frame){
			//next to the parent
			owner=(Frame)parent;
		}
		else{
		owner = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent);
		}
		// A new dialog also means a new WindowSettingsPanel. Settings from the earlier panel are
		// dropped whenever the owner changes.
		if (dialog ==null || dialog.getOwner()!=owner){
			dialog = new JDialog(owner,true);//dialog
			advancedSettingsPanel = new WindowSettingsPanel();
			advancedPropScrollPanel = new JScrollPane(advancedSettingsPanel);
			dialog.add(advancedPropScrollPanel);	//define the window settings
			dialog.pack();
		}
		dialog.setTitle(title);
		// The dialog is centred on the screen. On a 1920-pixel-wide screen, a 400-pixel dialog is
		// placed at x = 960 - 200 = 760.
		dialog.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-dialog.getWidth()/2,
				Toolkit.getDefaultToolkit().getScreenSize().height/2-dialog.getHeight()/2);
		dialog.setVisible(true);
		
		
	}
	
	
	/**
	 * Opens one connection to list the aggregates, then one more per aggregate through
	 * showDetails. The result is keyed by entity name, so a later aggregate with the same name
	 * replaces an earlier one. HashMap order decides the order of the combo entries.
	 */
	private HashMap<String,AggregateEntity> retrieveAllUDAfromServer(){
		
		HashMap<String,AggregateEntity> udaHashMap = new HashMap<String,AggregateEntity>();

		BufferedReader br1;

		try(Socket client = new Socket(Workspace.StreamServer,Workspace.StreamServerPort)){
			List<String> buf = new LinkedList<>();
			String s;
			String id;
			br1 = new BufferedReader(new InputStreamReader(client.getInputStream()));
			// The command is sent without a line terminator. Reading then goes on until the server
			// closes the stream.
			client.getOutputStream().write(("ViewAllAggregates "+Workspace.getLoginName()).getBytes());
			AggregateEntity aggregateEntity = null;
			while((s=br1.readLine())!=null){
				id=null;
				aggregateEntity=null;
				if(!s.equals("-")){
					// Any line other than "-" must contain a space; the id is the text before the
					// first one.
					id = s.substring(0,s.indexOf(" "));//id of the aggregate
				}

				if(id!=null){		
					buf.add(id);
						String commandDetails ="ViewAggregate "+Workspace.getLoginName()+" "+id;
						String stringRepresentation = showDetails(commandDetails);
						StringTokenizer st = new StringTokenizer(stringRepresentation);
						
						// The first word of the details selects the entity class: AGGREGATE,
						// WINDOW or CAGGREGATE. Details with no such word are left out of the map.
						if(st.hasMoreTokens()){
							String tmp = st.nextToken();
							if(tmp.equalsIgnoreCase("AGGREGATE"))
								aggregateEntity = new UserDefinedAggregateEntity();
							else if(tmp.equalsIgnoreCase("WINDOW"))
								aggregateEntity = new WindowedUserDefinedAggregateEntity();
							else if (tmp.equalsIgnoreCase("CAGGREGATE"))
								aggregateEntity = new CUserDefinedAggregateEntity();
						}
						
						if(aggregateEntity!=null){
							aggregateEntity.setStringRepresentation(stringRepresentation);
							udaHashMap.put(aggregateEntity.getNameEntity(),aggregateEntity);
						}
				}	
			}
			client.getOutputStream().close();
			br1.close();
			client.close();
		}catch(IOException exp){
			// On IOException the map keeps only the entries read before the failure and may be
			// empty. The combo then offers only its placeholder.
			exp.printStackTrace();
		}
		return udaHashMap;
	}//end method
	
	
	/**
	 * Sends one command on a fresh connection and returns every reply line joined with "\n". If an
	 * IOException occurs, it returns whatever had been read by then, which is "" when the
	 * connection fails.
	 */
	private String showDetails(String command){
		String buf =""; //buf of command details
		String s;

		BufferedReader br;

		try(Socket client = new Socket(Workspace.StreamServer,Workspace.StreamServerPort)){

			buf = "";
			br = new BufferedReader(new InputStreamReader(client.getInputStream()));
			client.getOutputStream().write((command).getBytes());
			// "\\$" in the regex matches a literal dollar sign. With login u1, the line "u1$avg"
			// becomes "avg".
			String loginString = Workspace.getLoginName()+"\\$";
			while((s=br.readLine())!=null){
				//filter s
				if(!s.equals("\n")){
						s = s.replaceAll(loginString,"");
						buf += s+"\n";
				}
			}
			
			client.getOutputStream().close();
			br.close();

			client.close();
		}catch(IOException exp){
			exp.printStackTrace();

		}

		return buf;
	}

	
	/**
	 * Rebuilds the parameter panel on every selection. The layout it builds (signature label
	 * first, then one sub-panel per input with its combo at index 0) is what
	 * createNewEntityFromPanel reads back.
	 */
	private class ShowUDAParametersListener implements ActionListener{

		private JComboBox combobox;
		private JPanel panelWhereAdd;
		private Map<String,AggregateEntity> map;

		public ShowUDAParametersListener(JComboBox combobox,JPanel panelWhereAdd,Map<String, AggregateEntity> map) {
			this.combobox=combobox;
			this.panelWhereAdd = panelWhereAdd;
			this.map = map;

		}
		@Override
		public void actionPerformed(ActionEvent e) {
			//adds the parameters of the selected UDA to the panel
			this.panelWhereAdd.removeAll();
			//the selected item may not be a known UDA
			AggregateEntity aggrEntity = map.get(combobox.getSelectedItem());
			
			// The placeholder "Select existing UDA" has no entry in the map, so choosing it leaves
			// the panel empty.
			if(aggrEntity==null){
				panelWhereAdd.removeAll();
				return;
			}
			aggrSignature = new JLabel(aggrEntity.getSignature());
			panelWhereAdd.add(aggrSignature);
			for(int i=0;i<aggrEntity.getInputSchema().size();i++){
				JPanel parameterSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

				panelWhereAdd.add(parameterSubPanel);
				JComboBox variableCB=new JComboBox();
				variableCB.setEditable(true);
				//the comboBox with fields defined in the from Clause (the successor)
				
				
				JLabel typeLabel = new JLabel(aggrEntity.getInputSchema().get(i).getO2());
				// Each input gets an editable combo filled with the source field names (getO1).
				// The label beside it shows the expected type (getO2).
				parameterSubPanel.add(variableCB);
				parameterSubPanel.add(typeLabel);
				if(((QueryEntity)abstractEntity).getFromClause()!=null){
					// The FROM entity is cast to DataEntity to read its fields, so it must be one.
					List<Couple<String, String>> fromFieldsList = ((DataEntity)(((QueryEntity)abstractEntity).getFromClause())).getFields();
					for(int j=0;j<fromFieldsList.size();j++){
						variableCB.addItem(fromFieldsList.get(j).getO1());
					}//end for
				}//end if
				parameterSubPanel.revalidate();
			}//end for
			panelWhereAdd.revalidate();
			
		}//end actionPerformed
		
	}//end private class
	
	
	/**
	 * Builds the OVER clause from three optional rows: window type and size, partition, and slide.
	 * Component 0 of each row is its checkbox, so the enable and disable loops start at 1 to keep
	 * the checkbox usable.
	 */
	private class WindowSettingsPanel extends JPanel{
		private static final long serialVersionUID = 1L;
		String advancedSettings;
		JLabel titleLabel;
		JComboBox windowTypeCB;
		JComboBox partitionCB;
		JComboBox unitWindowSizeCB;
		JComboBox unitSlideCB;
		List<JComboBox> partitionByColumns;
		
		JLabel windowSizeLabel;
		JLabel slideSizeLabel;
		JTextField windowSizeTextField;
		JTextField slideSizeTextField;
		JTextField partitionTextField;
		
		JPanel windowCentralPanel;
		JPanel windowSouthPanel;
		JPanel windowTypeSizePanel;
		JPanel partitionSelecPanel;
		JPanel slideSizePanel;
		JPanel partitionByColsContainer;//panel where put the partitionByColumns
		
		JCheckBox windowTypeSizeCheckBox;
		JCheckBox partitionCheckBox;
		JCheckBox slideCheckBox;
		
		
		JButton okButton;
		JButton cancelButton;
		
		
		
		public WindowSettingsPanel(){
			this.setLayout(new BorderLayout(2,2));
			
			titleLabel = new JLabel("Advanced settings for Query and UDA");
			this.add(titleLabel,BorderLayout.NORTH);
			
			windowCentralPanel = new JPanel();
			windowCentralPanel.setLayout(new BoxLayout(windowCentralPanel,BoxLayout.PAGE_AXIS));
			this.add(windowCentralPanel,BorderLayout.CENTER);
			
			
			
			windowTypeSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			windowTypeSizeCheckBox = new JCheckBox();
			// The unit combos start disabled. They only come into play for a Logical window, since
			// units apply to RANGE and not to ROWS.
			unitWindowSizeCB = new JComboBox();//don't write always UNIT, possibly set one
			//UNIT each time the window type change
			unitWindowSizeCB.addItem("UNIT");
			unitWindowSizeCB.addItem("second");
			unitWindowSizeCB.addItem("minute");
			unitWindowSizeCB.addItem("hour");
			unitWindowSizeCB.addItem("day");
			unitWindowSizeCB.setEnabled(false);
			
			unitSlideCB = new JComboBox();//don't write always UNIT, possibly set one
			//UNIT each time the window type change
			unitSlideCB.addItem("UNIT");
			unitSlideCB.addItem("second");
			unitSlideCB.addItem("minute");
			unitSlideCB.addItem("hour");
			unitSlideCB.addItem("day");
			unitSlideCB.setEnabled(false);
			
			windowTypeCB =new JComboBox();
			windowTypeCB.addItem("TYPE");
			windowTypeCB.addItem("Logical");
			windowTypeCB.addItem("Physical");
			
			windowSizeLabel = new JLabel("Window Size: ");
			windowSizeTextField = new JTextField(5);
			
			windowTypeSizePanel.add(windowTypeSizeCheckBox);
			windowTypeSizePanel.add(windowTypeCB);
			windowTypeSizePanel.add(windowSizeLabel);
			windowTypeSizePanel.add(windowSizeTextField);
			windowTypeSizePanel.add(unitWindowSizeCB);

			windowTypeSizePanel.setBorder(BorderFactory.createEtchedBorder());
			
			// Until its checkbox is ticked, the whole window row except the checkbox stays
			// disabled.
			for(int i=1;i<windowTypeSizePanel.getComponentCount();i++){
				windowTypeSizePanel.getComponent(i).setEnabled(false);
				windowTypeSizePanel.revalidate();
			}
			windowCentralPanel.add(windowTypeSizePanel);

			//define params for partition by
			partitionCheckBox = new JCheckBox();
			partitionCB = new JComboBox();
			partitionCB.addItem("Partition clause");
			partitionCB.addItem("PARTITION");
			partitionTextField =new JTextField(10);
			partitionCB.addItem("PARTITION BY");
			//arraylist of partition by columns
			partitionByColumns =new ArrayList<>();

			
			partitionSelecPanel =new JPanel(new FlowLayout(FlowLayout.LEFT));
			partitionSelecPanel.add(partitionCheckBox);
			partitionSelecPanel.add(partitionCB);
			
			for(int i=1;i<partitionSelecPanel.getComponentCount();i++){
				partitionSelecPanel.getComponent(i).setEnabled(false);
			}
			windowCentralPanel.add(partitionSelecPanel);
			
			
			//define the parameters of the slide
			slideCheckBox =new JCheckBox();
			slideSizeLabel = new JLabel("SLIDE size: ");
			slideSizeTextField =new JTextField(5);
			
			slideSizePanel =new JPanel(new FlowLayout(FlowLayout.LEFT));
			slideSizePanel.add(slideCheckBox);
			slideSizePanel.add(slideSizeLabel);
			slideSizePanel.add(slideSizeTextField);
			slideSizePanel.add(unitSlideCB);
			for(int i=1;i<slideSizePanel.getComponentCount();i++){
				slideSizePanel.getComponent(i).setEnabled(false);
			}
			windowCentralPanel.add(slideSizePanel);

			
			JPanel buttonPanel = new JPanel();
			okButton = new JButton("Ok");
			cancelButton = new JButton("Cancel");
			
			//Events
			windowTypeCB.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// The slide unit follows the window type only while the slide row is active.
					// Otherwise it stays disabled.
					if(windowTypeCB.getSelectedItem().equals("Logical")){
						unitWindowSizeCB.setEnabled(true);
						if(slideCheckBox.isSelected())
							unitSlideCB.setEnabled(true);
						windowTypeSizePanel.revalidate();
					}//end if
					else{
						unitWindowSizeCB.setEnabled(false);
						if(slideCheckBox.isSelected())
							unitSlideCB.setEnabled(false);
						windowTypeSizePanel.revalidate();
					}//end else
					
				}
			});
			
			windowTypeSizeCheckBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					//modify the availability of window size components
					if(!windowTypeSizeCheckBox.isSelected()){
						for(int i=1;i<windowTypeSizePanel.getComponentCount();i++){
							windowTypeSizePanel.getComponent(i).setEnabled(false);
						}
						return;
					}
					else{	
						windowTypeCB.setEnabled(true);
						windowSizeLabel.setEnabled(true);
						windowSizeTextField.setEnabled(true);

						if(windowTypeCB.getSelectedItem().equals("Logical")){
							unitWindowSizeCB.setEnabled(true);
							if(slideCheckBox.isSelected())
								unitSlideCB.setEnabled(true);
						}//end if
						else{
							unitWindowSizeCB.setEnabled(false);
							if(slideCheckBox.isSelected())
								unitSlideCB.setEnabled(false);
						}
						
						

					}//end else
				}
			});
			
			partitionCheckBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					if(partitionCheckBox.isSelected()){
						for(int i=1;i<partitionSelecPanel.getComponentCount();i++){
							partitionSelecPanel.getComponent(i).setEnabled(true);
						}
						return;
					}
					else{	
						for(int i=1;i<partitionSelecPanel.getComponentCount();i++){
							partitionSelecPanel.getComponent(i).setEnabled(false);
						}
						
					}//end else
				}
			});
			
			partitionCB.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					if(partitionCB.getSelectedItem().equals("PARTITION")){
						// The row holds the checkbox and partitionCB, plus at most one third
						// component: the text field or the column container. A count of 3 means a
						// previous choice left one behind, and it is removed before the new one is
						// added.
						if(partitionSelecPanel.getComponentCount()==3){
							partitionTextField.setText("");
							partitionSelecPanel.remove(partitionSelecPanel.getComponentCount()-1);
							partitionSelecPanel.repaint();
						}
						partitionSelecPanel.add(partitionTextField);
						partitionSelecPanel.revalidate();
					}
					else if(partitionCB.getSelectedItem().equals("PARTITION BY")){
						
						if(partitionSelecPanel.getComponentCount()==3){
							partitionSelecPanel.remove(2);
							partitionSelecPanel.repaint();
							partitionSelecPanel.revalidate();
						}
						
						int nMaxCols=0;//max number of cols that are avlble to partition by
						QueryEntity qTemp = ((QueryEntity)abstractEntity);
						DataEntity dataSource	=(DataEntity) qTemp.getFromClause();
						AggregateEntity aggrTemp = udaMap.get(udaListCB.getSelectedItem());
						List<String> aggregParamList = new ArrayList<>();
						JPanel aggrParamPanel = showUDAparamListener.panelWhereAdd;
						// Each input's sub-panel holds its variable combo at index 0.
						for(int i=0;i<aggrParamPanel.getComponentCount();i++){
								if(aggrParamPanel.getComponent(i) instanceof JPanel)
										aggregParamList.add((String)((JComboBox)((JPanel)aggrParamPanel.getComponent(i)).getComponent(0)).getSelectedItem());
						}
						
						// One column combo is offered per source field not taken by a UDA input.
						// For 4 stream fields and 2 inputs that gives 2 combos. The count is
						// clamped at 0 when the UDA takes more inputs than the stream has fields. With no
						// source none is offered, and with no UDA selected no field is taken.
						if(dataSource!=null)
							nMaxCols=dataSource.getFields().size()-(aggrTemp==null?0:aggrTemp.getInputSchema().size());
						if(nMaxCols<0)nMaxCols=0;//in case of partition by var where stream has only s,v
						
						partitionByColsContainer = new JPanel(new GridLayout(0, 2,2,2));
						for(int i=0;i<nMaxCols;i++){
							JComboBox partColsCB =new JComboBox();
							partColsCB.addItem("Select the column");
							for(int j=0;j<dataSource.getFields().size();j++){
								Couple<String, String> dataSourceParam = dataSource.getFields().get(j);
								if(!aggregParamList.contains(dataSourceParam.getO1()))
									partColsCB.addItem(dataSourceParam.getO1());
							}//end for
							
							partitionByColsContainer.add(partColsCB);
						}//end for
						
						partitionSelecPanel.add(partitionByColsContainer);
						partitionSelecPanel.revalidate();
						
					}//end else if
					
					else{
						System.out.println("qdp 532 "+partitionSelecPanel.getComponentCount());
						if(partitionSelecPanel.getComponentCount()==3)
							partitionSelecPanel.remove(partitionSelecPanel.getComponentCount()-1);
						partitionSelecPanel.repaint();
					}
				}//end actionPerformed
			});
			
			slideCheckBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					//modify the availability of slide size components
					if(!slideCheckBox.isSelected()){
						for(int i=1;i<slideSizePanel.getComponentCount();i++){
							slideSizePanel.getComponent(i).setEnabled(false);
						}
						return;
					}
					else{	
						slideSizeLabel.setEnabled(true);
						slideSizeTextField.setEnabled(true);
						// The slide unit is enabled only for a Logical window, and the Ok handler
						// appends the unit only when it is enabled.
						if(windowTypeCB.getSelectedItem().equals("Logical")){
							unitSlideCB.setEnabled(true);					
						}//end if
					}//end else
				}
			});
			
			
			// The clause is assembled in the order partition, window, slide. With PARTITION BY X,
			// Logical 10 minute and slide 5 minute it gives "OVER (PARTITION BY X RANGE 10 minute
			// PRECEDING SLIDE 5 minute)".
			okButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					//build the advanced clause to add to the query
					//Win_Size SLIDE Slide_size Partition by Y over(partition by)
					advancedSettings = "OVER (";

					if(partitionCheckBox.isSelected()){
						if(partitionCB.getSelectedItem().equals("PARTITION")){//TODO add check on uda param (reported on the jtextfield)
							advancedSettings +="PARTITION ";
							advancedSettings +=partitionTextField.getText()+" ";
						}
						else if(partitionCB.getSelectedItem().equals("PARTITION BY")){
							//TODO also add the use of a tokenizer to get the right parameter of the UDA, in particular those preceding VAR
							//"Partition by" case, parameters Y
							advancedSettings +="PARTITION BY ";
							//handle the case of multiple partition columns
							JPanel panelTemp =null;
							// The first JPanel child of partitionSelecPanel is the column
							// container added by the PARTITION BY choice. Every component in it is
							// a JComboBox; one left on "Select the column" adds no column.
							for(int i=0;i<partitionSelecPanel.getComponentCount();i++){
								if(partitionSelecPanel.getComponent(i) instanceof JPanel){
									panelTemp = (JPanel)partitionSelecPanel.getComponent(i);
									break;
								}//end if
								
							}//end for
							for(int i=0;i<panelTemp.getComponentCount();i++){
								if(((JComboBox)panelTemp.getComponent(i)).getSelectedIndex()==0)
									continue;
								if(!advancedSettings.endsWith("PARTITION BY "))
									advancedSettings +=", ";
								advancedSettings +=((JComboBox)panelTemp.getComponent(i)).getSelectedItem();
							}
						}//end else if
						advancedSettings +=" ";
					}
					// The placeholder "TYPE" matches neither branch, so no window clause is added.
					if(windowTypeSizeCheckBox.isSelected()){
						if(windowTypeCB.getSelectedItem().equals("Logical")){
							advancedSettings+="RANGE "+windowSizeTextField.getText()+" ";//add the unit
							advancedSettings+=unitWindowSizeCB.getSelectedItem()+" PRECEDING";
						}//end if
						else if (windowTypeCB.getSelectedItem().equals("Physical")){
							advancedSettings+="ROWS "+windowSizeTextField.getText()+" ";
							advancedSettings+="PRECEDING";
						}//end else
					}
					//TODO handle int add with respect to unit
					if(slideCheckBox.isSelected()){
						advancedSettings +=" SLIDE "+slideSizeTextField.getText();
						if(unitSlideCB.isEnabled()){//enabled only if logical type of window
							advancedSettings += " "+unitSlideCB.getSelectedItem();
							
						}//INTERVAL unit
					}
					advancedSettings+=")";
					dialog.setVisible(false);
					
				}
			});
			cancelButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					dialog.setVisible(false);
					
				}
			});
			
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			this.add(buttonPanel,BorderLayout.SOUTH);
			
		}//end constructor
		
	}
	
	
	

}//end class
