/*
 * Builds a modal Swing dialog for configuring a cluster plot: a title, a list of stream
 * definitions, per-stream attribute type and axis choices, and window settings, plus a clusterer
 * selector when the dialog type is WK_CLUSTER_DIALOG. The caller passes in the stream list, which
 * the dialog keeps by reference and changes through addStream, editStream and removeStream;
 * refreshStreamList must then be called to redraw the names. showDialog blocks until Ok or Cancel
 * disposes the dialog. On Ok, checkFields runs first, and only if every check passes does
 * fetchArguments pack the settings into the flat Object array that showDialog returns, while
 * Cancel, or closing before a successful Ok, yields null.
 */
package atlas.monitoring.tabbedPane.dialog;

import atlas.gui.Gap;
import atlas.gui.strint.data.SIAttributeDate;
import atlas.gui.strint.data.SIAttributeNominal;
import atlas.gui.strint.data.SIAttributeNumeric;
import atlas.gui.strint.data.SIAttributeString;
import atlas.gui.strint.data.WekaClustererType;
import atlas.gui.strint.visualization.ColorPicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class PlotClusterPreferenceDialog extends JDialog implements ActionListener, Serializable{
		
	private static final long serialVersionUID = -5505026697395900340L;

	/**
	 * Number of argument slots each stream takes in the array built by fetchArguments: its name,
	 * its attribute object and its axis name.
	 */
	public static final int STREAM_LENGTH = 3;
	
	/**
	 * Fixed dialog size in pixels; width also sizes the streams panel, at width minus 50.
	 */
	private int width = 400;
	
	private int height = 650;
	
	/**
	 * Order matters: fetchArguments maps a stream's attribute type index 0 to 3 to numeric,
	 * string, date and nominal attributes, and checkFields treats indices above 1 as needing
	 * extended properties.
	 */
	public static final String[] attributeTypeNames = new String[] {"Numeric", "String", "Date", "Nominal"};
	
	/**
	 * Indexed by the Y_AXIS, X_AXIS and NO_AXIS constants below (0, 1, 2); fetchArguments stores
	 * the name picked by each stream's axis index.
	 */
	public static final String[] axisNames = new String[] {"y-axis", "x-axis", "none"};
	
	/**
	 * Selects the dialog variant: SM_CLUSTER_DIALOG disables the retrain field, and
	 * WK_CLUSTER_DIALOG adds the clusterer combo box and an extra clusterer check.
	 */
	public static final int SM_CLUSTER_DIALOG = 0;
	
	public static final int WK_CLUSTER_DIALOG = 1;
	
	public static final int X_AXIS = 1;
	
	public static final int Y_AXIS = 0;
	
	public static final int NO_AXIS = 2;
	
	private JPanel mainPanel = new JPanel(new BorderLayout());	
	
	JList list;
	
	private JTextField titleField;
	
	private JComboBox attributeTypeList;
	
	private JComboBox axisList;
	
	private JComboBox clusteringType;
	
	private JButton editButton;
	
	JTextField windowSizeText;
	
	JTextField slideSizeText;
	
	JTextField numberOfClustersText;
	
	JTextField retrainEveryText;
	
	JTextField delayText;
	
	JCheckBox savePreferences;
	
	/**
	 * Same list object the caller passed in, not a copy, so add, edit and remove also change the
	 * caller's list; its order matches the JList rows.
	 */
	private ArrayList<ClusterStreamProperties> streamProperties;
	
	private ColorPicker colorPicker;
	
	private int dialogType;	
	
	/**
	 * Result handed back by showDialog; it stays null unless Ok passes validation.
	 */
	private Object[] arguments;
	
	public PlotClusterPreferenceDialog(ArrayList<ClusterStreamProperties> streamProperties, int dialogType) {
		mainPanel.setName("PlotCluster Preferences");
		
		arguments = null;		
		
		this.streamProperties = streamProperties;	
		
		colorPicker = new ColorPicker(1);
		
		this.dialogType = dialogType;
		
		// dialogType must already be set because the panel builders branch on it, and the panels
		// must be built before the enable calls below, since getStreamsPanel creates the combo
		// boxes those calls touch.
		mainPanel.add(getTitlePanel(), BorderLayout.PAGE_START);
						
		JPanel middlePanel = new JPanel();
		middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.Y_AXIS));
		
		middlePanel.add(getStreamsPanel());
		middlePanel.add(getWindowPropertiesPanel());
		
		mainPanel.add(middlePanel, BorderLayout.CENTER);
		mainPanel.add(getButtonPanel(), BorderLayout.PAGE_END);
		
		
		// Attribute type and axis controls start disabled until a stream is selected in the list.
		setAttributeTypeEnabled(false);
		setAxisEnabled(false);	
		
		getContentPane().add(this.mainPanel, BorderLayout.CENTER);					      
        
		setResizable(false);
		// Modal, so setVisible(true) in showDialog blocks until actionPerformed calls dispose.
		setModal(true);
        
        setSize(width, height);
		
		// Centers the dialog: on a 1920x1080 screen with the 400x650 size, the location is
		// ((1920-400)/2, (1080-650)/2) = (760, 215).
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();				
		screen.width = screen.width - this.getWidth();
		screen.height = screen.height - this.getHeight();				
		setLocation(screen.width / 2, screen.height / 2);
		setVisible(false); 					
	}	
	

	/**
	 * Returns only after the modal dialog is hidden or disposed, giving the array laid out in
	 * fetchArguments, or null.
	 */
	public Object[] showDialog() {
		setVisible(true);
		return arguments;		
	}
	
	public Color getNextColor() {		
		return colorPicker.getNextColor();		
	}
	
	public ArrayList<ClusterStreamProperties> getStreamProperties() {
		return streamProperties;
	}

	/**
	 * Swaps the backing list but does not redraw the JList; call refreshStreamList afterward.
	 */
	public void setStreamProperties(ArrayList<ClusterStreamProperties> streamProperties) {
		this.streamProperties = streamProperties;
	}

	public void setAttributeTypeEnabled(boolean value) {
		this.attributeTypeList.setEnabled(value);
	}
	
	public void setAxisEnabled(boolean value) {
		this.axisList.setEnabled(value);
	}
	
	public void setEditButtonEnabled(boolean value) {
		this.editButton.setEnabled(value);
	}	
	
	/**
	 * Swing's setSelectedIndex accepts -1 to clear the selection and throws for an index past the
	 * items, so callers must pass 0 to 3 or -1.
	 */
	public void setAttributeType(int index) {		
		this.attributeTypeList.setSelectedIndex(index);	
	}
	
	/**
	 * Same rule as setAttributeType, with valid axis indices 0 to 2 or -1.
	 */
	public void setAxis(int index) {		
		this.axisList.setSelectedIndex(index);	
	}	
	
	/**
	 * Rebuilds the JList rows from streamProperties, which addStream, editStream and removeStream
	 * do not do themselves; revalidating and repainting the list's parent makes the new rows show.
	 */
	public void refreshStreamList() {
		this.list.setListData(getStreamNames(this.streamProperties));	
		
		this.list.getParent().validate();
	    this.list.getParent().repaint();
	}
	
	/**
	 * JList gives the lowest selected index, or -1 when nothing is selected; it lines up with
	 * streamProperties because getStreamNames builds the rows in list order.
	 */
	public int getSelectedStreamIndex() {
		return this.list.getSelectedIndex();
	}
	
	public String getStreamAt(int index) {
		return streamProperties.get(index).getStreamName();
	}
	
	public ClusterStreamProperties getStreamPropertiesAt(int index) {
		return streamProperties.get(index);
	}
	
	/**
	 * Changes only the data list; the JList keeps showing the old names until refreshStreamList.
	 */
	public void addStream(ClusterStreamProperties streamProperty) {		
		streamProperties.add(streamProperty);
	}
	
	public void editStream(ClusterStreamProperties streamProperty, int index) {		
		streamProperties.set(index, streamProperty);		
	}
	
	/**
	 * Shifts every later stream down one index, so a stored selection index may now point at a
	 * different stream.
	 */
	public void removeStream(int index) {
		streamProperties.remove(index);
	}
	
	private JPanel getTitlePanel() {
		FlowLayout layout = new FlowLayout();
		JPanel titlePanel = new JPanel(layout);
		
		JLabel titleLabel = new JLabel("Plot Title");
		titlePanel.add(titleLabel);
		
		// Default title; fetchArguments copies whatever text is here into slot 1.
		titleField = new JTextField(30);
		titleField.setText("Cluster Rendering");
		titlePanel.add(titleField);
		
		return titlePanel;
	}
	
	private JPanel getStreamsPanel() {
		JPanel streamsPanel = new JPanel(new BorderLayout());
		streamsPanel.setBorder(BorderFactory.createTitledBorder("Stream Definitions"));
		
		list = new JList(getStreamNames(streamProperties));
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setLayoutOrientation(JList.VERTICAL);
		list.setVisibleRowCount(-1);
				
		ClusterStreamSelectionListener listener = new ClusterStreamSelectionListener(this);		
		list.addListSelectionListener(listener);
		
		JScrollPane listScroller = new JScrollPane(list);
		
		streamsPanel.add(listScroller, BorderLayout.CENTER);
		
		ClusterStreamsPanelActionListener streamsPanelListener = new ClusterStreamsPanelActionListener(this);
		
		GridLayout layout = new GridLayout(8, 1);
		layout.setVgap(10);
		JPanel rightPanel = new JPanel(layout);
		
		JLabel attributeTypeLabel = new JLabel("Attribute Type   ");
		rightPanel.add(attributeTypeLabel);
		attributeTypeList = new JComboBox(attributeTypeNames);
		// Defaults are Numeric (0) and none (NO_AXIS); both combo boxes are shown disabled until a
		// stream is picked.
		attributeTypeList.setSelectedIndex(0);
		attributeTypeList.addActionListener(streamsPanelListener);
		rightPanel.add(attributeTypeList);
		
		JLabel axisLabel = new JLabel("Plot on Axis");
		rightPanel.add(axisLabel);
		axisList = new JComboBox(axisNames);
		axisList.setSelectedIndex(NO_AXIS);
		axisList.addActionListener(streamsPanelListener);
		rightPanel.add(axisList);
								
		// The WK variant fills two grid cells with the clusterer label and a combo box whose items
		// follow WekaClustererType.values() order, so its selected index maps straight back to an
		// enum constant in checkFields and fetchArguments; otherwise two gaps keep the later cells
		// in place.
		if(dialogType == WK_CLUSTER_DIALOG) {
			JLabel clustererLabel = new JLabel("Clust. Algorithm");
			rightPanel.add(clustererLabel);
			WekaClustererType[] clusterTypes = WekaClustererType.values();
			Object[] values = new Object[clusterTypes.length];
			for (int i = 0; i < clusterTypes.length; i++) {
				values[i] = clusterTypes[i].simpleName();				
			}
			clusteringType = new JComboBox(values);
			rightPanel.add(clusteringType);
		}
		else {
			rightPanel.add(new Gap());
			rightPanel.add(new Gap());
		}
		new ClusterStreamsPanelItemListener(this);
		
		rightPanel.add(new Gap());
		rightPanel.add(new Gap());
		rightPanel.add(new Gap());
		streamsPanel.add(rightPanel, BorderLayout.LINE_END);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		ClusterStreamsActionListener streamsActionListener = new ClusterStreamsActionListener(this);
		
		JButton addButton = new JButton("Add");
		addButton.addActionListener(streamsActionListener);
		editButton = new JButton("Edit");
		editButton.addActionListener(streamsActionListener);
		// Edit starts disabled because no stream is selected yet, while Add and Remove stay
		// enabled here.
		editButton.setEnabled(false);
		JButton remButton = new JButton("Remove");
		remButton.addActionListener(streamsActionListener);
		buttonPanel.add(new Gap(20));
		buttonPanel.add(addButton);
		buttonPanel.add(new Gap(20));
		buttonPanel.add(editButton);
		buttonPanel.add(new Gap(20));
		buttonPanel.add(remButton);
		buttonPanel.add(new Gap(20));
		streamsPanel.add(buttonPanel, BorderLayout.PAGE_END);
		
		streamsPanel.setMinimumSize(new Dimension(width - 50, 300));
		streamsPanel.setPreferredSize(new Dimension(width - 50, 300));
		
		return streamsPanel;
	}
	
	private JPanel getWindowPropertiesPanel() {
		// Nine rows of three cells: a blank row, five label/field/unit rows, a blank row, a row
		// with the save checkbox in its third cell, and a final blank row, 27 components in all.
		GridLayout layout = new GridLayout(9,3);
		layout.setVgap(10);
		JPanel windowPropertiesPanel = new JPanel(layout);
		windowPropertiesPanel.setBorder(BorderFactory.createTitledBorder("Window Properties"));
		
		// Defaults 200, 0, 5, 100 and 200 all pass the minimums in checkFields: at least 100, 0 or
		// at least 2, at least 2, at least 50 and at least 150.
		windowSizeText = new JTextField(5);
		windowSizeText.setText("200");
		JLabel windowSizeLabel = new JLabel("Window Size");
		windowSizeLabel.setLabelFor(windowSizeText);
		slideSizeText = new JTextField(5);
		slideSizeText.setText("0");
		JLabel slideSizeLabel = new JLabel("Slide Size");
		slideSizeLabel.setLabelFor(slideSizeText);		
		numberOfClustersText = new JTextField(5);
		numberOfClustersText.setText("5");
		JLabel numberOfClustersLabel = new JLabel("Number of Clusters");
		numberOfClustersLabel.setLabelFor(numberOfClustersText);
		retrainEveryText = new JTextField(5);
		retrainEveryText.setText("100");
		JLabel retrainEveryLabel = new JLabel("Retrain Clusterer Every");
		retrainEveryLabel.setLabelFor(retrainEveryText);			
		delayText = new JTextField(5);
		delayText.setText("200");
		JLabel delayLabel = new JLabel("Delay");
		delayLabel.setLabelFor(delayText);	
			
		savePreferences = new JCheckBox("Save Preferences");
		savePreferences.setSelected(true);
	
		JLabel tuplesLabel0 = new JLabel("tuples");
		JLabel tuplesLabel1 = new JLabel("tuples");
		JLabel tuplesLabel2 = new JLabel("tuples");
		JLabel msecLabel = new JLabel("msec");		
		
		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(new Gap());

		windowPropertiesPanel.add(windowSizeLabel);
		windowPropertiesPanel.add(windowSizeText);
		windowPropertiesPanel.add(tuplesLabel0);
				
		windowPropertiesPanel.add(slideSizeLabel);
		windowPropertiesPanel.add(slideSizeText);
		windowPropertiesPanel.add(tuplesLabel1);
		
		windowPropertiesPanel.add(numberOfClustersLabel);
		windowPropertiesPanel.add(numberOfClustersText);
		// Number of clusters has no unit, so a gap fills its third cell.
		windowPropertiesPanel.add(new Gap());
		
		windowPropertiesPanel.add(retrainEveryLabel);
		windowPropertiesPanel.add(retrainEveryText);
		windowPropertiesPanel.add(tuplesLabel2);
		
		windowPropertiesPanel.add(delayLabel);
		windowPropertiesPanel.add(delayText);
		windowPropertiesPanel.add(msecLabel);
		
		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(new Gap());

		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(savePreferences);		
		
		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(new Gap());
		windowPropertiesPanel.add(new Gap());
		
		// The SM variant greys out the retrain field, yet checkFields still validates it and
		// fetchArguments still parses it, so its default 100 is what gets returned.
		if(dialogType == SM_CLUSTER_DIALOG) {
			retrainEveryText.setEnabled(false);			
		}
		
		return windowPropertiesPanel;
	}
	
	private JPanel getButtonPanel() {
		GridLayout layout = new GridLayout(1, 2);
		layout.setHgap(20);
		JPanel buttonPanel = new JPanel(layout);
		
		JButton okButton = new JButton("Ok");
		// Both buttons report to actionPerformed, which tells them apart by their text, used as
		// the action command.
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		
		Gap gap0 = new Gap();
		Gap gap1 = new Gap();
		
		buttonPanel.add(gap0);		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);		
		buttonPanel.add(gap1);
		
		return buttonPanel;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// A failed validation leaves the dialog open, so the user can correct the fields after the
		// error message.
		if(e.getActionCommand().equals("Ok")) {
			if(checkFields()) {
				fetchArguments();
				dispose();
			}
		}
		else if(e.getActionCommand().equals("Cancel")) {
			// Clears any earlier result so showDialog returns null.
			arguments = null;
			dispose();
		}
		
	}
	
	// Layout: stream count, title, then name/attribute/axis per stream, then the window settings
	private void fetchArguments() {		
		
		int streamsNumber = streamProperties.size();
	
		// Two header slots, three per stream and seven trailing settings: for 2 streams the length
		// is 3*2+9 = 15, the streams fill slots 2 to 7 and the settings fill 8 to 14.
		arguments = new Object[STREAM_LENGTH * streamsNumber + 9];
		
		arguments[0] = new Integer(streamsNumber);
		arguments[1] = this.titleField.getText();		
		
		for (int i=0; i < streamsNumber; i++) {
			ClusterStreamProperties streamProperty = streamProperties.get(i);
			
			arguments[STREAM_LENGTH*i + 2] = streamProperty.getStreamName();
			int attributeTypeIndex = streamProperty.getAttributeTypeIndex();
			// Slot STREAM_LENGTH*i+3 gets an attribute object built from the type index; an index
			// outside 0 to 3 leaves that slot null.
			if(attributeTypeIndex == 0)
				arguments[STREAM_LENGTH*i + 3] = new SIAttributeNumeric(streamProperty.getStreamName());
			else if(attributeTypeIndex == 1)
				arguments[STREAM_LENGTH*i + 3] = new SIAttributeString(streamProperty.getStreamName());
			else if(attributeTypeIndex == 2)
				arguments[STREAM_LENGTH*i + 3] = new SIAttributeDate(streamProperty.getStreamName(), streamProperty.getExtendedProperties());			
			else if(attributeTypeIndex == 3) {				
				// Nominal labels come from the comma-separated extended properties, so
				// "low,mid,high" gives three labels; checkFields has already required this string
				// to be non-empty.
				ArrayList<String> labels = new ArrayList<String>(Arrays.asList(streamProperty.getExtendedProperties().split(",")));
				arguments[STREAM_LENGTH*i + 3] = new SIAttributeNominal(streamProperty.getStreamName(), labels);
			}
			// Converts the axis index to its name, so a stream with axis index 0 gives "y-axis".
			arguments[STREAM_LENGTH*i + 4] = axisNames[streamProperty.getAxisIndex()];
		}
						
		// These texts were just parsed and range-checked in checkFields; the results autobox to
		// Integer.
		arguments[STREAM_LENGTH*streamsNumber + 2] = Integer.parseInt(this.windowSizeText.getText());
		arguments[STREAM_LENGTH*streamsNumber + 3] = Integer.parseInt(this.slideSizeText.getText());
		arguments[STREAM_LENGTH*streamsNumber + 4] = Integer.parseInt(this.numberOfClustersText.getText());
		arguments[STREAM_LENGTH*streamsNumber + 5] = Integer.parseInt(this.retrainEveryText.getText());		
		arguments[STREAM_LENGTH*streamsNumber + 6] = Integer.parseInt(this.delayText.getText());
		arguments[STREAM_LENGTH*streamsNumber + 7] = new Boolean(this.savePreferences.isSelected());
		// The last slot holds the clusterer index into WekaClustererType.values() for the WK
		// variant, or null for the SM variant.
		if(dialogType == WK_CLUSTER_DIALOG)
			arguments[STREAM_LENGTH*streamsNumber + 8] = new Integer(this.clusteringType.getSelectedIndex());
		else
			arguments[STREAM_LENGTH*streamsNumber + 8] = null;
	}	
	
	/**
	 * Runs every check instead of stopping at the first failure, adds one line per problem, then
	 * shows them all in a single error dialog.
	 */
	private boolean checkFields() {
		
		boolean ret = true;
		StringBuffer errorMsg = new StringBuffer();
		
		// parseInt throws NumberFormatException, a RuntimeException, so non-numeric text and an
		// out-of-range value land in the same catch; the window size must be at least 100.
		try{
			Integer i = Integer.parseInt(this.windowSizeText.getText());
			if(i < 100) throw new RuntimeException();
		}
		catch (RuntimeException e) {
			ret = false;
			errorMsg.append("\nWindows size"); 
		}
		
		try{
			Integer i = Integer.parseInt(this.slideSizeText.getText());
			// Slide size 0 and any value of 2 or more pass, while negatives and exactly 1 fail.
			if((i < 0) || (i == 1)) throw new RuntimeException();
		}
		catch (RuntimeException e) {
			ret = false;
			errorMsg.append("\nSlide size"); 
		}		
		
		// The next three checks need at least 2 clusters, at least 50 tuples between retrains and
		// a delay of at least 150 msec.
		try{
			Integer i = Integer.parseInt(this.numberOfClustersText.getText());
			if(i < 2) throw new RuntimeException();
		}
		catch (RuntimeException e) {
			ret = false;
			errorMsg.append("\nNumber of Clusters"); 
		}			
		
		try{
			Integer i = Integer.parseInt(this.retrainEveryText.getText());
			if(i < 50) throw new RuntimeException();
		}
		catch (RuntimeException e) {
			ret = false;
			errorMsg.append("\nRetrain Clusterer Every"); 
		}		
		
		try{
			Integer i = Integer.parseInt(this.delayText.getText());
			if(i < 150) throw new RuntimeException();
		}
		catch (RuntimeException e) {
			ret = false;
			errorMsg.append("\nDelay"); 
		}
		
		// Exactly one stream must be on the x-axis, and the loop breaks on the second one so the
		// message is added once: axis indices [1, 1, 0] fail here, while [1, 0, 2] pass.
		int xAxisCounter = 0;
		for (ClusterStreamProperties streamProperty: streamProperties) {			
			if(streamProperty.getAxisIndex() == X_AXIS) {
				xAxisCounter++;
				if(xAxisCounter > 1) {
					ret = false;
					errorMsg.append("\nOnly 1 stream can be used on the x-axis");
					break;
				}
			} 
		}
		if(xAxisCounter == 0) {
			ret = false;
			errorMsg.append("\nAt least one stream has to be used on the x-axis");			
		}
		
		// Same one-stream rule for the y-axis, index 0.
		int yAxisCounter = 0;
		for (ClusterStreamProperties streamProperty: streamProperties) {			
			if(streamProperty.getAxisIndex() == Y_AXIS) {				
				yAxisCounter++;
				if(yAxisCounter > 1) {
					ret = false;
					errorMsg.append("\nOnly 1 stream can be used on the y-axis");
					break;
				}				
			}		
		}
		if(yAxisCounter == 0) {
			ret = false;
			errorMsg.append("\nAt least one stream has to be used on the y-axis");			
		}
		
		// An empty list also triggers both missing-axis messages above, so the user sees three
		// lines.
		if(streamProperties.size() == 0) {
			ret = false;
			errorMsg.append("\nOne stream at least must be defined"); 
		}
		
		for (int i = 0; i < streamProperties.size(); i++) {
			// Type indices 2 and 3 (Date and Nominal) need extended properties, which
			// fetchArguments hands to the date attribute or splits into nominal labels.
			if(streamProperties.get(i).getAttributeTypeIndex() > 1) {
				if((streamProperties.get(i).getExtendedProperties() == null) || 
				   (streamProperties.get(i).getExtendedProperties().length() == 0)) {
					ret = false;
					errorMsg.append("\n" + streamProperties.get(i).getStreamName() + " requires additional atlas.gui.workflow.properties to be set.");
				}				
			}
		}		
		
		if(dialogType == WK_CLUSTER_DIALOG) {
			// If the chosen clusterer reports it cannot use binary attributes, any stream whose
			// type index is not 0 (Numeric) fails, and the break keeps the message to one line.
			if(!WekaClustererType.values()[clusteringType.getSelectedIndex()].canUseBinaryAtts()) {
				for (int i = 0; i < streamProperties.size(); i++) {
					if(streamProperties.get(i).getAttributeTypeIndex() > 0) {
						ret = false;
						errorMsg.append("\n" + WekaClustererType.values()[clusteringType.getSelectedIndex()].simpleName() + " can use only numeric values.");
						break;
					}
				}
			}
		}
			
		if(!ret) {
			JOptionPane.showMessageDialog(this, "Following fields are incorrect:" + errorMsg.toString(), "Invalid input", JOptionPane.ERROR_MESSAGE);			
		}
		
		return ret;
	}
	
	
	/**
	 * Names come out in list order, so JList row i is streamProperties element i.
	 */
	private Object[] getStreamNames(ArrayList<ClusterStreamProperties> streamProperties) {		
		Object[] ret = new Object[streamProperties.size()];		
		int i = 0;
		for (ClusterStreamProperties streamProperty: streamProperties) {			
			ret[i] = streamProperty.getStreamName();
			i++;			
		}		
		return ret;
	}
}
