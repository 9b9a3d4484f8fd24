package atlas.gui.workflow.gui.monitoring.componentFrame;

import atlas.gui.workflow.gui.monitoring.library.MPacket;

// SKELETON: issue 7 fills it
public class MComponentFrameDispatcher {
	public void AddMonitoringPacket(MPacket packet) { throw new UnsupportedOperationException("SKELETON"); }
}
