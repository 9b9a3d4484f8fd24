package atlas.gui.strint.visualization;

import atlas.gui.strint.component.DataCollector2D;
import atlas.gui.strint.data.Pair;
import atlas.gui.strint.interfaces.DataCollectorCluster;

import java.awt.Graphics2D;

// SKELETON: issue 7 fills it
public class ClusterDefined2D extends UserDefined2D {
	public ClusterDefined2D(DataCollector2D dataCollector2D, DataCollectorCluster dataCollectorCluster, int xAxisAttribute, int yAxisAttribute) { super(dataCollector2D); }
	public void addCentroid(Pair<Double, Double> centroid) { throw new UnsupportedOperationException("SKELETON"); }
	public void setCentroid(int index, Pair<Double, Double> centroid) { throw new UnsupportedOperationException("SKELETON"); }
	public void paint(Graphics2D g2) { throw new UnsupportedOperationException("SKELETON"); }
}
