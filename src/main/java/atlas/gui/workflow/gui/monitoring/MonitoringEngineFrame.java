package atlas.gui.workflow.gui.monitoring;

import javax.swing.JFrame;

// SKELETON: issue 7 fills it
public class MonitoringEngineFrame extends JFrame {
	public MonitoringEngineFrame(String loginName) throws Exception { throw new UnsupportedOperationException("SKELETON"); }
}
