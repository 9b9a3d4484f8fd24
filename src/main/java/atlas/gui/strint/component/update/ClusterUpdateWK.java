/*
 * Adds points to per-cluster drawable sets in one of two ways: one tuple at a time into the
 * cluster chosen by the caller, or by redrawing every member of every cluster after
 * invalidateClusters has been called. Cluster i is drawn into drawable set i, with each member
 * reduced to its x and y attribute values and weight 1. The clusters list and both axis indices
 * must be set before update.
 */
package atlas.gui.strint.component.update;

import atlas.gui.strint.data.Cluster;
import atlas.gui.strint.interfaces.NewTupleUpdater;
import atlas.gui.strint.stream.DrawableStream;

import java.util.ArrayList;

import weka.core.Instance;
import weka.core.Instances;

/**
 * The Cluster Update Model implementation
 */
public class ClusterUpdateWK implements NewTupleUpdater
{
	private ArrayList<Cluster> clusters;
	private int xAxisAttribute;
	private int yAxisAttribute;

	private boolean invalidateClusters;
	private int updatedCluster;

	public ClusterUpdateWK()
	{
		this.xAxisAttribute = -1;
		this.yAxisAttribute = -1;

		this.invalidateClusters = false;
		this.updatedCluster = -1;
	}
	
	public int getUpdatedCluster()
	{
		return this.updatedCluster;
	}
	
	public void setUpdatedCluster(int updatedCluster)
	{
		this.updatedCluster = updatedCluster;
	}

	public void setClusters(ArrayList<Cluster> clusters)
	{
		this.clusters = clusters;
	}

	public void setxAxisAttribute(int xAxisAttribute)
	{
		this.xAxisAttribute = xAxisAttribute;
	}

	public void setyAxisAttribute(int yAxisAttribute)
	{
		this.yAxisAttribute = yAxisAttribute;
	}

	public void invalidateClusters()
	{
		this.invalidateClusters = true;
	}

	/*
	 * (non-Javadoc)
	 * @see atlas.gui.strint.interfaces.NewTupleUpdater#update(java.util.ArrayList, java.util.ArrayList, weka.core.Instance)
	 */
	@Override
	public ArrayList<Instances> update(ArrayList<Instances> drawableInstances,
			ArrayList<DrawableStream> drawableStreams, Instance instance)
	{
		if (this.invalidateClusters)
		{
			// The flag is cleared before redrawing, so one invalidation causes exactly one full
			// redraw.
			this.invalidateClusters = false;

			for (int i = 0; i < this.clusters.size(); i++)
			{
				for (int j = 0; j < this.clusters.get(i).size(); j++)
				{
					Instance current = this.clusters.get(i).getInstance(j);

					double[] instanceValues = new double[2];
					instanceValues[0] = current.value(this.xAxisAttribute);
					instanceValues[1] = current.value(this.yAxisAttribute);

					// Points are appended to whatever the set already holds.
					drawableInstances.get(i).add(new Instance(1, instanceValues));
				}
			}
			
			// On a redraw call the passed tuple itself is not drawn.
			return drawableInstances;
		}
		
		double[] instanceValues = new double[2];
		instanceValues[0] = instance.value(this.xAxisAttribute);
		instanceValues[1] = instance.value(this.yAxisAttribute);

		// updatedCluster must have been set to a valid set index; the default -1 is not one.
		drawableInstances.get(this.updatedCluster).add(new Instance(1, instanceValues));
		
		return drawableInstances;
	}

}
