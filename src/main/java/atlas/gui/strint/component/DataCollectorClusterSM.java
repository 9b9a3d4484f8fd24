package atlas.gui.strint.component;

import atlas.gui.strint.component.expire.ClusterExpireSM;
import atlas.gui.strint.component.update.ClusterUpdateSM;
import atlas.gui.strint.data.AttributeType;
import atlas.gui.strint.data.Cluster;
import atlas.gui.strint.data.Pair;
import atlas.gui.strint.data.SIAttribute;
import atlas.gui.strint.interfaces.DataCollectorCluster;
import atlas.gui.strint.stream.DrawableStream;
import atlas.gui.strint.stream.MasterStream;
import atlas.gui.strint.visualization.ClusterDefined2D;
import atlas.gui.strint.visualization.ColorPicker;
import atlas.gui.strint.visualization.ShapeType;

import java.awt.Color;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

public class DataCollectorClusterSM implements DataCollectorCluster {

	private ArrayList<Cluster> clusters;
	private Instances masterInstance;
	private MasterStream masterStream;
	private DataCollector2D dataCollector2D;
	private ArrayList<DrawableStream> clusterStreams;
	private ClusterUpdateSM clusterUpdate;
	private ClusterExpireSM clusterExpire;
	private ColorPicker colorPicker;
	private int xAxisAttribute;
	private int yAxisAttribute;
	private HashMap<String, Integer> instanceToClusterMap;
	private int totalTuples;
	private int numberOfClusters;
	private int[] usedColors;
	private ClusterDefined2D clusterDefined2D;
	private boolean plotCentroidCoord = true;
	private boolean plotClusterSize = true;
	private boolean plotClusterShape = true;

	public DataCollectorClusterSM(MasterStream masterStream, int numberOfClusters, int windowSize, int xAxisAttribute, int yAxisAttribute, String name, int closingMode) {
		// Uses a slide size of 1.
		init(masterStream, numberOfClusters, windowSize, 1, xAxisAttribute, yAxisAttribute, name, closingMode);
	}

	public DataCollectorClusterSM(MasterStream masterStream, int numberOfClusters, int windowSize, int slideSize, int xAxisAttribute, int yAxisAttribute, String name, int closingMode) {
		init(masterStream, numberOfClusters, windowSize, slideSize, xAxisAttribute, yAxisAttribute, name, closingMode);
	}

	private void init(MasterStream masterStream, int numberOfClusters, int windowSize, int slideSize, int xAxisAttribute, int yAxisAttribute, String name, int closingMode) {
		// set the instance attributes from the master data stream
		FastVector wekaAttributes = new FastVector(masterStream.getAttributes().size());
		for(SIAttribute attribute : masterStream.getAttributes()) {
			wekaAttributes.addElement(attribute.getWekaAttribute());
		}

		// create the master instance that from which all cluster instances will orient from
		this.masterInstance = new Instances(masterStream.getName(), wekaAttributes, windowSize);
		this.masterStream = masterStream;
		// mapping of values to clusters to allow for delta updates
		this.instanceToClusterMap = new HashMap<String, Integer>(windowSize); 

		// setup the cluster update module
		this.clusterUpdate = new ClusterUpdateSM();
		this.clusterUpdate.setxAxisAttribute(xAxisAttribute);
		this.clusterUpdate.setyAxisAttribute(yAxisAttribute);

		// setup the cluster expire module
		this.clusterExpire = new ClusterExpireSM(this.masterInstance, this, this.instanceToClusterMap);
		this.clusterExpire.setxAxisAttribute(xAxisAttribute);
		this.clusterExpire.setyAxisAttribute(yAxisAttribute);

		// plot the instances via this main window
		this.dataCollector2D = new DataCollector2D(masterStream, windowSize, slideSize, name, clusterUpdate, clusterExpire, closingMode);
		this.dataCollector2D.setxAxisName(masterStream.getAttributes().get(xAxisAttribute).getName());
		this.dataCollector2D.setyAxisName(masterStream.getAttributes().get(yAxisAttribute).getName());
		this.dataCollector2D.setDelay(200);
		this.dataCollector2D.setPlotLegend(false);
		this.dataCollector2D.addKeyListener(new ClusterPanelKeyListener(this));

		// This needs dataCollector2D already built, because it registers itself there as the
		// user-defined drawable.
		this.clusterDefined2D = new ClusterDefined2D(this.dataCollector2D, this, xAxisAttribute, yAxisAttribute);
		this.dataCollector2D.setUserDefined2D(this.clusterDefined2D);

		this.clusters = new ArrayList<Cluster>();
		this.clusterStreams = new ArrayList<DrawableStream>();
		this.xAxisAttribute = xAxisAttribute;
		this.yAxisAttribute = yAxisAttribute;
		this.totalTuples = 0;
		this.numberOfClusters = numberOfClusters;
		this.clusters = new ArrayList<Cluster>(numberOfClusters);
		this.usedColors = new int[this.numberOfClusters];

		// create and initialize the clusters
		this.colorPicker = new ColorPicker(0);
		for(int i=0; i<this.numberOfClusters; i++) {
			// This must run after dataCollector2D exists, since each new cluster stream is added
			// to it.
			createNewCluster(i);
			this.usedColors[i] = i;
		}

		// initiate an arraylist for the cluster centroids
		for(int i=0; i<numberOfClusters; i++) {
			Pair<Double,Double> p = new Pair<Double, Double>(new Double(0.0), new Double(0.0));
			this.clusterDefined2D.addCentroid(p);
		}
	}

	public void addInstance(String[] values) throws Exception {
		Instance instance = getNextInstance(this.masterInstance, values);
		String key = instance.toString();	

		// get the cluster number, the last attribute, and check for duplicates
		int clusterNumber = Integer.parseInt(values[this.masterStream.getAttributes().size() - 1]);
		// if this is an update, remove the old instance from the cluster
		if(instanceToClusterMap.containsKey(key)) {
			int oldClusterNumber = instanceToClusterMap.get(key).intValue();
			System.out.printf("Found a delta update, [%d] -> [%d] for (%s)\n", oldClusterNumber, clusterNumber, key);
			int i = 0;
			// Only the first stored instance whose string matches is removed. If none matches, the
			// old cluster keeps its contents and nothing is reported.
			for(Instance toRemove : clusters.get(oldClusterNumber).getInstances()) {
				if(key.equals(toRemove.toString())) {
					// remove the instance from the cluster
					clusters.get(oldClusterNumber).removeInstance(i);
					break;
				}
				i++;
			}
			// remove the instance from the stream
			clusterUpdate.setDeltaUpdate(new Pair<Instance,Integer>(instance, oldClusterNumber));
		}else {
			this.masterInstance.add(instance);
			totalTuples++;
		}

		// get the cluster location and add the instance to it
		// add the updated instance to the mapping
		this.instanceToClusterMap.put(key, clusterNumber);
		// add the new instance to the cluster
		clusters.get(clusterNumber).addInstance(instance);
		this.clusterUpdate.setUpdatedCluster(clusterNumber);

		// set the centroids for this cluster
		for(int i=0; i<numberOfClusters; i++) {
			Pair<Double,Double> centroid = new Pair<Double, Double>(clusters.get(i).getCentroidX(), clusters.get(i).getCentroidY());
			this.clusterDefined2D.setCentroid(i, centroid);
		}
		// update the drawance as well
		this.dataCollector2D.plotInstance(values);
	}

	@Override
	public void expireFromCluster(int i, Instance instance) {
		boolean deleted = false;
		// remove the instance from the cluster
		ArrayList<Instance> clusterInstances = this.clusters.get(i).getInstances();
		for(int j=0; j<clusterInstances.size(); j++) {
			Instance current = clusterInstances.get(j);
			// Matching uses the string form, the same rule addInstance uses for keys.
			if(current.toString().equals(instance.toString())) { // found an equal instance
				clusters.get(i).removeInstance(j);
				deleted = true;
				break;
			}
		}
		// The map entry is dropped only when the instance was found in cluster i.
		if(deleted) {
			// remove the map item
			this.instanceToClusterMap.remove(instance.toString());		
		}else {
			System.out.println("[ERR]: instance (" + instance + " is not in cluster " + i);
		}
	}

	private void createNewCluster(int i) {
		Color clusterColor = this.colorPicker.getNextColor();
		// create a new cluster
		Cluster cluster = new Cluster("cluster" + i);
		cluster.setxAxisIndex(xAxisAttribute);
		cluster.setyAxisIndex(yAxisAttribute);
		cluster.setColor(clusterColor);

		// and the cluster drawable
		DrawableStream clusterStream = new DrawableStream(cluster.getName(), xAxisAttribute, yAxisAttribute);
		clusterStream.setShape(ShapeType.X_SHAPE);
		clusterStream.setColor(clusterColor);

		this.clusterStreams.add(clusterStream);
		this.dataCollector2D.addDrawable(clusterStream);
		this.clusters.add(cluster);
	}

	private Instance getNextInstance(Instances instances, String[] values) throws ParseException {
		// create the instance attr
		double[] wekaValues = new double[this.masterStream.getAttributes().size() - 1];
		// The loop covers every attribute except the last, matching the array length of size - 1.
		for(int i=0; i<this.masterStream.getAttributes().size() - 1; i++) {
			// determine the type as provided by the data prep step
			if(this.masterStream.getAttributes().get(i).getType() == AttributeType.NUMERIC) {
				wekaValues[i] = Double.parseDouble(values[i]);
			}else if(this.masterStream.getAttributes().get(i).getType() == AttributeType.DATE) {
				// A date that does not fit the attribute's format throws ParseException out of
				// addInstance.
				wekaValues[i] = instances.attribute(i).parseDate(values[i]);			
			}else if(this.masterStream.getAttributes().get(i).getType() == AttributeType.NOMINAL) {
				// Weka's indexOfValue returns -1 for a label the nominal attribute does not
				// declare.
				wekaValues[i] = instances.attribute(i).indexOfValue(values[i]);
			}else if(this.masterStream.getAttributes().get(i).getType() == AttributeType.STRING) {
				// A string value is added to the attribute's value list, and its index is stored.
				wekaValues[i] = instances.attribute(i).addStringValue(values[i]);		
			}
		}

		Instance instance = new Instance(1.0, wekaValues);
		instance.setDataset(instances);

		return instance;
	}

	public String clustersToString() {
		StringBuilder sb = new StringBuilder();
		for(Cluster c : this.clusters) {
			sb.append(c).append("\n");
		}
		return sb.toString();
	}

	/**
	 * @return the numberOfClusters
	 */
	public int getNumberOfClusters() {
		return numberOfClusters;
	}

	public int getDelay() {
		return this.dataCollector2D.getDelay();
	}

	public void setDelay(int delay) {
		this.dataCollector2D.setDelay(delay);
	}

	public double convertToPanelX(double xval) {
		return this.dataCollector2D.convertToPanelX(xval);
	}

	public double convertToPanelY(double yval) {
		return this.dataCollector2D.convertToPanelY(yval);
	}

	/**
	 * @return the clusters, or null if the caller is not this collector's cluster drawable
	 */
	@Override
	public ArrayList<Cluster> getClusters(ClusterDefined2D clusterDefined2D) {
		// The list is handed out only to this collector's own drawable, compared by reference. Any
		// other caller gets null.
		if(clusterDefined2D == this.clusterDefined2D)
			return this.clusters;
		else
			return null;
	}

	@Override
	public void toggleCentroidCoord() {
		this.plotCentroidCoord = !this.plotCentroidCoord;
	}

	@Override
	public void toggleClusterSize() {
		this.plotClusterSize = !this.plotClusterSize;
	}

	@Override
	public void toggleClusterShape() {
		this.plotClusterShape = !this.plotClusterShape;
	}

	@Override
	public void toggleDrawLegend() {
		this.dataCollector2D.setPlotLegend(!this.dataCollector2D.isPlotLegend());
	}

	/**
	 * @return the plotCentroidCoord
	 */
	@Override
	public boolean isPlotCentroidCoord() {
		return plotCentroidCoord;
	}

	/**
	 * @return the plotClusterSize
	 */
	@Override
	public boolean isPlotClusterSize() {
		return plotClusterSize;
	}

	/**
	 * @return the plotClusterShape
	 */
	@Override
	public boolean isPlotClusterShape() {
		return plotClusterShape;
	}

	public void dispose() {
		this.dataCollector2D.dispose();
	}

	/**
	 * Sets the size of the underlying drawing frame
	 */
	@Override
	public void setSize(int x, int y) {
		this.dataCollector2D.setWidth(x);
		this.dataCollector2D.setHeight(y);
	}

}
