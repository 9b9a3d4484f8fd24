/*
 * Test panel that pairs a vertical stack of labels with plus and minus buttons: plus appends a
 * "hello " label and minus removes the last label, and each change is followed by a relayout.
 */
package atlas.gui.workflow.tests;

import atlas.gui.workflow.utility.AddRemoveItemPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PanelDefinition extends JPanel
{
	JPanel panel;
	AddRemoveItemPanel arip;
	
	public PanelDefinition()
	{
		setLayout(new BorderLayout());
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
		add(panel, BorderLayout.CENTER);
		arip = new AddRemoveItemPanel();
		add(arip, BorderLayout.EAST);
		arip.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The buttons are told apart by their icons, whose toString gives the file path
				// that AddRemoveItemPanel passed to ImageIcon, so the image names must end in
				// plus.JPG and minus.JPG.
				String buttonPressed =((JButton)e.getSource()).getIcon().toString();
				if(buttonPressed.endsWith("plus.JPG"))
				{
					JLabel jlabel = new JLabel("hello ");
					JPanel jpanel = new JPanel();
					panel.add(jlabel);
					panel.revalidate();
					
				}
				
				if(buttonPressed.endsWith("minus.JPG"))
				{
					// Without this guard, an empty stack would make the index -1 and remove would
					// throw.
					if(panel.getComponentCount()>0)
					{
						panel.remove(panel.getComponentCount()-1);
						panel.revalidate();
						// The repaint clears the area the removed label used to cover.
						panel.repaint();
					}
				}
			}
		});
	
		
	}

}
