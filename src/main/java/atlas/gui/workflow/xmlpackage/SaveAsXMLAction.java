package atlas.gui.workflow.xmlpackage;

import atlas.gui.workflow.gui.panels.WorkflowPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// SKELETON: issue 8 fills it
public class SaveAsXMLAction implements ActionListener {
	public WorkflowPanel wp;
	public void actionPerformed(ActionEvent e) { throw new UnsupportedOperationException("SKELETON"); }
}
