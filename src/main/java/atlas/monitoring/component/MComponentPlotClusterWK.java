/*
 * Sets up a cluster view whose algorithm is chosen by position from WekaClustererType, then
 * forwards comma-separated rows. The constructor reads the per-stream blocks and adds each
 * attribute to a MasterStream. It takes x and y columns from the axis tags, builds a
 * DataCollectorClusterWK with cluster count, window and optional slide, then sets the retrain
 * interval and delay. AddValue forwards each split row through addInstance; CleanUp disposes the
 * collector.
 */
package atlas.monitoring.component;

import atlas.gui.strint.component.DataCollectorClusterWK;
import atlas.gui.strint.data.SIAttribute;
import atlas.gui.strint.data.WekaClustererType;
import atlas.gui.strint.stream.MasterStream;
import atlas.monitoring.tabbedPane.dialog.Plot2DPreferenceDialog;
import atlas.monitoring.tabbedPane.dialog.PlotClusterPreferenceDialog;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;

public class MComponentPlotClusterWK extends MComponent {

	private static final long serialVersionUID = 7238048713878239014L;
	private DataCollectorClusterWK dataCollector;
	private int instanceNumber;

	public MComponentPlotClusterWK(Object[] args) {
		super("MonitoringPlotClusterWK");
		int streamLen = PlotClusterPreferenceDialog.STREAM_LENGTH;

		int streamsNumber = (Integer) args[0];
		int windowSize = (Integer) args[streamLen * streamsNumber + 2];
		int slideSize = (Integer) args[streamLen * streamsNumber + 3];
		int numberOfClusters = (Integer) args[streamLen * streamsNumber + 4];
		// Settings follow the stream blocks from STREAM_LENGTH*streamsNumber+2: window, slide,
		// cluster count, retrain interval, delay, and the clusterer index at +8.
		int retrainEvery = (Integer) args[streamLen * streamsNumber + 5];
		int delay = (Integer) args[streamLen * streamsNumber + 6];
		// The clusterer index is matched by position against WekaClustererType.values(); a value
		// outside that range throws before the collector is built.
		int clusterTypeIndex = (Integer) args[streamLen * streamsNumber + 8];

		MasterStream masterStream = new MasterStream((String) args[1], "");
		int xAxisAttributeIndex = -1;
		int yAxisAttributeIndex = -1;

		for (int i = 0; i < streamsNumber; i++) {
			masterStream.addAttribute((SIAttribute) args[streamLen * i + 3]);
			// The last stream tagged per axis wins; an axis with no tagged stream keeps index -1
			// when passed to the collector.
			if (((String) args[streamLen * i + 4])
					.equals(Plot2DPreferenceDialog.axisNames[1])) {
				xAxisAttributeIndex = i;
			} else if (((String) args[streamLen * i + 4])
					.equals(Plot2DPreferenceDialog.axisNames[0])) {
				yAxisAttributeIndex = i;
			}
		}

		System.out.println("Using Clustering: "
				+ WekaClustererType.values()[clusterTypeIndex].simpleName());

		// A slide size of zero or less selects the constructor without a slide.
		if (slideSize > 0) {
			dataCollector = new DataCollectorClusterWK(
					WekaClustererType.values()[clusterTypeIndex], masterStream,
					numberOfClusters, windowSize, slideSize, xAxisAttributeIndex,
					yAxisAttributeIndex, masterStream.getName(),
					JFrame.DISPOSE_ON_CLOSE);
		} else {
			dataCollector = new DataCollectorClusterWK(
					WekaClustererType.values()[clusterTypeIndex], masterStream,
					numberOfClusters, windowSize, xAxisAttributeIndex,
					yAxisAttributeIndex, masterStream.getName(),
					JFrame.DISPOSE_ON_CLOSE);
		}

		// Both settings are applied after construction, before the first row is added.
		dataCollector.setRetrainEvery(retrainEvery);
		dataCollector.setDelay(delay);

		instanceNumber = 0;
	}

	@Override
	public void AddValue(String data) {
		// String.split drops trailing empty fields; the fields must follow the attribute order
		// added above.
		ArrayList<String> dataList = new ArrayList<String>(Arrays.asList(data
				.split(",")));
		try {
			dataCollector.addInstance(dataList.toArray(new String[0]));
		} catch (Exception e) {
			// Errors are printed and swallowed so later rows are still clustered.
			e.printStackTrace();
		}
	}

	@Override
	public void CleanUp() {
		dataCollector.dispose();
	}

}
