/*
 * One row for editing an attribute: a row number, a name field, a type combo box, and an "n = "
 * label with a small field that show only while CHAR(n) is selected. The combo box listener shows
 * or hides that pair. getComboboxSelectedItem puts the entered n into the type text, so callers
 * read the name and type only through the getters.
 */
package atlas.gui.workflow.utility;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Couple panel defined by a Text Field and a Combo Box (to define the type of an attribute)
 *
 */
public class CouplePanelTF_CB extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JLabel id;
	private AttrTextField textField;
	private AttrComboBox  combobox;
	private JLabel 		  nComboBoxLabel;
	private JTextField	  nComboBoxTextField;
	
	//---------------------------------------------------------------------------
	public CouplePanelTF_CB(int n)
	//---------------------------------------------------------------------------
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		// n is used only as the shown row number: 3 gives "3: ".
		id      		   = new JLabel(n+": ",JLabel.RIGHT);
		textField 		   = new AttrTextField(10);
		combobox  		   = new AttrComboBox();
		nComboBoxLabel     = new JLabel("n = ",JLabel.RIGHT);
		// The pair starts hidden because the first item added, INT, is selected at the start.
		nComboBoxLabel.setVisible(false);
		nComboBoxTextField = new JTextField(2);
		nComboBoxTextField.setVisible(false);
		add(id);
		add(textField);
		add(combobox);
		add(nComboBoxLabel);
		add(nComboBoxTextField);
		
		// if CHAR(n) is selected, show the "n" label and text field -> (char(10))
		combobox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				// == compares references, and it holds because AttrComboBox adds the same
				// "CHAR(n)" literal, and equal string literals are interned as one object.
				if(combobox.getSelectedItem()=="CHAR(n)")
				{ 
						nComboBoxLabel.setVisible(true);
						nComboBoxTextField.setVisible(true);
				}
				
				else
				{
					nComboBoxLabel.setVisible(false);
					nComboBoxTextField.setVisible(false);
				}
			}
		});
	}

	//---------------------------------------------------------------------------
	public AttrTextField getTextField() 
	//---------------------------------------------------------------------------
	{
		return textField;
	}
	//---------------------------------------------------------------------------
	public String getTextFieldString()
	/**
	 * 
	 * @return String in the text field(ex: weight (if we have weights int) 
	 */
	//---------------------------------------------------------------------------
	{
		return textField.getText();
	}
	
	
	//---------------------------------------------------------------------------
	public void setTextField(AttrTextField textField) 
	//---------------------------------------------------------------------------
	{
		// Only the field changes: the panel keeps showing the original field, while
		// getTextFieldString reads the new one.
		this.textField = textField;
	}
	
	//---------------------------------------------------------------------------
	public AttrComboBox getCombobox() 
	//---------------------------------------------------------------------------
	{
		return combobox;
	}
	
	//---------------------------------------------------------------------------
	public String getComboboxSelectedItem() 
	/**
	 * @return selected item in the combo box
	 */
	//---------------------------------------------------------------------------
	{
		// Every item added is a String, so the cast holds.
		String selItem=(String)combobox.getSelectedItem();
		if(selItem.equals("CHAR(n)"))
		{
			// substring(0,5) keeps "CHAR(" and then adds the typed n and ')': 10 gives "CHAR(10)",
			// and an empty field gives "CHAR()".
			selItem=selItem.substring(0,5);
			selItem=selItem+nComboBoxTextField.getText()+")";
		}
			
		return selItem;
	}
	
	//---------------------------------------------------------------------------
	public void setCombobox(AttrComboBox combobox) 
	//---------------------------------------------------------------------------
	{
		// The listener stays on the original, shown box, but when it fires it reads the selection
		// of whatever box this field now holds.
		this.combobox = combobox;
	}
	//---------------------------------------------------------------------------
	public JTextField getNComboBoxTextField() 
	//---------------------------------------------------------------------------
	{
		return nComboBoxTextField;
	}
	//---------------------------------------------------------------------------
	public void setNComboBoxTextField(JTextField comboBoxTextField) 
	//---------------------------------------------------------------------------
	{
		// The show and hide toggle and getComboboxSelectedItem then use the new field, which is
		// not in the panel.
		nComboBoxTextField = comboBoxTextField;
	}
	
	/**
	 * The constructor argument is the column count, which sets the field's preferred width.
	 */
	private class AttrTextField extends JTextField
	{
		private static final long serialVersionUID=1L;

		//---------------------------------------------------------------------------
		public AttrTextField(int n)
		//---------------------------------------------------------------------------
		{
			super(n);
			setToolTipText("Type here the attribute name");
		}
	}
	
	/**
	 * The order of addItem calls sets the menu order, and the second setToolTipText call replaces
	 * the first.
	 */
	private class AttrComboBox extends JComboBox
	{
		private static final long serialVersionUID=1L;

		//---------------------------------------------------------------------------
		public AttrComboBox()
		//---------------------------------------------------------------------------
		{
			setToolTipText("Choose the attribute type");
			addItem("INT");
			addItem("REAL");
			addItem("CHAR(n)");
			addItem("TIMESTAMP");
			setToolTipText("choose the attribute type");
			
		}
		
	}
	

	

}
