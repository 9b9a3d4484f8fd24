/*
 * Holds the display settings for one plotted series: which two attribute indexes of each tuple
 * give its x and y values, plus its colour, marker shape, whether consecutive points are joined,
 * and line width. The axis indexes are set only by the constructor; everything else has a setter.
 * A new instance starts with no colour, the default shape, unjoined points and a stroke size of 1.
 */
package atlas.gui.strint.stream;

import atlas.gui.strint.visualization.ShapeType;

import java.awt.Color;

public class DrawableStream {

	private String name;
	
	private int xAxisAttribtuteIndex;
	private int yAxisAttribtuteIndex;

	private Color color;
	private ShapeType shape;
	
	private boolean connectedPoints;
	
	private float strokeSize;

	/**
	 * Creates a new DrawableStream object
	 * @param name
	 * @param xAxisAttribtuteIndex
	 * @param yAxisAttribtuteIndex
	 */
	public DrawableStream(String name, int xAxisAttribtuteIndex, int yAxisAttribtuteIndex) {
		this.name = name;
		this.xAxisAttribtuteIndex = xAxisAttribtuteIndex;
		this.yAxisAttribtuteIndex = yAxisAttribtuteIndex;
		// Colour stays null until setColor is called; the loaders assign one from a ColorPicker.
		this.color = null;
		this.shape = ShapeType.DEFAULT_SHAPE;
		this.connectedPoints = false;
		this.strokeSize = 1;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public ShapeType getShape() {
		return shape;
	}

	public void setShape(ShapeType shape) {
		this.shape = shape;
	}

	public boolean isConnectedPoints() {
		return connectedPoints;
	}

	public void setConnectedPoints(boolean connectedPoints) {
		this.connectedPoints = connectedPoints;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}
	
	public int getxAxisAttribtuteIndex() {
		return xAxisAttribtuteIndex;
	}

	public int getyAxisAttribtuteIndex() {
		return yAxisAttribtuteIndex;
	}

	public float getStrokeSize() {
		return strokeSize;
	}

	public void setStrokeSize(float strokeSize) {
		this.strokeSize = strokeSize;
	}

}
