package atlas.gui.strint.visualization;

import atlas.gui.strint.component.DataCollector2D;
import atlas.gui.strint.data.Cluster;
import atlas.gui.strint.data.Pair;
import atlas.gui.strint.interfaces.DataCollectorCluster;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws each cluster's centroid in the cluster's colour over the plot and, as the cluster
 * collector's toggles say, the centroid's coordinates, the cluster's size and an ellipse of one
 * standard deviation around the centroid. Centroid i belongs to cluster i.
 */
public class ClusterDefined2D extends UserDefined2D {

	private static final int MARK = 5;

	private DataCollectorCluster dataCollectorCluster;
	// Written by the thread that feeds the plot, read while painting.
	private List<Pair<Double, Double>> centroids = new CopyOnWriteArrayList<Pair<Double, Double>>();

	public ClusterDefined2D(DataCollector2D dataCollector2D, DataCollectorCluster dataCollectorCluster, int xAxisAttribute, int yAxisAttribute) {
		super(dataCollector2D);
		this.dataCollectorCluster = dataCollectorCluster;
	}

	public void addCentroid(Pair<Double, Double> centroid) {
		centroids.add(centroid);
	}

	public void setCentroid(int index, Pair<Double, Double> centroid) {
		centroids.set(index, centroid);
	}

	@Override
	public void paint(Graphics2D g2) {
		// null until the collector has clusters
		ArrayList<Cluster> clusters = dataCollectorCluster.getClusters(this);
		if (clusters == null) {
			return;
		}
		for (int i = 0; i < clusters.size() && i < centroids.size(); i++) {
			Cluster cluster = clusters.get(i);
			double x = centroids.get(i).getLeft();
			double y = centroids.get(i).getRight();
			// an empty cluster has no centroid (NaN)
			if (cluster.size() == 0 || Double.isNaN(x) || Double.isNaN(y)) {
				continue;
			}
			int px = (int) dataCollector.convertToPanelX(x);
			int py = (int) dataCollector.convertToPanelY(y);
			g2.setColor(cluster.getColor());
			g2.drawLine(px - MARK, py, px + MARK, py);
			g2.drawLine(px, py - MARK, px, py + MARK);
			g2.drawOval(px - MARK, py - MARK, 2 * MARK, 2 * MARK);
			if (dataCollectorCluster.isPlotClusterShape()) {
				double rx = Math.abs(dataCollector.convertToPanelX(x + cluster.getXStdDev()) - px);
				double ry = Math.abs(dataCollector.convertToPanelY(y + cluster.getYStdDev()) - py);
				if (!Double.isNaN(rx) && !Double.isNaN(ry)) {
					g2.draw(new Ellipse2D.Double(px - rx, py - ry, 2 * rx, 2 * ry));
				}
			}
			int textY = py - MARK;
			if (dataCollectorCluster.isPlotCentroidCoord()) {
				g2.drawString(String.format("(%.2f, %.2f)", x, y), px + MARK, textY);
				textY -= g2.getFontMetrics().getHeight();
			}
			if (dataCollectorCluster.isPlotClusterSize()) {
				g2.drawString("size " + cluster.size(), px + MARK, textY);
			}
		}
	}
}
