/*
 * Keeps a sliding window of rows from a MasterStream in a Weka Instances set and draws one x/y
 * series per registered DrawableStream in a Weka Plot2D inside its own frame. Construction
 * validates the inputs, builds the master header from the stream's attributes and shows the frame
 * at once. Callers then register series with addDrawable and feed rows. plotInstance adds a row to
 * the master window, lets the new-tuple updater extend the series, trims expired rows, redraws and
 * sleeps; addInstance only adds to and trims the master window. drawableStreams and
 * drawableInstances are parallel lists paired by index.
 */
package atlas.gui.strint.component;

import atlas.gui.strint.data.AttributeType;
import atlas.gui.strint.data.SIAttribute;
import atlas.gui.strint.interfaces.ExpiredTupleUpdater;
import atlas.gui.strint.interfaces.NewTupleUpdater;
import atlas.gui.strint.stream.DrawableStream;
import atlas.gui.strint.stream.MasterStream;
import atlas.gui.strint.visualization.PrePlot2D;
import atlas.gui.strint.visualization.UserDefined2D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JFrame;

import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.gui.visualize.Plot2D;
import weka.gui.visualize.PlotData2D;

public class DataCollector2D {
	private int windowSize;
	private int slideSize;
	private JFrame mainFrame;
	private Plot2D plot2D;
	private String name;
	private String xAxisName;
	private String yAxisName;
	private int width;
	private int height;
	/**
	 * Milliseconds that plotInstance sleeps after each redraw; 100 by default.
	 */
	private int delay;
	private Instances masterInstance;
	/**
	 * Holds one two-attribute series per entry of drawableStreams, at the same index; the updaters
	 * replace this list with the one they return.
	 */
	private ArrayList<Instances> drawableInstances;
	private ExpiredTupleUpdater expireUpdater;
	private NewTupleUpdater newTupleUpdater;
	private MasterStream masterStream;
	private ArrayList<DrawableStream> drawableStreams;
	private StyleCache styleCache;
	private PrePlot2D prePlot2D;

	public DataCollector2D(MasterStream masterStream, int windowSize,
			String name, NewTupleUpdater newTupleUpdater,
			ExpiredTupleUpdater expireUpdater, int closingMode) {
		// A slide of 1 means each row beyond the window drops only the single oldest row.
		init(masterStream, windowSize, 1, name, newTupleUpdater, expireUpdater,
				closingMode);
	}

	public DataCollector2D(MasterStream masterStream, int windowSize,
			int slideSize, String name, NewTupleUpdater newTupleUpdater,
			ExpiredTupleUpdater expireUpdater, int closingMode) {
		init(masterStream, windowSize, slideSize, name, newTupleUpdater,
				expireUpdater, closingMode);
	}

	private void init(MasterStream masterStream, int windowSize, int slideSize,
			String name, NewTupleUpdater newTupleUpdater,
			ExpiredTupleUpdater expireUpdater, int closingMode) {
		// All checks run before any field is set or the frame is created, so a rejected argument
		// leaves no frame on screen. The updaters are not checked: plotInstance needs the
		// new-tuple updater, and trimming needs the expire updater.
		if (masterStream == null) {
			throw new IllegalArgumentException(
					"\"masterStream\" cannot be null");
		}

		if (windowSize < 1) {
			throw new IllegalArgumentException(
					"\"windowSize\" must be positive");
		}

		if (slideSize < 1) {
			throw new IllegalArgumentException("\"slideSize\" must be positive");
		}

		if (name == null) {
			throw new IllegalArgumentException("\"name\" cannot be null");
		}

		if (masterStream.getAttributes() == null
				|| masterStream.getAttributes().size() < 2) {
			throw new IllegalArgumentException(
					"\"attributes\" must be not null "
							+ "and with at least 2 elements");
		}

		/* Fields assignment */
		this.masterStream = masterStream;
		this.windowSize = windowSize;
		this.slideSize = slideSize;
		this.name = name;
		this.drawableInstances = new ArrayList<Instances>();
		this.drawableStreams = new ArrayList<DrawableStream>();
		this.newTupleUpdater = newTupleUpdater;
		this.expireUpdater = expireUpdater;
		this.width = 800;
		this.height = 600;
		this.xAxisName = null;
		this.yAxisName = null;
		this.delay = 100;

		/* Create master instance to store data handled by the plot */
		FastVector wekaAttributes = new FastVector(masterStream.getAttributes()
				.size());
		// Weka attributes follow the stream's attribute order, so index i in values, in the master
		// header and in getAttributes() names the same attribute, which getNextInstance relies on.
		for (SIAttribute attribute : masterStream.getAttributes()) {
			wekaAttributes.addElement(attribute.getWekaAttribute());
		}

		// windowSize is only the initial capacity here; expireTuples is what keeps the window to
		// its length.
		masterInstance = new Instances(masterStream.getName(), wekaAttributes,
				windowSize);

		/* Create auxiliary classes */
		styleCache = new StyleCache();
		plot2D = new Plot2D();
		// PrePlot2D gets both the plot and this collector and is set as the plot's companion; its
		// legend and slide flags are reached through the delegating accessors below.
		prePlot2D = new PrePlot2D(plot2D, this);
		plot2D.setPlotCompanion(prePlot2D);

		/* Create plotting frame */
		mainFrame = new JFrame("WSI Plot");
		mainFrame.setDefaultCloseOperation(closingMode);
		mainFrame.setSize(width, height);
		mainFrame.getContentPane().setLayout(new BorderLayout());
		mainFrame.add(plot2D);
		// Centers the 800x600 frame on screen: on a 1920x1080 screen it goes to (560, 240).
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = mainFrame.getSize().width;
		int h = mainFrame.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		mainFrame.setLocation(x, y);
		mainFrame.setVisible(true);
	}// end init

	public void setUserDefined2D(UserDefined2D userDefined2D) {
		this.prePlot2D.setUserDefined2D(userDefined2D);
	}// end setUserDefined2D

	/**
	 * Both lists are replaced together so their indices stay paired; the master window is left as
	 * it is.
	 */
	public void clearDrawableInstances() {
		this.drawableInstances = new ArrayList<Instances>();
		this.drawableStreams = new ArrayList<DrawableStream>();
	}// end clearDrawableInstances

	/**
	 * Gets the value of name
	 * 
	 * @return the value of name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the value of name
	 * 
	 * @param name
	 *            Value to assign to name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the value of slideSize
	 * 
	 * @return the value of slideSize
	 */
	public int getSlideSize() {
		return this.slideSize;
	}

	/**
	 * Sets the value of slideSize
	 * 
	 * @param slideSize
	 *            Value to assign to slideSize
	 */
	public void setSlideSize(int slideSize) {
		// Unlike init, this has no range check. With 0, a trim removes nothing and the master
		// window grows past windowSize.
		this.slideSize = slideSize;
	}

	/**
	 * Adds a drawable stream and creates the instances to draw for it
	 */
	public void addDrawable(DrawableStream drawableStream) {
		if (masterStream == null) {
			throw new IllegalArgumentException("\"masterStream\" is null");
		}

		// Both axis indices must lie in [0, attribute count - 1]; with three attributes that is 0
		// to 2. The checks run before anything is added, so a rejected stream leaves both lists
		// unchanged.
		if (drawableStream.getxAxisAttribtuteIndex() < 0
				|| drawableStream.getxAxisAttribtuteIndex() > masterStream
						.getAttributes().size() - 1) {
			throw new IllegalArgumentException(
					"xAxisAttribtuteIndex must be in the range [0,"
							+ (masterStream.getAttributes().size() - 1) + "]");
		}

		if (drawableStream.getyAxisAttribtuteIndex() < 0
				|| drawableStream.getyAxisAttribtuteIndex() > masterStream
						.getAttributes().size() - 1) {
			throw new IllegalArgumentException(
					"yAxisAttribtuteIndex must be in the range [0,"
							+ (masterStream.getAttributes().size() - 1) + "]");
		}

		/* List */
		this.drawableStreams.add(drawableStream);

		/* Instance to draw */
		FastVector attributes = new FastVector();
		// The series holds two attributes, x first and then y, taken from the master schema and
		// named "x" and "y": Plot2D takes only plots whose headers equal its first plot's.
		SIAttribute xAxisAttribute = masterStream.getAttributes().get(
				drawableStream.getxAxisAttribtuteIndex());
		SIAttribute yAxisAttribute = masterStream.getAttributes().get(
				drawableStream.getyAxisAttribtuteIndex());
		attributes.addElement(xAxisAttribute.getWekaAttribute().copy("x"));
		attributes.addElement(yAxisAttribute.getWekaAttribute().copy("y"));
		// The series is named after the drawable stream and sized to the window; it starts empty,
		// and plotInstance fills it through the new-tuple updater.
		Instances instances = new Instances(drawableStream.getName(),
				attributes, this.windowSize);
		this.drawableInstances.add(instances);

	}// end addDrawable

	/**
	 * Gets the value of windowSize
	 * 
	 * @return the value of windowSize
	 */
	public int getWindowSize() {
		return windowSize;
	}

	/**
	 * Sets the value of windowSize
	 * 
	 * @param windowSize
	 *            Value to assign to windowSize
	 */
	public void setWindowSize(int windowSize) {
		// Takes effect at the next row. A smaller window is not trimmed at once, since each later
		// row removes only slideSize rows.
		this.windowSize = windowSize;
	}

	/**
	 * Add instance. This method add an instance to masterInstance but doesn't
	 * plot it.
	 * 
	 * @param values
	 */
	public void addInstance(String[] values) throws Exception {
		// The parsed row joins the master window only; nothing is redrawn.
		Instance instance = getNextInstance(masterInstance, values);
		masterInstance.add(instance);
		// Trims once the count exceeds the window: with windowSize 5 and slideSize 2, the sixth
		// row makes 6 rows, 2 are removed and 4 remain.
		if (plot2D != null && masterInstance.numInstances() > windowSize) {
			expireTuples();
		}//end if
	}

	/**
	 * Plot instance. This method add each drawable streams computing the
	 * coordinates. It also deletes expired tuples and performs plot update.
	 */
	public void plotInstance(String[] values) throws Exception {
		// Requires at least one addDrawable call. The check comes before parsing, so a rejected
		// call leaves the master window untouched.
		if (drawableInstances.size() == 0) {
			throw new RuntimeException("There are no drawbale instances");
		}// end if

		Instance instance = getNextInstance(masterInstance, values);
		masterInstance.add(instance);

		// The updater gets every series, their streams and the new master row, and its returned
		// list replaces the field.
		drawableInstances = newTupleUpdater.update(drawableInstances,
				drawableStreams, instance);

		if (plot2D != null && masterInstance.numInstances() > windowSize) {
			expireTuples();
		}//end if

		drawData();
		// Blocks the calling thread for delay milliseconds, which paces how fast rows are drawn.
		Thread.sleep(delay);
	}// end plotInstance

	/* ---------------------------------------------------------- */
	/* PRIVATE METHODS */
	/* ---------------------------------------------------------- */

	private void expireTuples() {
		// On entry the master holds windowSize + 1 rows, so slideSize must not exceed that, or
		// delete(0) runs on an empty set.
		for (int i = 0; i < slideSize; i++) {
			// the oldest tuple is always at the head after each deletion
			masterInstance.delete(0);
			// The expire updater is called once per removed master row, and each returned list
			// replaces the series.
			drawableInstances = expireUpdater.expire(drawableInstances);
		}//endfor
	}//end expireTuples

	private void drawData() {
		// Any exception in a redraw is printed and swallowed, so plotInstance carries on to its
		// sleep and the next row.
		try {

			// The plot is detached and all its plots are dropped, and every series is rebuilt as a
			// fresh PlotData2D on each draw, so the style vectors match the current row counts.
			mainFrame.remove(plot2D);
			plot2D.removeAllPlots();
			for (int i = 0; i < drawableInstances.size(); i++) {
				PlotData2D plotData2D = new PlotData2D(drawableInstances.get(i));
				if (drawableStreams.get(i).isConnectedPoints()) {
					// The connect vector, like the shape vector below, is sized by this series'
					// own count.
					plotData2D.setConnectPoints(styleCache
							.getBooleanVector(drawableInstances.get(i).numInstances()));
				}//end if
				plotData2D.setPlotName(drawableStreams.get(i).getName());
				plotData2D.setCustomColour(drawableStreams.get(i).getColor());
				plotData2D.setShapeType(styleCache.getShapeVector(
						drawableStreams.get(i).getShape(),
						drawableInstances.get(i).numInstances()));
				plotData2D.setXindex(1);
				plotData2D.setYindex(0);
				plot2D.addPlot(plotData2D);
			}//end for

			// These are set after all series are added, so the plot draws attribute 0 ("x") across
			// and attribute 1 ("y") up.
			plot2D.setXindex(0);
			plot2D.setYindex(1);
			// A frame hidden with setVisible(false) is shown again on the next draw.
			if (!mainFrame.isVisible())
				mainFrame.setVisible(true);
			plot2D.repaint();
			// Re-adding the plot and validating lays the frame out again around the rebuilt plot.
			mainFrame.add(plot2D);
			mainFrame.validate();
			mainFrame.repaint();

		} catch (Exception e) {
			e.printStackTrace();
		}//end try-catch
	}//end drawData

	private Instance getNextInstance(Instances instances, String[] values)
			throws ParseException {
		// Converts each text value by the type of the stream attribute at the same index. values
		// needs at least that many entries; any extras are ignored.
		double[] wekaValues = new double[masterStream.getAttributes().size()];
		for (int i = 0; i < masterStream.getAttributes().size(); i++) {
			if (masterStream.getAttributes().get(i).getType() == AttributeType.NUMERIC) {
				// parseDouble throws NumberFormatException on non-numeric text; "3.5" becomes 3.5.
				wekaValues[i] = Double.parseDouble(values[i]);
			} else if (masterStream.getAttributes().get(i).getType() == AttributeType.DATE) {
				// Parsed with the master attribute's date format; a mismatch throws the declared
				// ParseException.
				wekaValues[i] = instances.attribute(i).parseDate(values[i]);
			} else if (masterStream.getAttributes().get(i).getType() == AttributeType.NOMINAL) {
				// Stored as the label's position in the attribute's value list: with labels {low,
				// high}, "high" gives 1.0.
				wekaValues[i] = instances.attribute(i).indexOfValue(values[i]);
			} else if (masterStream.getAttributes().get(i).getType() == AttributeType.STRING) {
				// Stores the index returned by addStringValue, which records the text on the
				// master attribute.
				wekaValues[i] = instances.attribute(i).addStringValue(values[i]);
			}//end if-else
		}//end for
		// The row gets weight 1.0. A type matching none of the four branches leaves 0.0 for that
		// attribute.
		return new Instance(1.0, wekaValues);
	}//end getNextInstance

	/* ---------------------------------------------------------- */
	/* GETTERS / SETTERS / VISIBILITY OVERRIDED METHODS */
	/* ---------------------------------------------------------- */

	public ArrayList<DrawableStream> getDrawableStreams() {
		return drawableStreams;
	}

	public ArrayList<Instances> getDrawableInstances() {
		return drawableInstances;
	}

	public Instances getMasterInstance() {
		return masterInstance;
	}

	public String getxAxisName() {
		return xAxisName;
	}

	public void setxAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	public String getyAxisName() {
		return yAxisName;
	}

	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public int getWidth() {
		// Reads the plot's current width, not the frame's, and keeps it, so a later setHeight
		// sizes the frame with this plot width.
		this.width = this.plot2D.getWidth();
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		this.mainFrame.setSize(this.width, this.height);
	}

	public int getHeight() {
		this.height = this.plot2D.getHeight();
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		this.mainFrame.setSize(this.width, this.height);
	}

	public boolean isPlotSlides() {
		return this.prePlot2D.isPlotSlides();
	}

	public void setPlotSlides(boolean plotSlides) {
		this.prePlot2D.setPlotSlides(plotSlides);
	}

	public boolean isPlotLegend() {
		return this.prePlot2D.isPlotLegend();
	}

	public void setPlotLegend(boolean plotLegend) {
		this.prePlot2D.setPlotLegend(plotLegend);
	}

	public int getDelay() {
		return this.delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setVisible(boolean visible) {
		this.mainFrame.setVisible(visible);
	}

	public void addKeyListener(KeyListener keyListener) {
		// The frame is made focusable so it can receive the key events sent to the listener.
		this.mainFrame.setFocusable(true);
		this.mainFrame.addKeyListener(keyListener);
	}

	public void dispose() {
		this.mainFrame.dispose();
	}

	/**
	 * Delegates to the plot, which maps a data value to its panel coordinate using the current
	 * axes.
	 */
	public double convertToPanelX(double xval) {
		return this.plot2D.convertToPanelX(xval);
	}

	public double convertToPanelY(double yval) {
		return this.plot2D.convertToPanelY(yval);
	}

	public void setExpireUpdater(ExpiredTupleUpdater expireUpdater) {
		this.expireUpdater = expireUpdater;
	}

	public void setNewTupleUpdater(NewTupleUpdater newTupleUpdater) {
		// Used from the next plotInstance call; a null updater makes plotInstance throw at the
		// update step.
		this.newTupleUpdater = newTupleUpdater;
	}

}
