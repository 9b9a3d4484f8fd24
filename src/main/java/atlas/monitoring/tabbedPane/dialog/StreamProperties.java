/*
 * Holds one stream's plot settings as a plain mutable bean: a name, attribute type, axis and
 * smooth indices, a color, a connected-points flag and a free-form extended properties string.
 * Each field is read and written through a matching getter and setter, with no checks on the
 * values.
 */
package atlas.monitoring.tabbedPane.dialog;

import java.awt.Color;
import java.io.Serializable;

public class StreamProperties implements Serializable {
	
	private static final long serialVersionUID = 2970278302313713771L;
	
	private String streamName;	

	private int attributeTypeIndex; 

	private int axisIndex; 

	private int smoothIndex; 	

	private Color color; 	

	private String extendedProperties;

	private boolean connected;
	
	/**
	 * Index fields start at -1 rather than 0, so they do not match the first option of any
	 * index-based list; color and extended properties start null.
	 */
	public StreamProperties(String streamName) {
		this.attributeTypeIndex = -1;
		this.axisIndex = -1;
		this.smoothIndex = -1;
		this.color = null;				
		this.connected = false; 
		this.extendedProperties = null;
		this.streamName = streamName;
	}

	
	/**
	 * Leaves extendedProperties at its default null; set it afterward with setExtendedProperties
	 * if needed.
	 */
	public StreamProperties(String streamName, int attributeTypeIndex, int axisIndex, 
			                int smoothIndex, Color color, boolean connected) {
		this.attributeTypeIndex = attributeTypeIndex;
		this.axisIndex = axisIndex;
		this.smoothIndex = smoothIndex;
		this.color = color;
		this.connected = connected;
		
		this.streamName = streamName;
	}

	public String getStreamName() {
		return this.streamName;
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
	
	public int getSmoothIndex() {
		return smoothIndex;
	}
	
	public void setSmoothIndex(int smoothIndex) {
		this.smoothIndex = smoothIndex;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public void setConnected(boolean connected) {
		this.connected = connected;
	}	
	
	public String getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(String extendedProperties) {
		this.extendedProperties = extendedProperties;
	}
}
