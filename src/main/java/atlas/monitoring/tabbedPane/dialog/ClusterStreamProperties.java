package atlas.monitoring.tabbedPane.dialog;

import java.io.Serializable;

// SKELETON: issue 7 fills it
public class ClusterStreamProperties implements Serializable {
	public String getStreamName() { throw new UnsupportedOperationException("SKELETON"); }
	public int getAttributeTypeIndex() { throw new UnsupportedOperationException("SKELETON"); }
	public String getExtendedProperties() { throw new UnsupportedOperationException("SKELETON"); }
	public int getAxisIndex() { throw new UnsupportedOperationException("SKELETON"); }
}
