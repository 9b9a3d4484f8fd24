package atlas.gui.workflow.gui.monitoring.library;

// SKELETON: issue 7 fills it
public class MGlobal {
	public static int GetDataType(String type) { throw new UnsupportedOperationException("SKELETON"); }
}
