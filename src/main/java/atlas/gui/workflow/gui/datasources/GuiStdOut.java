/*
 * Standard-output node built on GuiStream: after the GuiData and GuiStream constructors have run,
 * it renames the label, replaces both icons and the entity with StdOut versions, and sets
 * connection limits.
 */
package atlas.gui.workflow.gui.datasources;

import atlas.gui.workflow.logic.StdOutEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiStdOut extends GuiStream {

	private static final long serialVersionUID = 1L;
	
	public GuiStdOut()
	{
		type = "StdOut";
		
		
		// The label reads "StdOut" followed by the inherited id.
		nameLabel.setText(type+id);
		add(nameLabel,BorderLayout.SOUTH);
		
		path ="atlas.gui.workflow.images/treeIcons/stdoutJT.JPG";
		Icon im = new ImageIcon(path);
		jlabel4jtree = new JLabel(im);
		
		path = "atlas.gui.workflow.images/workflowIcons/stdoutWF.JPG";
		im = new ImageIcon(path);
		jlabel4wf = new JLabel(im);
		
		
		
		hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
		add(hostPanel, BorderLayout.CENTER);
		entity = new StdOutEntity();
		// The limits are one input and zero outputs.
		maxInput =1;
		maxOutput =0;
		
		
		
	}

}
