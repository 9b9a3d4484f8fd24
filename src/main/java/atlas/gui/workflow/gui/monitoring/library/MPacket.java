package atlas.gui.workflow.gui.monitoring.library;

// SKELETON: issue 7 fills it
public class MPacket {
	public MPacket(int dataType, String bufName, String data) { }
}
