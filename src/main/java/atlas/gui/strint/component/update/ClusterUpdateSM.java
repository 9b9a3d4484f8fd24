/*
 * Draws each arriving tuple as a two-coordinate point in the drawable set of the cluster it was
 * assigned to, and can first move a previously drawn tuple out of its old cluster. The caller sets
 * the target cluster index and, when a tuple changed cluster, the pending delta before calling
 * update. The delta is applied once and then cleared. The stream list is not used here.
 */
package atlas.gui.strint.component.update;

import atlas.gui.strint.data.Pair;
import atlas.gui.strint.interfaces.NewTupleUpdater;
import atlas.gui.strint.stream.DrawableStream;

import java.util.ArrayList;

import weka.core.Instance;
import weka.core.Instances;

/**
 * The Cluster Update Simple Model implementation
 */
public class ClusterUpdateSM implements NewTupleUpdater
{
	private int xAxisAttribute;
	private int yAxisAttribute;

	private int updatedCluster;

	/**
	 * Left is the tuple to remove; right is the index of the drawable set that currently holds its
	 * point.
	 */
	private Pair<Instance, Integer> deltaUpdate;

	public ClusterUpdateSM()
	{
		this.xAxisAttribute = -1;
		this.yAxisAttribute = -1;

		// -1 is not a valid list index, so setUpdatedCluster must be called before the first
		// update.
		this.updatedCluster = -1;

		this.deltaUpdate = null;
	}

	public int getUpdatedCluster()
	{
		return this.updatedCluster;
	}

	public void setUpdatedCluster(int updatedCluster)
	{
		this.updatedCluster = updatedCluster;
	}

	public void setxAxisAttribute(int xAxisAttribute)
	{
		this.xAxisAttribute = xAxisAttribute;
	}

	public void setyAxisAttribute(int yAxisAttribute)
	{
		this.yAxisAttribute = yAxisAttribute;
	}
	
	public void setDeltaUpdate(Pair<Instance, Integer> deltaUpdate)
	{
		this.deltaUpdate = deltaUpdate;
	}

	/*
	 * (non-Javadoc)
	 * @see atlas.gui.strint.interfaces.NewTupleUpdater#update(java.util.ArrayList, java.util.ArrayList, weka.core.Instance)
	 */
	@Override
	public ArrayList<Instances> update(ArrayList<Instances> drawableInstances,
			ArrayList<DrawableStream> drawableStreams, Instance instance)
	{
		// Remove the instance given by the pending delta update from its cluster
		if (this.deltaUpdate != null)
		{
			Instances toUpdate = drawableInstances.get(this.deltaUpdate.getRight());
			// A drawn point holds only the two plotted coordinates, as added below.
			String toRemove = new Instance(1, new double[] { this.deltaUpdate.getLeft().value(this.xAxisAttribute),
					this.deltaUpdate.getLeft().value(this.yAxisAttribute) }).toString();
			
			for(int i = 0; i < toUpdate.numInstances(); i++)
			{
				if(toRemove.equals(toUpdate.instance(i).toString()))
				{
					toUpdate.delete(i);
					// Stops after the first match, so only one of several points with the same
					// coordinates is removed.
					break;
				}
			}
			
			this.deltaUpdate = null;
		}

		double[] instanceValues = new double[2];
		instanceValues[0] = instance.value(this.xAxisAttribute);
		instanceValues[1] = instance.value(this.yAxisAttribute);

		drawableInstances.get(this.updatedCluster).add(new Instance(1, instanceValues));

		return drawableInstances;
	}

}
