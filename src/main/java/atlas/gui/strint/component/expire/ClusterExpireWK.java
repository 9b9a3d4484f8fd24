package atlas.gui.strint.component.expire;

import atlas.gui.strint.interfaces.DataCollectorCluster;
import atlas.gui.strint.interfaces.ExpiredTupleUpdater;

import java.util.ArrayList;
import java.util.HashMap;

import weka.core.Instance;
import weka.core.Instances;

/**
 * The cluster expire model
 */
public class ClusterExpireWK implements ExpiredTupleUpdater
{
	private Instances masterInstance;
	private DataCollectorCluster dataCollector;

	private HashMap<String, Integer> instanceToClusterMap;

	public ClusterExpireWK(Instances masterInstance, DataCollectorCluster dataCollector,
			HashMap<String, Integer> instanceToClusterMap)
	{
		this.masterInstance = masterInstance;
		this.dataCollector = dataCollector;
		this.instanceToClusterMap = instanceToClusterMap;
	}

	/*
	 * (non-Javadoc)
	 * @see atlas.gui.strint.interfaces.ExpiredTupleUpdater#expire(java.util.ArrayList)
	 */
	@Override
	public ArrayList<Instances> expire(ArrayList<Instances> drawableInstances)
	{
		// The oldest tuple in the master buffer is always at index 0 and is removed at the end of
		// this call.
		Instance instance = this.masterInstance.instance(0);
		int affectedCluster = -1;

		// TODO: Currently, instances having the same values will be considered
		// a match, even if they are not in fact the same object in memory. Should provide each tuple
		// with an ID used for identification.
		if (this.instanceToClusterMap.containsKey(instance.toString()))
		{
			affectedCluster = this.instanceToClusterMap.get(instance.toString());

			this.dataCollector.expireFromCluster(affectedCluster, instance);

			try
			{
				// This drops the cluster's first point instead of searching for the matching one.
				// Each drawable cluster must therefore hold its points in arrival order.
				drawableInstances.get(affectedCluster).delete(0);
			} catch (Exception e)
			{
				// A bad cluster index lands here and is only logged. The master tuple is still
				// removed below.
				System.out.println("[WARN]: affected cluster is invalid [" + affectedCluster + "]");
			}
		} else
		{
			System.out.println("[WARN]: " + instance);
		}
		
		// Runs whether or not the tuple was mapped, so the master buffer shrinks by one on each
		// call.
		this.masterInstance.delete(0);

		return drawableInstances;
	}

}
