/*
 * Modal Swing dialog that collects settings for a 2D plot. The user defines a list of streams,
 * each with an attribute type, axis, smoothing level, colour and point-connection flag, plus a
 * title and window size, slide size, delay and save flag. When Ok is pressed and the input passes
 * validation, all of these are packed into one flat Object array. The constructor builds the
 * panels and disables the per-stream controls. The listener objects built in getStreamsPanel
 * receive a reference to this dialog; the public setters, getters and add/edit/remove methods
 * expose its controls and the shared streamProperties list to them. showDialog blocks until Ok or
 * Cancel disposes the window, then returns the packed array, or null if no Ok has succeeded.
 */
package atlas.monitoring.tabbedPane.dialog;

import atlas.gui.Gap;
import atlas.gui.strint.data.SIAttributeDate;
import atlas.gui.strint.data.SIAttributeNominal;
import atlas.gui.strint.data.SIAttributeNumeric;
import atlas.gui.strint.data.SIAttributeString;
import atlas.gui.strint.visualization.ColorPicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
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

public class Plot2DPreferenceDialog  extends JDialog implements ActionListener  {

	private static final long serialVersionUID = -5505026697395900340L;
	
	/**
	 * Number of slots each stream occupies in the array built by fetchArguments: name, attribute
	 * object, axis name, colour, connected flag and smoothing value.
	 */
	public final static int STREAM_LENGTH = 6;
	/**
	 * Dialog size in pixels. width also sizes the streams panel as width-50, so 350 by default.
	 */
	private int width = 400;
	private int height = 600;
	
	/**
	 * Position matters: fetchArguments maps index 0 to numeric, 1 to string, 2 to date and 3 to
	 * nominal. checkFields treats any index above 1 as needing extended properties.
	 */
	public final static String[] attributeTypeNames = {"Numeric", 
		                                               "String", 
		                                               "Date", 
		                                               "Nominal"};
	/**
	 * Index 1 is the x-axis, which checkFields counts. fetchArguments stores the name string, not
	 * the index.
	 */
	public final static String[] axisNames = {"y-axis", "x-axis", "none"};
	
	/**
	 * Kept as strings so the combo box shows them as written. fetchArguments turns the chosen one
	 * into a Double; for example, index 3 gives "0.3", which becomes 0.3.
	 */
	public final static Object[] smoothLevels = {"0.0", 
		                                         "0.1", 
		                                         "0.2", 
		                                         "0.3", 
		                                         "0.4", 
		                                         "0.5", 
		                                         "0.6", 
		                                         "0.7", 
		                                         "0.8", 
		                                         "0.9",
		                                         "1.0"};
	
	private JPanel mainPanel = new JPanel( new BorderLayout() );
	JList list;
	private JTextField titleField;
	private JComboBox attributeTypeList;
	private JComboBox axisList;
	private JComboBox smoothLevel;
	private JCheckBox colorCheckBox;
	private JCheckBox connectCheckBox;
	private JButton editButton;
	
	/**
	 * Package-private, like list and savePreferences, so other classes in this package can reach
	 * these controls directly.
	 */
	JTextField windowSizeText;
	JTextField slideSizeText;
	JTextField delayText;
	JCheckBox savePreferences;
	private ArrayList<StreamProperties> streamProperties;
	private ColorPicker colorPicker;
	
	/**
	 * Result handed back by showDialog. fetchArguments fills it on a valid Ok and Cancel resets it
	 * to null.
	 */
	private Object[] arguments;
	
	/**
	 * The order of steps matters here. The combo boxes and check boxes are created inside
	 * getStreamsPanel, so the setXxxEnabled(false) calls below would throw NullPointerException if
	 * they ran before the panels were built.
	 */
	public Plot2DPreferenceDialog( ArrayList<StreamProperties> streamProperties){
		super();
		mainPanel.setName("Plot2D Preferences");
		arguments = null;
		this.streamProperties = streamProperties;
		colorPicker = new ColorPicker(1);
		mainPanel.add( getTitlePanel() , BorderLayout.PAGE_START );
		JPanel middlePanel = new JPanel();
		middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.Y_AXIS));
		middlePanel.add( getStreamsPanel() );
		middlePanel.add( getWindowPropertiesPanel() );
		mainPanel.add( middlePanel , BorderLayout.CENTER );
		mainPanel.add( getButtonPanel() , BorderLayout.PAGE_END);
		setAttributeTypeEnabled(false);
		setAxisEnabled(false);
		setSmoothEnabled(false);
		setColorEnabled(false);
		setConnectedPointsEnabled(false);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.setResizable(false);
		this.setModal(true);
		this.setSize( width , height );
		// Centres the dialog on screen. For example, on a 1920x1080 screen the origin is
		// ((1920-400)/2, (1080-600)/2) = (760, 240).
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		screen.width = screen.width - this.getWidth();
		screen.height = screen.height - this.getHeight();
		this.setLocation(screen.width / 2, screen.height / 2);
		this.setVisible(false);
	}

	/**
	 * Because the dialog is modal, setVisible(true) does not return until dispose or hide, so
	 * arguments already reflects the Ok or Cancel outcome.
	 */
	public Object[] showDialog() {
		this.setVisible(true);
		return arguments;
	}
	
	/**
	 * One picker is shared for the dialog's lifetime, so successive calls continue the same colour
	 * sequence rather than restarting it.
	 */
	public Color getNextColor(){
		return colorPicker.getNextColor();
	}
	public ArrayList<StreamProperties> getStreamProperties() {
		return streamProperties;
	}

	public void setStreamProperties(ArrayList<StreamProperties> streamProperties) {
		this.streamProperties = streamProperties;
	}

	public void setAttributeTypeEnabled(boolean value){
		attributeTypeList.setEnabled(value);
	}
	
	public void setAxisEnabled(boolean value){
		axisList.setEnabled(value);
	}
	
	public void setSmoothEnabled(boolean value){
		smoothLevel.setEnabled(value);
	}
	
	public void setColorEnabled(boolean value){
		colorCheckBox.setEnabled(value);
	}
	
	public void setConnectedPointsEnabled(boolean value){
		connectCheckBox.setEnabled(value);
	}
	
	public void setEditButtonEnabled(boolean value){
		editButton.setEnabled(value);
	}
	
	/**
	 * These indexes must fall within the combo's items (0-3 for attribute type, 0-2 for axis, 0-10
	 * for smoothing); otherwise JComboBox.setSelectedIndex throws IllegalArgumentException.
	 */
	public void setAttributeType(int index){
		attributeTypeList.setSelectedIndex(index);
	}
	
	public void setAxis(int index){
		axisList.setSelectedIndex(index);
	}
	
	public void setSmoothLevel(int index){
		smoothLevel.setSelectedIndex(index);
	}
	
	/**
	 * Only the swatch shown on the check box changes; the colour stored in any StreamProperties is
	 * left untouched.
	 */
	public void setStreamColor(Color color){
		colorCheckBox.setIcon(createIcon(color));
	}
	
	public void setStreamConnectedPoints(boolean value){
		connectCheckBox.setSelected(value);
	}
	
	public boolean getStreamConnectedPoints(){
		return connectCheckBox.isSelected();
	}
	
	/**
	 * Rebuilds the list model from the current streamProperties. The add, edit and remove methods
	 * below do not touch the JList, so call this after them for the display to match.
	 */
	public void refreshStreamList(){
		list.setListData( getStreamNames(streamProperties) );
		list.getParent().validate();
		list.getParent().repaint();
	}
	
	/**
	 * Returns -1 when nothing is selected. SINGLE_INTERVAL_SELECTION allows a contiguous range,
	 * and in that case this reports the lowest selected index.
	 */
	public int getSelectedStreamIndex(){
		return list.getSelectedIndex();
	}
     
	/**
	 * index is a position in streamProperties, which matches the JList row because getStreamNames
	 * keeps the same order. Out-of-range values throw IndexOutOfBoundsException.
	 */
	public String getStreamAt(int index){
		return streamProperties.get(index).getStreamName();
	}
	
	public StreamProperties getStreamPropertiesAt(int index){
		return streamProperties.get(index);
	}
	
	/**
	 * Mutates the list shared with the caller of the constructor, so the caller sees the change as
	 * well.
	 */
	public void addStream(StreamProperties streamProperty){
		streamProperties.add(streamProperty);	
	}
	
	public void editStream(StreamProperties streamProperty, int index){
		streamProperties.set(index, streamProperty);
	}
	
	public void removeStream(int index){
		streamProperties.remove(index);
	}
	
	private JPanel getTitlePanel(){
		FlowLayout layout = new FlowLayout();
		JPanel titlePanel = new JPanel(layout);
		JLabel titleLabel = new JLabel("Plot Title");
		titlePanel.add( titleLabel );
		titleField = new JTextField(30);
		titleField.setText("Plot2D Rendering");
		titlePanel.add( titleField );
		return titlePanel;
	}
	
	private JPanel getStreamsPanel(){
		JPanel streamsPanel = new JPanel( new BorderLayout() );
		streamsPanel.setBorder( BorderFactory.createTitledBorder("Stream Definitions") );
		Gap g0 = new Gap();
		Gap g1 = new Gap();
		Gap g2 = new Gap();
		Gap g3 = new Gap();
		// /////////////////////
		//      STREAM LIST
		// /////////////////////
		list = new JList( getStreamNames(streamProperties) );
		// The selection listener receives this dialog, so it can drive the setters above when the
		// highlighted stream changes.
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setLayoutOrientation( JList.VERTICAL );
		list.setVisibleRowCount(-1);
		list.addListSelectionListener( new StreamSelectionListener(this) );
		JScrollPane listScroller = new JScrollPane(list);
		streamsPanel.add( listScroller , BorderLayout.CENTER );
		// /////////////////////
		//    RIGHT PANEL
		// /////////////////////
		StreamsPanelActionListener streamsPanelListener = new StreamsPanelActionListener(this);
		GridLayout layout = new GridLayout(7,1);
		layout.setVgap(10);
		JPanel rightPanel = new JPanel( layout );
		// Attribute Type Chooser
		JLabel attributeTypeLabel = new JLabel("Attribute Type");
		rightPanel.add( attributeTypeLabel );
		// setSelectedIndex(0) runs before the listener is attached, so the initial selection does
		// not reach streamsPanelListener. The same order is used for the axis and smoothing
		// combos.
		attributeTypeList = new JComboBox(attributeTypeNames);
		attributeTypeList.setSelectedIndex(0);
		attributeTypeList.addActionListener(streamsPanelListener);
		rightPanel.add( attributeTypeList );
		// Axis Chooser
		JLabel axisLabel = new JLabel("Plot on Axis");
		rightPanel.add( axisLabel );
		axisList = new JComboBox(axisNames);
		axisList.setSelectedIndex(0);
		axisList.addActionListener(streamsPanelListener);
		rightPanel.add( axisList );
		// Smoothing Chooser
		JLabel smoothLabel = new JLabel("Curve Smoothing");
		rightPanel.add(smoothLabel);
		smoothLevel = new JComboBox(smoothLevels);
		smoothLevel.setSelectedIndex(0);
		smoothLevel.addActionListener(streamsPanelListener);
		rightPanel.add(smoothLevel);
		// colors and lines checkboxes
		// color
		StreamsPanelItemListener streamsPanelItemListener = new StreamsPanelItemListener(this);
		// setIcon replaces the check mark with a solid swatch, starting black, so the box shows
		// the stream colour instead of a tick. Both check boxes share one item listener.
		colorCheckBox = new JCheckBox("Color");
		ImageIcon icon = createIcon( Color.BLACK );
		colorCheckBox.setIcon( icon );
		colorCheckBox.addItemListener(streamsPanelItemListener);
		// connections
		connectCheckBox = new JCheckBox("Connect Points");
		connectCheckBox.addItemListener(streamsPanelItemListener);
		// add checkboxes
		rightPanel.add( colorCheckBox );
		rightPanel.add( connectCheckBox );
		// ///////////////////
		//      BUTTONS
		// //////////////////
		streamsPanel.add( rightPanel , BorderLayout.LINE_END );
		// Add, Edit and Remove all report to one listener, which tells them apart by their action
		// command. Edit starts disabled and is switched through setEditButtonEnabled.
		JPanel buttonPanel = new JPanel( new FlowLayout() );
		StreamsActionListener streamsActionListener = new StreamsActionListener(this);
		JButton addButton = new JButton("Add");
		addButton.addActionListener(streamsActionListener);
		editButton = new JButton("Edit");
		editButton.addActionListener(streamsActionListener);
		editButton.setEnabled(false);
		JButton remButton = new JButton("Remove");
		remButton.addActionListener(streamsActionListener);
		buttonPanel.add( new Gap(20) );
		buttonPanel.add( addButton );
		buttonPanel.add( new Gap(20) );
		buttonPanel.add( editButton );
		buttonPanel.add( new Gap(20) );
		buttonPanel.add( remButton );
		buttonPanel.add( new Gap(20) );
		streamsPanel.add(buttonPanel , BorderLayout.PAGE_END);
		// Fixed 350x300 size keeps the list area from collapsing inside the vertical BoxLayout.
		streamsPanel.setMinimumSize( new Dimension(width-50,300) );
		streamsPanel.setPreferredSize( new Dimension(width-50,300) );
		return streamsPanel;
	}
	
	private JPanel getWindowPropertiesPanel(){
		// The grid has 21 cells filled in order: a row of Gaps, then three rows of label, field
		// and unit. After that, five Gaps put Save Preferences in the rightmost cell of the sixth
		// row, and three Gaps fill the last row. The defaults (200, 0, 200) pass the limits
		// enforced in checkFields.
		GridLayout layout = new GridLayout(7,3);
		layout.setVgap(10);
		JPanel windowPropertiesPanel = new JPanel( layout );
		windowPropertiesPanel.setBorder( BorderFactory.createTitledBorder("Window Properties") );
		windowSizeText = new JTextField(5);
		windowSizeText.setText("200");
		JLabel windowSizeLabel = new JLabel("Window Size");
		windowSizeLabel.setLabelFor(windowSizeText);
		slideSizeText = new JTextField(5);
		slideSizeText.setText("0");
		JLabel slideSizeLabel = new JLabel("Slide Size");
		slideSizeLabel.setLabelFor(slideSizeText);
		delayText = new JTextField(5);
		delayText.setText("200");
		JLabel delayLabel = new JLabel("Delay");
		delayLabel.setLabelFor(delayText);
		savePreferences = new JCheckBox("Save Preferences");
		savePreferences.setSelected(true);	
		JLabel tuplesLabel0 = new JLabel("tuples");
		JLabel tuplesLabel1 = new JLabel("tuples");
		JLabel msecLabel = new JLabel("msec");
		
		windowPropertiesPanel.add( new Gap() );
		windowPropertiesPanel.add( new Gap() );
		windowPropertiesPanel.add( new Gap() );
		windowPropertiesPanel.add( windowSizeLabel );
		windowPropertiesPanel.add( windowSizeText );
		windowPropertiesPanel.add( tuplesLabel0 );
		windowPropertiesPanel.add( slideSizeLabel );
		windowPropertiesPanel.add( slideSizeText );
		windowPropertiesPanel.add( tuplesLabel1 );
		windowPropertiesPanel.add( delayLabel );
		windowPropertiesPanel.add( delayText );
		windowPropertiesPanel.add( msecLabel );
		
		windowPropertiesPanel.add( new Gap()  );
		windowPropertiesPanel.add( new Gap()  );
		windowPropertiesPanel.add( new Gap() );
		windowPropertiesPanel.add( new Gap()  );
		windowPropertiesPanel.add( new Gap()  );
		windowPropertiesPanel.add( savePreferences );
		windowPropertiesPanel.add( new Gap()  );
		windowPropertiesPanel.add( new Gap()  );
		windowPropertiesPanel.add( new Gap() );

		return windowPropertiesPanel;
	}
	
	private JPanel getButtonPanel(){
		// Four components end up in one row of four cells. The Gaps on each end keep Ok and Cancel
		// in the middle.
		GridLayout layout = new GridLayout(1,2);
		layout.setHgap(20);
		JPanel buttonPanel = new JPanel( layout );
		JButton okButton = new JButton("Ok");
		// Both buttons report to actionPerformed, which uses their label text as the default
		// action command to tell them apart.
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		Gap g0 = new Gap();
		Gap g1 = new Gap();
		buttonPanel.add(g0);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(g1);
		return buttonPanel;
	}
	
	/**
	 * Draws a 15x15 solid square of the given colour. The local width and height shadow the
	 * dialog's size fields.
	 */
	private ImageIcon createIcon(Color color) {
	    int width = 15;
	    int height = 15;

	    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	    
	    Graphics2D ig = image.createGraphics();

	    ig.setPaint( color );
	    ig.fillRect(0, 0, width, height);

	    return new ImageIcon(image);
	}

	/**
	 * On Ok with invalid input, checkFields shows its message and the dialog stays open with
	 * arguments unchanged. dispose ends the modal wait in showDialog.
	 */
	public void actionPerformed(ActionEvent e) {
		if( e.getActionCommand().equals("Ok") ){
			if( checkFields() ){
				fetchArguments();
				dispose();
			}	
		}else if( e.getActionCommand().equals("Cancel") ){
			arguments = null;
			dispose();
		}
	}
	
	/**
	 * Array layout for n streams: [0] is the count and [1] is the title. Stream i fills 6i+2
	 * through 6i+7, and the last four slots (6n+2 to 6n+5) hold window size, slide size, delay and
	 * the save flag. For example, with n=2 the length is 18, the streams occupy 2-7 and 8-13, and
	 * the window settings occupy 14-17.
	 */
	private void fetchArguments(){
		int streamsNumber = streamProperties.size();
		arguments = new Object[ streamsNumber*STREAM_LENGTH + 6 ];
		// streams number and properties
		arguments[0] = new Integer(streamsNumber);
		arguments[1] = titleField.getText();
		for(int i = 0 ; i < streamsNumber ; i++){
			StreamProperties streamProperty = streamProperties.get(i);
			arguments[ STREAM_LENGTH*i+2 ] = streamProperty.getStreamName();
			
			int attributeTypeIndex = streamProperty.getAttributeTypeIndex();
			
			if(attributeTypeIndex == 0){
				arguments[ STREAM_LENGTH*i+3 ] = new SIAttributeNumeric(streamProperty.getStreamName());	
			}else if( attributeTypeIndex == 1 ){
				arguments[ STREAM_LENGTH*i+3 ] = new SIAttributeString(streamProperty.getStreamName());	
			}else if( attributeTypeIndex == 2 ){
				arguments[ STREAM_LENGTH*i+3 ] = new SIAttributeDate(streamProperty.getStreamName(), streamProperty.getExtendedProperties());
			}else if( attributeTypeIndex == 3 ){
				// Nominal labels come from the comma-separated extended properties. For example,
				// "low,mid,high" gives three labels; surrounding spaces are kept, because split
				// does not trim.
				ArrayList<String> labels = new ArrayList<String>( Arrays.asList( streamProperty.getExtendedProperties().split(",") ) );
				arguments[ STREAM_LENGTH*i+3 ] = new SIAttributeNominal(streamProperty.getStreamName(), labels);
			}
			arguments[ STREAM_LENGTH*i+4 ] =  axisNames[ streamProperty.getAxisIndex() ];
			arguments[ STREAM_LENGTH*i+5 ] =  streamProperty.getColor();
			arguments[ STREAM_LENGTH*i+6 ] =  new Boolean( streamProperty.isConnected() );
			arguments[ STREAM_LENGTH*i+7 ] = new Double( smoothLevels[ streamProperty.getSmoothIndex() ].toString() );
		}
		// rest parameters
		arguments[ streamsNumber*STREAM_LENGTH+2 ] = Integer.parseInt( windowSizeText.getText() );
		arguments[ streamsNumber*STREAM_LENGTH+3 ] = Integer.parseInt( slideSizeText.getText() );
		arguments[ streamsNumber*STREAM_LENGTH+4 ] = Integer.parseInt( delayText.getText() );
		arguments[ streamsNumber*STREAM_LENGTH+5 ] = new Boolean( savePreferences.isSelected() );
	}
	
	/**
	 * Runs every check and gathers all failures into one message instead of stopping at the first.
	 * Non-numeric text raises NumberFormatException, a RuntimeException, so it lands in the same
	 * catch as the explicit range throws.
	 */
	private boolean checkFields(){
		boolean ret = true;
		StringBuffer errorMsg = new StringBuffer();
		// check window size
		try{
			Integer i = Integer.parseInt( windowSizeText.getText() );
			if( i < 100 ) throw new RuntimeException();
		}catch(RuntimeException e){
			ret = false;
			errorMsg.append("\nWindows size");
		}
		// check slide size
		try{
			Integer i = Integer.parseInt( slideSizeText.getText() );
			// Negative values and exactly 1 are rejected; for example, "0" and "5" pass while "1"
			// and "-2" fail.
			if( i < 0 || i==1) throw new RuntimeException();
		}catch(RuntimeException e){
			ret = false;
			errorMsg.append("\nSlide size");
		}
		// check delay
		try{
			Integer i = Integer.parseInt( delayText.getText() );
			if( i < 150 ) throw new RuntimeException();
		}catch(RuntimeException e){
			ret = false;
			errorMsg.append("\nDelay");
		}
		// check for more than one stream being plot to the x axis
		int counter = 0;
		for(StreamProperties streamProperty : streamProperties){
			if( streamProperty.getAxisIndex() == 1 ){
				if( ++counter > 1 ){
					ret = false;
					errorMsg.append("\nOnly 1 stream can be used on the x-axis");
					break;
				}
			}
		}
		// streamProperties size must be >= 1
		// if there is only one stream defined, it must be added on the y-axis
		if( streamProperties.size() == 0 ){
			ret = false;
			errorMsg.append("\nOne stream at least must be defined");
		}else if(streamProperties.size() == 1 && counter == 1){
			ret = false;
			errorMsg.append("\nIf only one stream is defined, it must be plot on y-axis");
		}
		// additional checks for date and nominal attributes
		for(int i = 0 ; i < streamProperties.size() ; i++){
			// Date and nominal types (indexes 2 and 3) need non-empty extended properties.
			// fetchArguments passes these to SIAttributeDate or splits them into
			// SIAttributeNominal labels.
			if( streamProperties.get(i).getAttributeTypeIndex() > 1  ){
				if( streamProperties.get(i).getExtendedProperties() == null 
					|| streamProperties.get(i).getExtendedProperties().length() == 0){
					ret = false;
					errorMsg.append( "\n" + streamProperties.get(i).getStreamName() + 
							    " requires additional atlas.gui.workflow.properties to be set." );	
				}
			}
		}
		// if an error has occurred, prompt the user
		if(ret==false){
			JOptionPane.showMessageDialog( this, "Following fields are incorrect:" + errorMsg.toString() , "Invalid input", JOptionPane.ERROR_MESSAGE);
		}
		
		return ret;
	}
	
	/**
	 * Names are kept in streamProperties order, so a JList row index can be used directly with
	 * getStreamAt and getStreamPropertiesAt.
	 */
	private Object[] getStreamNames(ArrayList<StreamProperties> streamProperties){
		Object[] ret = new Object[streamProperties.size()];
		int i = 0;
		for(StreamProperties streamProperty : streamProperties){
			ret[i] = streamProperty.getStreamName();
			i++;
		}
		return ret;
	}

}
