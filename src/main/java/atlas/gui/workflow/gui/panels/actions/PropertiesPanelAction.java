package atlas.gui.workflow.gui.panels.actions;

import atlas.gui.workflow.gui.panels.propertiespanels.PropertiesPanel;

import java.awt.event.ActionListener;

/**
 * Base for listeners that act on one properties panel; subclasses supply actionPerformed.
 */
public abstract class PropertiesPanelAction implements ActionListener{

	protected PropertiesPanel ppanel;
	
	/**
	 * Creates an Action Listener fro the properties panel passed
	 * @param ppanel
	 */
	public PropertiesPanelAction(PropertiesPanel ppanel){
		this.ppanel=ppanel;
	}

	/**
	 * Returns the panel
	 * @return
	 */
	public PropertiesPanel getPropertiesPanel(){
		return ppanel;
	}
	
}
