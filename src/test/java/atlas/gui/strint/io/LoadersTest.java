/*
 * Checks the loaders and data collectors by feeding them files or tuples and reading back what
 * their plots hold. Two helpers of MonitoringEngineFrameTest do the reading: plots gives the
 * points of each series by name, and seriesSizes gives how many points each series holds. Windows
 * are disposed after each test and between the two loaders, so each check reads only the plots
 * opened since then.
 */
package atlas.gui.strint.io;

import static atlas.gui.workflow.gui.monitoring.MonitoringEngineFrameTest.disposeAll;
import static atlas.gui.workflow.gui.monitoring.MonitoringEngineFrameTest.plots;
import static atlas.gui.workflow.gui.monitoring.MonitoringEngineFrameTest.seriesSizes;
import static org.junit.Assert.assertEquals;

import atlas.gui.strint.component.DataCollector2D;
import atlas.gui.strint.component.DataCollectorClusterSM;
import atlas.gui.strint.component.DataCollectorClusterWK;
import atlas.gui.strint.component.expire.SimpleExpire;
import atlas.gui.strint.component.update.SimpleUpdate;
import atlas.gui.strint.data.SIAttributeNumeric;
import atlas.gui.strint.data.WekaClustererType;
import atlas.gui.strint.stream.DrawableStream;
import atlas.gui.strint.stream.MasterStream;
import atlas.gui.strint.thread.ClusterThreadBuilder;

import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class LoadersTest {

	/**
	 * Disposes the windows a test opened, so the next test's plot reads start from none.
	 */
	@After
	public void disposeWindows() throws Exception {
		disposeAll();
	}

	@Test
	public void loadersPlotTheirFiles() throws Exception {
		ClusterLoader.main(new String[] { "testData/bankSM_redux.data" });
		// six far-apart rows replayed ten times: one cluster of ten per row
		assertEquals("[[10, 10, 10, 10, 10, 10]]", seriesSizes());
		disposeAll();

		Data2DLoader.main(new String[] { "testData/stocks_DAGM.xml" });
		// the five DAGM rows, the other symbol's row left out
		assertEquals("[low, high, close]", plots().get(0).keySet().toString());
		// Three series of five points, one point for each DAGM row.
		assertEquals("[[5, 5, 5]]", seriesSizes());
	}

	/**
	 * Builds a stream "S" with one numeric attribute per name, in the given order, so column
	 * indexes in the collectors match the tuple positions.
	 */
	private static MasterStream stream(String... attributes) {
		MasterStream stream = new MasterStream("S", "");
		for (String a : attributes) stream.addAttribute(new SIAttributeNumeric(a));
		return stream;
	}

	@Test
	public void clusterSMTakesTheLastColumnAsClusterAndExpiresItsPoints() throws Exception {
		// a window of two tuples, x and y the first two columns
		DataCollectorClusterSM collector = new DataCollectorClusterSM(stream("x", "y", "z", "id"), 2, 2, 0, 1, "S", 2);
		collector.setDelay(0);
		for (String tuple : new String[] { "1,10,7,1", "2,20,7,0", "3,30,7,1" }) collector.addInstance(tuple.split(","));
		// With a window of two, the third tuple expires the first, whose y was 10. The tuples left
		// are (2,20,...,0) in cluster0 and (3,30,...,1) in cluster1.
		assertEquals("[{cluster0=[20.0], cluster1=[30.0]}]", plots().toString());
	}

	@Test
	public void clusterWKKeepsAClusterThatGetsNoTuple() throws Exception {
		List<Throwable> thrown = new Vector<>();
		// Collects exceptions raised only in ClusterThreadBuilder threads, which run outside the
		// test thread and could not fail it otherwise.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { if (t instanceof ClusterThreadBuilder) thrown.add(e); });
		try {
			DataCollectorClusterWK collector = new DataCollectorClusterWK(WekaClustererType.FARTHESTFIRST, stream("x", "y"), 2, 100, 0, 1, "S", 2);
			collector.setRetrainEvery(2);
			collector.setDelay(0);
			// equal tuples all fall in cluster 0; the second builds the model, the fourth starts a retrain
			for (int i = 0; i < 4; i++) collector.addInstance(new String[] { "1", "1" });
			while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ClusterThreadBuilder)) Thread.sleep(50);
			// Once every builder thread has ended, none may have thrown, even though cluster 1 got
			// no tuple.
			assertEquals("[]", thrown.toString());
		} finally {
			// Restores the default handler, so it does not catch errors in later tests.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	@Test
	public void collector2DConnectsThePointsOfEachSeries() throws Exception {
		DataCollector2D collector = new DataCollector2D(stream("x", "y"), 10, "S", new SimpleUpdate(), new SimpleExpire(), 2);
		DrawableStream series = new DrawableStream("s", 0, 1);
		series.setConnectedPoints(true);
		collector.addDrawable(series);
		collector.setDelay(0);
		// the first tuple is only kept in the window, not drawn
		collector.addInstance(new String[] { "1", "10" });
		// Only the plotted tuple is drawn; series "s" takes column 0 as x and column 1 as y, so it
		// holds the single y value 20.
		collector.plotInstance(new String[] { "2", "20" });
		assertEquals("[{s=[20.0]}]", plots().toString());
	}
}
