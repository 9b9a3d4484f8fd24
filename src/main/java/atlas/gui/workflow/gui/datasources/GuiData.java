/*
 * Builds a basic data-source component: a centred label showing its type, a tree icon placed in a
 * host panel at the centre, a second icon label that is stored but not added, and a DataEntity as
 * its logic object. Subclasses run this constructor first and then overwrite these fields.
 */
package atlas.gui.workflow.gui.datasources;

import atlas.gui.workflow.gui.AbstractGuiEntity;
import atlas.gui.workflow.logic.DataEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GuiData extends AbstractGuiEntity {

	private static final long serialVersionUID = 1L;

	public GuiData()
	{
		type = "Data";
		nameLabel = new JLabel(type,SwingConstants.CENTER);

		path = "atlas.gui.workflow.images/treeIcons/datasourceJT.JPG";
		
		Icon im = new ImageIcon(path);
		jlabel4jtree = new JLabel(im);

		path = "atlas.gui.workflow.images/workflowIcons/dataSourceWF.JPG";
		im = new ImageIcon(path);
		jlabel4wf = new JLabel(im);



		hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
		add(hostPanel, BorderLayout.CENTER);
		// The entity's name is the label text, which here is just "Data".
		entity = new DataEntity(nameLabel.getText(),"");
	}

	public String toString()
	{
		String s = "---------------------\n";
		s = s+"type: " +type + "\n";
		// The description of an icon built from a file name is that file name, so this prints the
		// image path.
		s = s+"path jlabel: "+jlabel4jtree.getIcon().toString()+"\n";
		s= s+ "position: "+position+"\n";
		s=s+"---------------------\n";

		return s;
	}
	
	


}
