/*
 * Defines the "Model Types" GUI entity: the constructor sets the entity's type text, shows it as a
 * centred caption below the host panel, and builds two icon labels, one for the tree view and one
 * for the workflow view. toString prints a bordered debug summary.
 */
package atlas.gui.workflow.gui.modeltypes;

import atlas.gui.workflow.gui.AbstractGuiEntity;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ModelType extends AbstractGuiEntity
{
	private static final long serialVersionUID = 1L;

	public ModelType()
	{
		type = new String("Model Types");
				
		nameLabel = new JLabel(type, SwingConstants.CENTER);
		this.add(nameLabel, BorderLayout.SOUTH);

		// The inherited path field is reused for both icons, so after construction it holds the
		// workflow icon path. ImageIcon(String) reads these as file paths, not classpath
		// resources.
		path = "atlas.gui.workflow.images/treeIcons/modelTypeJT.JPG";
		Icon im =  new ImageIcon(path);
		jlabel4jtree = new JLabel(im);
		
		path = "atlas.gui.workflow.images/workflowIcons/modelTypeWF.JPG";
		im = new ImageIcon(path);
		jlabel4wf = new JLabel(im);

		this.add(hostPanel, BorderLayout.CENTER);
	}
	
	public String toString()
	{
		String s = "---------------------\n";
		s = s + "type: " + type + "\n";
		// The icon's string form stands in for the tree icon's path.
		s = s + "path jlabel: " + jlabel4jtree.getIcon().toString() + "\n";
		s = s + "position: " + position + "\n";
		s = s + "---------------------\n";
		return s;
	}
}
