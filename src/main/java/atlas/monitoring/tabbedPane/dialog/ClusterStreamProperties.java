package atlas.monitoring.tabbedPane.dialog;

/**
 * Settings for a single stream of a cluster plot: a stream's name, attribute type, axis and
 * extended properties. The index fields hold combo box positions chosen in
 * PlotClusterPreferenceDialog; smoothing, colour and connection stay unused.
 */
public class ClusterStreamProperties extends StreamProperties {

	private static final long serialVersionUID = 1L;

	/**
	 * extendedProperties stays null until setExtendedProperties is called.
	 */
	public ClusterStreamProperties(String streamName, int attributeTypeIndex, int axisIndex) {
		super(streamName, attributeTypeIndex, axisIndex, -1, null, false);
	}
}
