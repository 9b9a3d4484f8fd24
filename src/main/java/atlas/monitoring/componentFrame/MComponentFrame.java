package atlas.monitoring.componentFrame;

import atlas.monitoring.component.MComponent;
import atlas.monitoring.tabbedPane.MTabbedPaneQuery;

import javax.swing.JInternalFrame;

// SKELETON: issue 7 fills it
public abstract class MComponentFrame extends JInternalFrame {
	protected MComponent _monitoringComponent;
	public MComponentFrame(String parent_parameter_id, MTabbedPaneQuery parent, MComponent component, String name,
			String parameter_id, Integer dataType, Object[] objs) { _monitoringComponent = component; }
	public abstract void AddValue(String[] textValue);
}
