/*
 * Contract for a cluster view that removes an expired instance from the cluster at a given index,
 * and toggles and reports which cluster features and the legend are drawn. It also returns the
 * clusters for a 2D layout and sets the view size.
 */
package atlas.gui.strint.interfaces;

import atlas.gui.strint.data.Cluster;
import atlas.gui.strint.visualization.ClusterDefined2D;

import java.util.ArrayList;

import weka.core.Instance;

public interface DataCollectorCluster {

	public void expireFromCluster(int index, Instance instance);

	public void toggleCentroidCoord();

	public void toggleClusterSize();

	public void toggleClusterShape();

	public void toggleDrawLegend();
	
	public boolean isPlotCentroidCoord() ;
	
	public boolean isPlotClusterSize();
	
	public boolean isPlotClusterShape() ;
	
	public ArrayList<Cluster> getClusters(ClusterDefined2D clusterDefined);
	
	public void setSize(int width, int height);

}
