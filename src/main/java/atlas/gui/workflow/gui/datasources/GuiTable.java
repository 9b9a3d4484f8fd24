/*
 * Table data source built like GuiStream: GuiData's constructor runs first, then the label becomes
 * "Table" plus the id at the bottom, the icons change and a TableEntity replaces the entity.
 */
package atlas.gui.workflow.gui.datasources;

import atlas.gui.workflow.logic.TableEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class GuiTable extends GuiData {

	private static final long serialVersionUID = 1L;

	public GuiTable()
	{
		type = "Table";
		
		nameLabel.setText(type+id);
		add(nameLabel,BorderLayout.SOUTH);
		
		
		
		path = "atlas.gui.workflow.images/treeIcons/tableJT.JPG";
		Icon im = new ImageIcon(path);
		jlabel4jtree = new JLabel(im);
		
		 path = "atlas.gui.workflow.images/workflowIcons/tableWF.JPG";
		 im = new ImageIcon(path);
		jlabel4wf = new JLabel(im);
		 
		 
		hostPanel.add(jlabel4jtree, BorderLayout.CENTER);
		add(hostPanel, BorderLayout.CENTER);
		// This runs after setText, so the entity gets the final label text, for example "Table"
		// followed by the id.
		entity = new TableEntity(nameLabel.getText(),"","");
		
	}
}
