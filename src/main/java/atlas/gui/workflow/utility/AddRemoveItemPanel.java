/*
 * Panel of two small image buttons in a two-row grid, plus above minus, with an optional reference
 * string that a caller can store and read back. addActionListener puts one listener on both
 * buttons, so the listener must tell them apart by itself, as PanelDefinition does by icon file
 * name.
 */
package atlas.gui.workflow.utility;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AddRemoveItemPanel extends JPanel
{
	private static final long serialVersionUID=1L;
	private JButton addButton;
	private JButton removeButton;
	private String reference;
	
	//-----------------------------------------------------------------------------------------
	public AddRemoveItemPanel()
	//-----------------------------------------------------------------------------------------
	{
		// With only one column the horizontal gap has no effect, and the 2-pixel vertical gap
		// separates the two buttons.
		setLayout(new GridLayout(2, 1, 1, 2)); // rows, cols, hgap, vgap
		// The image path is resolved against the working directory, not the classpath, and if the
		// file is missing ImageIcon gives an empty icon instead of throwing.
		addButton=new JButton(new ImageIcon("./atlas.gui.workflow.images/plus.JPG"));
		addButton.setPreferredSize(new Dimension(10,10));
		removeButton=new JButton(new ImageIcon("./atlas.gui.workflow.images/minus.JPG"));
		removeButton.setPreferredSize(new Dimension(10,10));
		add(addButton);
		add(removeButton);
	}
	
	//-----------------------------------------------------------------------------------------
	public AddRemoveItemPanel(String reference)
	//-----------------------------------------------------------------------------------------
	{
		setLayout(new GridLayout(2, 1, 1, 2)); // rows, cols, hgap, vgap
		addButton=new JButton(new ImageIcon("./atlas.gui.workflow.images/plus.JPG"));
		addButton.setPreferredSize(new Dimension(10,10));
		removeButton=new JButton(new ImageIcon("./atlas.gui.workflow.images/minus.JPG"));
		removeButton.setPreferredSize(new Dimension(10,10));
		add(addButton);
		add(removeButton);
		this.reference=reference;
	}
	
	
	//-----------------------------------------------
	public JButton getAddButton() 
	//-----------------------------------------------
	{
		return addButton;
	}
	//-----------------------------------------------
	public void setAddButton(JButton addButton) 
	//-----------------------------------------------
	{
		this.addButton = addButton;
	}
	//-----------------------------------------------
	public JButton getRemoveButton() 
	//-----------------------------------------------
	{
		return removeButton;
	}
	//-----------------------------------------------
	public void setRemoveButton(JButton removeButton) 
	//-----------------------------------------------
	{
		this.removeButton = removeButton;
	}
	
	//-----------------------------------------------
	public void addActionListener(ActionListener al) 
	//-----------------------------------------------
	{
		addButton.addActionListener(al);
		removeButton.addActionListener(al);
	}
	//-----------------------------------------------
	public String getReference() 
	//-----------------------------------------------
	{
		return reference;
	}
	//-----------------------------------------------
	public void setReference(String reference) 
	//-----------------------------------------------
	{
		this.reference = reference;
	}
	
	
}
