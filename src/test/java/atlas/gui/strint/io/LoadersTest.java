package atlas.gui.strint.io;

import static atlas.gui.workflow.gui.monitoring.MonitoringEngineFrameTest.disposeAll;
import static atlas.gui.workflow.gui.monitoring.MonitoringEngineFrameTest.plots;
import static atlas.gui.workflow.gui.monitoring.MonitoringEngineFrameTest.seriesSizes;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class LoadersTest {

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
		assertEquals("[[5, 5, 5]]", seriesSizes());
	}
}
