package atlas.gui.workflow.gui.monitoring.library;

/**
 * Constants shared by the monitoring classes.
 */
public class MGlobal {

	/** Type of a record the client does not know. */
	public static final int UNKNOWN = 0;

	/** Type of an output tuple of a query: "DATA || buffer_<queryId> || v1<TAB>v2...". */
	public static final int DATA = 1;

	/**
	 * Maps the first field of a monitoring record to its type; unknown tokens give UNKNOWN.
	 */
	public static int GetDataType(String type) {
		return "DATA".equals(type) ? DATA : UNKNOWN;
	}
}
