/*
 * Expires the oldest buffered tuple from a clustered plot. It looks up the tuple's cluster by the
 * tuple's string form, tells the data collector to drop the tuple from that cluster, and removes
 * one matching two-coordinate point from that cluster's drawable set. The head of the master
 * buffer is removed whatever happens, so each call consumes exactly one tuple. The axis setters
 * must be given the same attribute indices used when the points were drawn, or no drawn point will
 * match.
 */
package atlas.gui.strint.component.expire;

import atlas.gui.strint.interfaces.DataCollectorCluster;
import atlas.gui.strint.interfaces.ExpiredTupleUpdater;

import java.util.ArrayList;
import java.util.HashMap;

import weka.core.Instance;
import weka.core.Instances;

/**
 * The Cluster Expiry Simple Model object used for when tuples slide out of the
 * active buffer.
 */
public class ClusterExpireSM implements ExpiredTupleUpdater
{
	private Instances masterInstance;
	private DataCollectorCluster dataCollector;

	/**
	 * Keyed by the whole tuple's toString, so tuples with identical values share one entry and are
	 * treated as the same tuple.
	 */
	private HashMap<String, Integer> instanceToClusterMap;

	private int xAxisAttribute;
	private int yAxisAttribute;

	public ClusterExpireSM(Instances masterInstance, DataCollectorCluster dataCollector,
			HashMap<String, Integer> instanceToClusterMap)
	{
		this.masterInstance = masterInstance;
		this.dataCollector = dataCollector;
		this.instanceToClusterMap = instanceToClusterMap;
	}

	public void setxAxisAttribute(int xAxisAttribute)
	{
		this.xAxisAttribute = xAxisAttribute;
	}

	public void setyAxisAttribute(int yAxisAttribute)
	{
		this.yAxisAttribute = yAxisAttribute;
	}
	
	/*
	 * (non-Javadoc)
	 * @see atlas.gui.strint.interfaces.ExpiredTupleUpdater#expire(java.util.ArrayList)
	 */
	@Override
	public ArrayList<Instances> expire(ArrayList<Instances> drawableInstances)
	{
		// Index 0 holds the oldest tuple in the master buffer.
		Instance instance = this.masterInstance.instance(0);
		int affectedCluster = -1;

		if (this.instanceToClusterMap.containsKey(instance.toString()))
		{
			affectedCluster = this.instanceToClusterMap.get(instance.toString());

			this.dataCollector.expireFromCluster(affectedCluster, instance);

			try
			{
				// A drawn point holds only the two plotted coordinates (see ClusterUpdateSM).
				String toDelete = new Instance(1, new double[] { instance.value(this.xAxisAttribute),
						instance.value(this.yAxisAttribute) }).toString();
				boolean deleted = false;
				Instances affectedInstances = drawableInstances.get(affectedCluster);
				// Only the first point whose values match is deleted, so of two points drawn at
				// the same coordinates one survives.
				for (int i = 0; i < drawableInstances.get(affectedCluster).numInstances(); i++)
				{
					if (affectedInstances.instance(i).toString().equals(toDelete))
					{
						affectedInstances.delete(i);
						deleted = true;
						break;
					}
				}
				if (!deleted)
				{
					System.out.println("[ERR]: " + instance);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			System.out.println("[WARN]: " + instance);
		}
		
		this.masterInstance.delete(0);

		return drawableInstances;
	}

}
