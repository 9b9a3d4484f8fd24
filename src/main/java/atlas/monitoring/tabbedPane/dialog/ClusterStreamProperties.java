package atlas.monitoring.tabbedPane.dialog;

import java.io.Serializable;

/**
 * Settings for a single stream of a cluster plot. The index fields hold combo box positions chosen
 * in PlotClusterPreferenceDialog.
 */
public class ClusterStreamProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	private String streamName;

	private int attributeTypeIndex;

	private int axisIndex;

	private String extendedProperties;

	/**
	 * extendedProperties stays null until setExtendedProperties is called.
	 */
	public ClusterStreamProperties(String streamName, int attributeTypeIndex, int axisIndex) {
		this.streamName = streamName;
		this.attributeTypeIndex = attributeTypeIndex;
		this.axisIndex = axisIndex;
	}

	public String getStreamName() {
		return streamName;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	public int getAttributeTypeIndex() {
		return attributeTypeIndex;
	}

	public void setAttributeTypeIndex(int attributeTypeIndex) {
		this.attributeTypeIndex = attributeTypeIndex;
	}

	public int getAxisIndex() {
		return axisIndex;
	}

	public void setAxisIndex(int axisIndex) {
		this.axisIndex = axisIndex;
	}

	public String getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(String extendedProperties) {
		this.extendedProperties = extendedProperties;
	}
}
