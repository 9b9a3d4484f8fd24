/*
 * Wraps one of five Weka clusterers chosen at construction and forwards building, cluster-count
 * setting and assignment to it, checking the stored type in each method. Only the field for the
 * chosen type is created; the rest stay null and are never touched. The usual order is
 * setNumClusters, then buildClusterer on the training data, then clusterInstance for each new
 * tuple, since Weka reads the cluster count when it builds. Exceptions from Weka pass straight to
 * the caller.
 */
package atlas.gui.strint.data;

import weka.clusterers.EM;
import weka.clusterers.FarthestFirst;
import weka.clusterers.SimpleKMeans;
import weka.clusterers.XMeans;
import weka.clusterers.sIB;
import weka.core.Instance;
import weka.core.Instances;

/**
 * SIClusterer is an abstracted proxy for the framework Weka provides for clustering
 * algorithms.  By using SIClusterer it is easier to specify, use and create clustering
 * algorithms in the application.
 */
public class SIClusterer
{
	private WekaClustererType wekaType;
	private EM em;
	private FarthestFirst ff;
	private sIB sib;
	private SimpleKMeans km;
	private XMeans xm;
	
	public SIClusterer(WekaClustererType wekaType)
	{		
		this.em = null;
		this.ff = null;
		this.sib = null;
		this.km = null;
		this.xm = null;
		
		this.wekaType = wekaType;
		
		// A null type matches no branch, so no clusterer is made and every later call does nothing
		// or returns -1.
		if(wekaType == WekaClustererType.EM)
		{
			this.em = new EM();
		}
		else if(wekaType == WekaClustererType.FARTHESTFIRST)
		{
			this.ff = new FarthestFirst();
		}
		else if(wekaType == WekaClustererType.SIB)
		{
			this.sib = new sIB();
		}
		else if(wekaType == WekaClustererType.SIMPLEKMEANS)
		{
			this.km = new SimpleKMeans();
		}
		else if(wekaType == WekaClustererType.XMEANS)
		{
			this.xm = new XMeans();
		}
	}
	
	public void buildClusterer(Instances data) throws Exception
	{
		if(this.wekaType == WekaClustererType.EM)
		{
			this.em.buildClusterer(data);
		}
		else if(this.wekaType == WekaClustererType.FARTHESTFIRST)
		{
			this.ff.buildClusterer(data);
		}
		else if(this.wekaType == WekaClustererType.SIB)
		{
			this.sib.buildClusterer(data);
		}
		else if(this.wekaType == WekaClustererType.SIMPLEKMEANS)
		{
			this.km.buildClusterer(data);
		}
		else if(this.wekaType == WekaClustererType.XMEANS)
		{
			this.xm.buildClusterer(data);
		}
	}
	
	public void setNumClusters(int n) throws Exception
	{
		if(this.wekaType == WekaClustererType.EM)
		{
			this.em.setNumClusters(n);
		}
		else if(this.wekaType == WekaClustererType.FARTHESTFIRST)
		{
			this.ff.setNumClusters(n);
		}
		else if(this.wekaType == WekaClustererType.SIB)
		{
			this.sib.setNumClusters(n);
		}
		else if(this.wekaType == WekaClustererType.SIMPLEKMEANS)
		{
			this.km.setNumClusters(n);
		}
		else if(this.wekaType == WekaClustererType.XMEANS)
		{
			// XMeans searches a range of cluster counts, so pinning both ends to n fixes the count
			// at n.
			this.xm.setMinNumClusters(n);
			this.xm.setMaxNumClusters(n);
		}
	}
	
	public int clusterInstance(Instance instance) throws Exception
	{
		// -1 is returned when no branch matches.
		int ret = -1;
		
		if(this.wekaType == WekaClustererType.EM)
		{
			ret = this.em.clusterInstance(instance);
		}
		else if(this.wekaType == WekaClustererType.FARTHESTFIRST)
		{
			ret = this.ff.clusterInstance(instance);
		}
		else if(this.wekaType == WekaClustererType.SIB)
		{
			ret = this.sib.clusterInstance(instance);
		}
		else if(this.wekaType == WekaClustererType.SIMPLEKMEANS)
		{
			ret = this.km.clusterInstance(instance);
		}
		else if(this.wekaType == WekaClustererType.XMEANS)
		{
			ret = this.xm.clusterInstance(instance);
		}
		
		return ret;
	}
}
