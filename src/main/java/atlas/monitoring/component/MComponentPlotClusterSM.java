/*
 * Sets up a cluster view backed by DataCollectorClusterSM from a flat settings array, then
 * forwards comma-separated rows. The constructor adds one attribute per stream block of
 * STREAM_LENGTH entries and takes the x and y columns from the axis tags. It builds the collector
 * with cluster count, window and an optional slide, and sets its delay. AddValue passes each split
 * row to addInstance, and CleanUp disposes the collector.
 */
package atlas.monitoring.component;

import atlas.gui.strint.component.DataCollectorClusterSM;
import atlas.gui.strint.data.SIAttribute;
import atlas.gui.strint.stream.MasterStream;
import atlas.monitoring.tabbedPane.dialog.Plot2DPreferenceDialog;
import atlas.monitoring.tabbedPane.dialog.PlotClusterPreferenceDialog;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;

public class MComponentPlotClusterSM extends MComponent {

	private static final long serialVersionUID = 7238048713878239014L;
	private DataCollectorClusterSM dataCollector;
	private int instanceNumber;

	public MComponentPlotClusterSM(Object[] args) {
		super("MonitoringPlotClusterSM");
		int streamLen = PlotClusterPreferenceDialog.STREAM_LENGTH;

		int streamsNumber = (Integer) args[0];
		int windowSize = (Integer) args[streamLen * streamsNumber + 2];
		int slideSize = (Integer) args[streamLen * streamsNumber + 3];
		int numberOfClusters = (Integer) args[streamLen * streamsNumber + 4];
		int disturbanceLevel = (Integer) args[streamLen * streamsNumber + 5];
		// Settings follow the stream blocks from STREAM_LENGTH*streamsNumber+2: window, slide,
		// cluster count, then delay at offset +6.
		int delay = (Integer) args[streamLen * streamsNumber + 6];

		MasterStream masterStream = new MasterStream((String) args[1], "");
		int xAxisAttributeIndex = -1;
		int yAxisAttributeIndex = -1;

		for (int i = 0; i < streamsNumber; i++) {
			masterStream.addAttribute((SIAttribute) args[streamLen * i + 3]);
			// Axis tags are compared with the 2D plot dialog's names; the last tagged stream per
			// axis wins, and an axis no stream claims stays at -1.
			if (((String) args[streamLen * i + 4])
					.equals(Plot2DPreferenceDialog.axisNames[1])) {
				xAxisAttributeIndex = i;
			} else if (((String) args[streamLen * i + 4])
					.equals(Plot2DPreferenceDialog.axisNames[0])) {
				yAxisAttributeIndex = i;
			}
		}

		// A positive slide size selects the sliding constructor; otherwise the window is used
		// without a slide.
		if (slideSize > 0) {
			dataCollector = new DataCollectorClusterSM(masterStream,
					numberOfClusters, windowSize, slideSize, xAxisAttributeIndex,
					yAxisAttributeIndex, masterStream.getName(),
					JFrame.DISPOSE_ON_CLOSE);
		} else {
			dataCollector = new DataCollectorClusterSM(masterStream,
					numberOfClusters, windowSize, xAxisAttributeIndex,
					yAxisAttributeIndex, masterStream.getName(),
					JFrame.DISPOSE_ON_CLOSE);
		}

		dataCollector.setDelay(delay);

		instanceNumber = 0;
	}

	@Override
	public void AddValue(String data) {
		// String.split drops trailing empty fields, and no counter column is added, so fields must
		// line up with the attributes.
		ArrayList<String> dataList = new ArrayList<String>(Arrays.asList(data
				.split(",")));
		try {
			dataCollector.addInstance(dataList.toArray(new String[0]));
		} catch (Exception e) {
			// A failing row is printed and skipped without stopping the feed.
			e.printStackTrace();
		}
	}

	@Override
	public void CleanUp() {
		dataCollector.dispose();
	}

}
