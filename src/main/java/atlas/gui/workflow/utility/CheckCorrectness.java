/*
 * Static checks for Swing input. The name and number checks match the whole field text against a
 * regex. On failure each shows an error dialog, turns the field light red and clears it; on
 * success it sets the field back to white. The workflow check collects the QueryEntity behind each
 * GuiQuery on a WorkflowPanel and fails at the first one that lacks a FROM or INSERT INTO clause.
 * All the checks share one static Matcher field.
 */
package atlas.gui.workflow.utility;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.gui.operators.GuiQuery;
import atlas.gui.workflow.gui.panels.WorkflowPanel;
import atlas.gui.workflow.logic.QueryEntity;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class CheckCorrectness 
{
	/**
	 * Positive integers with no leading zero: "5" and "120" pass, "0", "05" and "-3" fail, and the
	 * pattern sets no upper bound.
	 */
	static Pattern patternNumber=Pattern.compile("[1-9]\\d*");
	/**
	 * First an ASCII letter, then letters, digits or '_': "a1_b" passes, "1a" and "a b" fail.
	 */
	static Pattern patternText=Pattern.compile("[a-zA-Z]\\w*");
	static Matcher matcher;
	
	//-------------------------------------------------------------------------
	public static boolean checkNameCorrectness(JTextField nameTextField)
	//-------------------------------------------------------------------------
	{
		matcher=patternText.matcher(nameTextField.getText());
		matcher.matches();
		// matches() tests the whole text, so a trailing space also fails.
		if(!matcher.matches())
		{
			String text="";
			if(nameTextField==null)
				text="NAME";
			else
				text=nameTextField.getText();
			JOptionPane.showMessageDialog(null,
					text+" has to start with "+
					"a letter or '_' and can't contain white spaces!","Error",JOptionPane.ERROR_MESSAGE);
			// The field is cleared so the user types the value again, and the red stays until a
			// later check passes.
			nameTextField.setBackground(new Color(255,153,153));
			nameTextField.setText("");
			nameTextField.selectAll();
			return false;
		}
		nameTextField.setBackground(Color.WHITE);
		return true;
	}
	
	//-------------------------------------------------------------------------
	public static boolean checkNumberCorrectness(JTextField numTextField)
	//-------------------------------------------------------------------------
	{
		matcher=patternNumber.matcher(numTextField.getText());
		matcher.matches();
		if(!matcher.matches())
		{
			JOptionPane.showMessageDialog(null,"number has to be > 0","Error",JOptionPane.ERROR_MESSAGE);
			numTextField.setBackground(new Color(255,153,153));
			numTextField.setText("");
			numTextField.selectAll();
			return false;
		}
		numTextField.setBackground(Color.WHITE);
		return true;
	}
	
	
	public static boolean checkWorkflowCorrecteness(WorkflowPanel wp)
	{
		// Every query on the panel must have a data source input and an output entity;
		// if one of them is missing, return false
		
		List<AbstractGuiEntity> list=wp.getEntities();
		List<QueryEntity> queryList=new ArrayList<QueryEntity>();
		// 1. create a list of all the query which exist on the panel
		for(int i=0; i<list.size(); i++)
		{
			// Only GuiQuery entries are checked, and their getEntity result is cast to
			// QueryEntity.
			if(list.get(i) instanceof GuiQuery)
				queryList.add((QueryEntity)(list.get(i).getEntity()));
		}
		
		for(int i=0; i<queryList.size(); i++)
		{
			// At most one dialog is shown, and a panel with no queries passes.
			if(queryList.get(i).getFromClause()==null || queryList.get(i).getInsertIntoClause()==null)
			{
				JOptionPane.showMessageDialog(null,"To excute a query, it has to have a data source input "+
						"and an output entity!", "Error", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
		
		return true;
				
	}
}
