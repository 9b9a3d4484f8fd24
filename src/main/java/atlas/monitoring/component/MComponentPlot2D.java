/*
 * Turns a flat settings array into a live 2D plot and feeds it comma-separated rows. The
 * constructor reads one block of STREAM_LENGTH entries per stream and adds each stream's attribute
 * to a MasterStream. It picks the x column, then wires the drawn series, smoothing and window
 * settings into a DataCollector2D. AddValue splits each row, appends a running counter when no x
 * column was chosen, and plots it; CleanUp disposes the collector.
 */
package atlas.monitoring.component;

import atlas.gui.strint.component.DataCollector2D;
import atlas.gui.strint.component.expire.SimpleExpire;
import atlas.gui.strint.component.update.SimpleUpdate;
import atlas.gui.strint.component.update.SmoothedUpdate;
import atlas.gui.strint.data.SIAttribute;
import atlas.gui.strint.data.SIAttributeNumeric;
import atlas.gui.strint.stream.DrawableStream;
import atlas.gui.strint.stream.MasterStream;
import atlas.monitoring.tabbedPane.dialog.Plot2DPreferenceDialog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;

public class MComponentPlot2D extends MComponent {

	private static final long serialVersionUID = 7238048713878239014L;
	private DataCollector2D dataCollector;
	private int instanceNumber;
	/**
	 * Set by the constructor and read by AddValue, so every row gains the counter column that the
	 * added Instance Number attribute expects.
	 */
	boolean useInstanceNumber;

	public MComponentPlot2D(Object[] args) {
		super("MonitoringPlot2D");
		int streamLen = Plot2DPreferenceDialog.STREAM_LENGTH;

		int streamsNumber = (Integer) args[0];
		// Global settings follow the stream blocks; block i starts at STREAM_LENGTH*i+2, so with
		// two streams the window size is at 2*STREAM_LENGTH+2, then slide and delay.
		int windowSize = (Integer) args[streamLen * streamsNumber + 2];
		int slideSize = (Integer) args[streamLen * streamsNumber + 3];
		int delay = (Integer) args[streamLen * streamsNumber + 4];

		MasterStream masterStream = new MasterStream((String) args[1], "");
		useInstanceNumber = true;
		int xAxisAttributeIndex = -1;
		for (int i = 0; i < streamsNumber; i++) {
			masterStream.addAttribute((SIAttribute) args[streamLen * i + 3]);
			// Offset 2 of a block is the axis tag; if several streams carry the x tag, the last
			// one wins.
			if (((String) args[streamLen * i + 4])
					.equals(Plot2DPreferenceDialog.axisNames[1])) {
				xAxisAttributeIndex = i;
				useInstanceNumber = false;
			}
		}

		if (useInstanceNumber) {
			// plotting against instance number if no x axis element was chosen
			xAxisAttributeIndex = streamsNumber;
			masterStream.addAttribute(new SIAttributeNumeric(
					"Instance Number"));
		}

		// A slide size of zero or less selects the constructor without a slide.
		if (slideSize > 0) {
			dataCollector = new DataCollector2D(masterStream, windowSize,
					slideSize, masterStream.getName(),
					new SimpleUpdate(), new SimpleExpire(),
					JFrame.DISPOSE_ON_CLOSE);
		} else {
			dataCollector = new DataCollector2D(masterStream, windowSize,
					masterStream.getName(), new SimpleUpdate(),
					new SimpleExpire(),
					JFrame.DISPOSE_ON_CLOSE);
		}

		dataCollector.setDelay(delay);
		dataCollector.setPlotSlides(true); // we want to see slides

		ArrayList<Double> smoothLevel = new ArrayList<Double>();
		boolean atLeastOneSmoothed = false;
		for (int i = 0; i < streamsNumber; i++) {
			// Only streams tagged axisNames[0] become drawn series, indexed by their attribute
			// position i.
			if (((String) args[streamLen * i + 4])
					.equals(Plot2DPreferenceDialog.axisNames[0])) {
				DrawableStream drawableStream = new DrawableStream(
						(String) args[streamLen * i + 2],
						xAxisAttributeIndex, i);
				drawableStream.setColor((Color) args[streamLen * i + 5]);
				drawableStream.setConnectedPoints((Boolean) args[streamLen * i
						+ 6]);
				smoothLevel.add((Double) args[streamLen * i + 7]);
				if ((Double) args[streamLen * i + 7] > 0)
					atLeastOneSmoothed = true;
				dataCollector.addDrawable(drawableStream);
			}
		}
		double[] smoothLevelVector = new double[smoothLevel.size()];
		for (int i = 0; i < smoothLevel.size(); i++) {
			smoothLevelVector[i] = smoothLevel.get(i);
		}
		// SmoothedUpdate replaces SimpleUpdate only when a drawn stream has a level above zero;
		// levels follow the order of the drawn streams.
		if (atLeastOneSmoothed) {
			dataCollector.setNewTupleUpdater(new SmoothedUpdate(
					streamsNumber, smoothLevelVector));
			System.out.print("Using smoothing: { ");
			for (int i = 0; i < smoothLevel.size(); i++) {
				System.out.print(smoothLevelVector[i] + " ");
			}
			System.out.println("}");
		}

		// The index is either the tagged stream or streamsNumber, the appended Instance Number
		// attribute.
		dataCollector.setxAxisName(masterStream.getAttributes()
				.get(xAxisAttributeIndex).getName());
		dataCollector.setyAxisName("Values");

		instanceNumber = 0;
	}

	@Override
	public void AddValue(String data) {
		// String.split drops trailing empty fields, so "1,2," yields two values.
		ArrayList<String> dataList = new ArrayList<String>(Arrays.asList(data
				.split(",")));
		if (useInstanceNumber) {
			// Example: with instanceNumber 7, "3.2,5.1" becomes ["3.2","5.1","7"]; the counter
			// advances even if plotting then fails.
			dataList.add(Integer.toString(this.instanceNumber));
			this.instanceNumber++;
		}
		try {
			dataCollector.plotInstance(dataList.toArray(new String[0]));
		} catch (Exception e) {
			// Errors are printed and swallowed so one bad row does not stop later rows.
			e.printStackTrace();
		}
	}

	@Override
	public void CleanUp() {
		dataCollector.dispose();
	}

}
