package atlas.gui.workflow.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

public class ArrowComponent extends JComponent implements Comparable<ArrowComponent> {
	
	
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all arrows; the constructor increments it and gives each arrow its own id.
	 */
	private static int count = 0;
	private int id;
	
	protected static final int NORTH = 0;
	protected static final int NORTHEAST = 1;
	protected static final int EAST = 2;
	protected static final int SOUTHEAST = 3;
	protected static final int SOUTH = 4;
	protected static final int SOUTHWEST = 5;
	protected static final int WEST = 6;
	protected static final int NORTHWEST = 7;
	protected Color color;
	protected int target;
	protected JComponent from; // the box that this arrow points from
	protected JComponent to; // the box that this arrow points to
	protected int fromX, fromY; // the point that this arrow points from
	protected int toX, toY; // the point that this arrow points to
	protected int arrowLength; // the distance between (fromX,fromY) and (toX,toY)
	/**
	 * Arrow shape in component coordinates before the 30-pixel margin is added; paintComponent
	 * shifts it back by 30.
	 */
	protected Shape
		arrow; // the shape object that is this arrow
	/**
	 * Bounds of the two boxes at the last recompute. They let refreshPath skip resizing when
	 * nothing moved.
	 */
	private Rectangle oldFrom = null,oldTo= null;
	private boolean tempDrawState = true;
	
	/**
	 * Largest distance, in pixels, from the arrow's segment at which contains still reports a hit.
	 */
	public static int clickableDistance = 10;
	
	
	/**
	* This creates an arrow that is pointing somewhere.
	* @param from the box that this arrow points from
	* @param to the box that this arrow points to
	* @param state true to connect the centers of the boxes
	*/
	public ArrowComponent(JComponent from, JComponent to, boolean state) {
		id = ++count;
		tempDrawState = state;
		this.from = from;
		this.to = to;
		color = Color.black;
		// Bounds are computed at once, so from and to must be non-null here.
		refreshPath();
	}
	
	
	/**
	* Recompute the size, shape, and location of this arrow by finding the from and to
	* coordinates of this arrow.
	*/
	public void refreshPath () {
		Rectangle f = null, t = null; // get the positions of the from and to boxes
		f = from.getBounds();
		t = to.getBounds();
		if (tempDrawState) { // select the from and to points on the boxes
			fromX = f.x + f.width / 2;
			toX = t.x + t.width / 2;
			fromY = f.y + f.height / 2;
			toY = t.y + t.height / 2;
		} else {
			// attach the end to the left, right, bottom or top side of the target box
			fromX = f.x + f.width / 2;
			// The arrow starts at the source's horizontal centre, 17 pixels below its top.
			fromY = f.y + 17;
			// Target to the right when t.x >= f.x + 32. With f.x = 100 and t.x = 132, 149 <= 149
			// holds, and the end goes a quarter of the way into the target's width.
			if (f.x + 49 <= t.x + 17) {
				toX = t.x + t.width / 4;
				toY = t.y + 17;
			} else if (f.x + 17 >= t.x + 49) {
				toX = t.x + t.width - t.width / 4;
				toY = t.y + 17;
			} else if (f.y >= t.y) {
				toX = t.x + t.width / 2;
				toY = t.y + t.height;
			} else {
				toX = t.x + t.width / 2;
				toY = t.y + 2;
			}
		}
		// Endpoints are always refreshed, but bounds and shape are kept when neither box moved.
		// Without this return, every paint would call setBounds again.
		if (oldFrom != null && oldTo != null && oldFrom.equals(f) && oldTo.equals(t)) {
			//Its still in the same position.
			return;
		}
		
		//It moved, so we need to recompute the arrow
		oldFrom = f;
		oldTo = t;
		
		// Horizontal arrows get a 21-pixel-high strip, 10 pixels either side of the line.
		if (fromY == toY) { // this handles horizontal arrow-drawing
			if (fromX > toX) {
				target = WEST;
				setBounds(toX, toY-10, fromX - toX + 1, 21);
				arrowLength = fromX - toX + 1;
			} else if (fromX < toX) {
				target = EAST;
				setBounds(fromX, fromY-10, toX - fromX + 1, 21);
				arrowLength = toX - fromX + 1;
			} else {
			// Coincident endpoints give zero size and length, and target keeps its previous value.
			setBounds(fromX, fromY, 0, 0);
			arrowLength = 0;
			}
		} else if (fromX == toX) { // and here's the vertical routine
			// fromY == toY was handled above, so here the arrow goes straight up or straight down.
			if (fromY > toY) {
			target = NORTH;
			setBounds(toX-10, toY, 21, fromY - toY + 1);
			arrowLength = fromY - toY + 1;
			} else {
			target = SOUTH;
			setBounds(fromX-10, fromY, 21, toY - fromY + 1);
			arrowLength = toY - fromY + 1;
			}
		} else { // and here's the AT-based slanted arrowdrawing routine
			if (fromX < toX && fromY < toY) {
			target = SOUTHEAST;
			} else if (fromX < toX && fromY > toY) {
			target = NORTHEAST;
			} else if (fromX > toX && fromY > toY) {
			target = NORTHWEST;
			} else if (fromX > toX && fromY < toY) {
			target = SOUTHWEST;
			}
			// The +1 makes the sizes inclusive. For dx = 30 and dy = 40, the size is 31 x 41 and
			// the length is (int) sqrt(961 + 1681) = 51.
			int width = Math.abs(fromX - toX) + 1;
			int height = Math.abs(fromY - toY) + 1;
			setBounds (Math.min(fromX, toX), Math.min(fromY, toY), width, height);
			arrowLength = (int) Math.sqrt(width * width + height * height);
		}
		// Must run before the margin is added, because computeArrow centres the shape on the
		// unenlarged bounds.
		arrow = computeArrow();
		
		Rectangle oldbound = getBounds();
		// A 30-pixel margin on every side keeps the arrowhead and rotated shapes from being
		// clipped; paintComponent translates by 30 to match.
		setBounds(oldbound.x-30, oldbound.y-30, oldbound.width+60, oldbound.height+60);
	}
	
	/**clear the selection of the arrow
	 */
	public void clearSelect(){
		color = Color.black;
		repaint();
	}
	
	/**
	 * @return the current color of the arrow
	 */
	public Color getColorSet(){
		return color;
	}
	
	/**set the selection state of the arrow
	 */
	public void setSelect(){
		color = Color.blue;
		repaint();
	}
	
	/**
	* {@inheritDoc}
	*/
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Recomputing on every paint makes the arrow follow boxes that have moved.
		refreshPath();
		
		if (arrow != null) {
			((Graphics2D)g).setColor(color);
			// Fill in the arrowhead
			((Graphics2D)g).fill(AffineTransform.getTranslateInstance(30.0, 30.0)
			.createTransformedShape(arrow));
		}
	}
	/**
	* If the points on an arrow that are near the user's clicked point, then
	* that arrow has been picked.
	* @param x the horizontal coordinate of the mouse-click
	* @param y the vertical coordinate of the mouse-click
	*/
	public boolean contains(int x, int y) {
		// if the user is, at most, clickableDistance pixels away from the arrow line, that's good enough.
		Line2D lineBetweenEndPoints = new Line2D.Double();
		
		lineBetweenEndPoints.setLine(fromX, fromY, toX, toY);
		
		// ptSegDist measures to the finite segment, so clicks beyond the ends only hit within
		// clickableDistance of an endpoint.
		if (lineBetweenEndPoints.ptSegDist(x,y) <= clickableDistance) {
		return true;
		}
		return false;
	}
	
	/**
	* Compute the arrowhead.
	*
	* @return Shape
	*/
	private Shape computeArrow() {
		Rectangle bounds = getBounds();
		int centerX = bounds.width / 2, centerY = bounds.height / 2;
		Polygon result = new Polygon();
		
		// East-pointing polygon: a 2-pixel shaft, then a head 8 pixels long and 8 pixels wide at
		// its base, centred in the bounds.
		result.addPoint(centerX - arrowLength / 2, centerY - 1);
		result.addPoint(centerX + arrowLength / 2 - 8, centerY - 1);
		result.addPoint(centerX + arrowLength / 2 - 8, centerY - 4);
		result.addPoint(centerX + arrowLength / 2, centerY);
		result.addPoint(centerX + arrowLength / 2 - 8, centerY + 4);
		result.addPoint(centerX + arrowLength / 2 - 8, centerY + 1);
		result.addPoint(centerX - arrowLength / 2, centerY + 1);
		result.addPoint(centerX - arrowLength / 2, centerY - 3);
		
		if (target == EAST)
			return result;
		if (target == WEST)
			return AffineTransform.getRotateInstance(Math.PI, centerX, centerY).createTransformedShape(result);
		if (target == SOUTH)
			return AffineTransform.getRotateInstance(Math.PI / 2, centerX, centerY).createTransformedShape(result);
		if (target == NORTH)
			return AffineTransform.getRotateInstance(3 * Math.PI / 2, centerX, centerY).createTransformedShape(result);
		if (target == SOUTHEAST)
			return AffineTransform.getRotateInstance(Math.atan((double)bounds.height / (double)bounds.width), centerX, centerY).createTransformedShape(result);
		if (target == SOUTHWEST)
			return AffineTransform.getRotateInstance(Math.atan((double)bounds.width / (double)bounds.height) + Math.PI / 2, centerX, centerY).createTransformedShape(result);
		if (target == NORTHWEST)
			return AffineTransform.getRotateInstance(Math.atan((double)bounds.height / (double)bounds.width) + Math.PI, centerX, centerY).createTransformedShape(result);
		
		// In the slanted branch the only remaining direction is NORTHEAST.
		return AffineTransform.getRotateInstance(Math.atan((double)bounds.width / (double)bounds.height) + 3 * Math.PI / 2, centerX, centerY).createTransformedShape(result);
	}
	
	public int compareTo(ArrowComponent arrow) {
		int result = 0;
		
		if (this.id < arrow.getId())
				return -1;
		
		if (this.id > arrow.getId())
			return 1;

		if (this.id == arrow.getId())
			return 0;
		
		
		return result;
	}


	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		
		String s = "";
		s = s + "------> ARROW COMPONENT <--------\n" +
				"id = " + id;
		return s;
	}


	/**
	 * @return the to
	 */
	public JComponent getTo() {
		return to;
	}


	/**
	 * @return the from
	 */
	public JComponent getFrom() {
		return from;
	}
}
