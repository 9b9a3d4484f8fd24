/*
 * Stream data source: after GuiData's constructor has set everything up, it renames the label to
 * "Stream" plus the id, puts it at the bottom, replaces both icons and swaps in a StreamEntity.
 */
package atlas.gui.workflow.gui.datasources;

import atlas.gui.workflow.logic.StreamEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiStream extends GuiData {

	private static final long serialVersionUID = 1L;

	public GuiStream()
	{
		type ="Stream";
	
		nameLabel.setText(type+id);
	
		add(nameLabel,BorderLayout.SOUTH);
		
		path = "atlas.gui.workflow.images/treeIcons/streamJT.JPG";
		Icon im = new ImageIcon(path);
		jlabel4jtree = new JLabel(im);
		
		path = "atlas.gui.workflow.images/workflowIcons/streamWF.JPG";
		im= new ImageIcon(path);
		jlabel4wf = new JLabel(im);
		// The new tree label is added at the centre, and BorderLayout lays out only the latest
		// component added there.
		hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
		add(hostPanel, BorderLayout.CENTER);
		entity= new StreamEntity();
	}
}
