/*
 * Clusters a live stream with a Weka-based SIClusterer and shows the clusters on a DataCollector2D
 * scatter panel. Each incoming row of strings becomes a Weka Instance appended to masterInstance.
 * Once retrainEvery rows are held, an initial model is built in the calling thread. After that,
 * every retrainEvery-th tuple starts a ClusterThreadBuilder that rebuilds the model in the
 * background, while new rows are still assigned with the old model. When that thread reports
 * through setClusterer, buildClusters reassigns every held instance and matches old clusters to
 * new ones, so each displayed colour and name keeps following the same group. masterInstance, the
 * clusters list and instanceToClusterMap are handed to ClusterExpireWK, ClusterUpdateWK and
 * ClusterDefined2D, so those objects work on the same state.
 */
package atlas.gui.strint.component;

import atlas.gui.strint.component.expire.ClusterExpireWK;
import atlas.gui.strint.component.update.ClusterUpdateWK;
import atlas.gui.strint.data.AttributeType;
import atlas.gui.strint.data.Cluster;
import atlas.gui.strint.data.Pair;
import atlas.gui.strint.data.SIAttribute;
import atlas.gui.strint.data.SIClusterer;
import atlas.gui.strint.data.WekaClustererType;
import atlas.gui.strint.interfaces.DataCollectorCluster;
import atlas.gui.strint.stream.DrawableStream;
import atlas.gui.strint.stream.MasterStream;
import atlas.gui.strint.thread.ClusterThreadBuilder;
import atlas.gui.strint.visualization.ClusterDefined2D;
import atlas.gui.strint.visualization.ColorPicker;
import atlas.gui.strint.visualization.ShapeType;

import java.awt.Color;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

public class DataCollectorClusterWK implements DataCollectorCluster
{

  /**
   * Scores how well one old cluster maps onto new cluster number cluster; findMatchingClusters
   * ranks these scores per old cluster.
   */
  private class PctCluster implements Comparable<PctCluster> {

    private double pct;
    private int cluster;

    public PctCluster(double pct, int cluster) {
      this.pct = pct;
      this.cluster = cluster;
    }

    public double getPct() {
      return pct;
    }

    public int getCluster() {
      return cluster;
    }

    // Descending
    @Override
    public int compareTo(PctCluster arg0) {
      // Equal scores compare as 0, so the stable Collections.sort in computeAllPcts keeps tied new
      // clusters in ascending index order.
      int ret = 0;
      if (pct < arg0.getPct())
        ret = 1;
      else if (pct > arg0.getPct())
        ret = -1;
      return ret;
    }

  }

  /**
   * Current model, used to assign every new row; it is replaced only when setClusterer receives a
   * non-null result from the latest thread.
   */
  private SIClusterer clusterer;
  private ArrayList<Cluster> clusters;
  /**
   * Clusters from before the latest rebuild, kept so findMatchingClusters can compare them with
   * the new ones; it is null during the first build.
   */
  private ArrayList<Cluster> previousClusters;
  /**
   * Held instances in arrival order; this is the training set for every rebuild, and the same
   * object is given to ClusterExpireWK and the background thread.
   */
  private Instances masterInstance;
  private MasterStream masterStream;
  private DataCollector2D dataCollector2D;
  private ArrayList<DrawableStream> clusterStreams;
  private ClusterUpdateWK clusterUpdate;
  private ClusterExpireWK clusterExpire;
  private ColorPicker colorPicker;
  private int xAxisAttribute;
  private int yAxisAttribute;
  ClusterThreadBuilder clusterThread;
  /**
   * Set when a background build starts and cleared only by setClusterer for that same thread, so
   * addInstance never starts a second build while one is pending.
   */
  boolean clusterThreadRunning = false;
  private boolean initialModelComputed = false;
  private long startTime;
  /**
   * Keyed by instance.toString(), so two rows with identical values share one key: the later put
   * wins, and one remove clears it for both.
   */
  private HashMap<String, Integer> instanceToClusterMap;
  /**
   * Set to windowSize / 2; it is both the initial-build threshold and the retrain period, so
   * windowSize must be at least 2 to keep the modulo in addInstance defined.
   */
  private int retrainEvery;
  /**
   * Counts every row ever added, unlike masterInstance.numInstances(), and drives the retrain
   * schedule.
   */
  private int totalTuples;
  private int numberOfClusters;
  /**
   * usedColors[i] is the index in clusters of the cluster drawn with colour i and name cluster+i;
   * it starts as the identity mapping and is remapped after each rebuild.
   */
  private int[] usedColors;
  private ClusterDefined2D clusterDefined2D;
  private WekaClustererType clustererType;

  private boolean plotCentroidCoord = true;
  private boolean plotClusterSize = true;
  private boolean plotClusterShape = true;

  public DataCollectorClusterWK(WekaClustererType clustererType,
      MasterStream masterStream, int numberOfClusters, int windowSize,
      int xAxisAttribute, int yAxisAttribute, String name, int closingMode) {
    this.init(clustererType, masterStream, numberOfClusters, windowSize, 1,
        xAxisAttribute, yAxisAttribute, name, closingMode);
  }

  public DataCollectorClusterWK(WekaClustererType clustererType,
      MasterStream masterStream, int numberOfClusters, int windowSize,
      int slideSize, int xAxisAttribute, int yAxisAttribute, String name,
      int closingMode) {
    this.init(clustererType, masterStream, numberOfClusters, windowSize,
        slideSize, xAxisAttribute, yAxisAttribute, name, closingMode);
  }

  private void init(WekaClustererType clustererType, MasterStream masterStream,
      int numberOfClusters, int windowSize, int slideSize,
      int xAxisAttribute, int yAxisAttribute, String name, int closingMode) {
    // The header keeps the stream's attribute order, because getNextInstance fills values by that
    // same index.
    FastVector wekaAttributes = new FastVector(masterStream.getAttributes()
        .size());
    for (SIAttribute attribute : masterStream.getAttributes()) {
      wekaAttributes.addElement(attribute.getWekaAttribute());
    }
    this.masterInstance = new Instances(masterStream.getName(),
        wekaAttributes, windowSize);
    this.masterStream = masterStream;
    this.instanceToClusterMap = new HashMap<String, Integer>(windowSize);
    this.clusterUpdate = new ClusterUpdateWK();
    this.clusterUpdate.setxAxisAttribute(xAxisAttribute);
    this.clusterUpdate.setyAxisAttribute(yAxisAttribute);
    // The expirer gets the same Instances object, this collector and the same map, so the
    // expirations it reports through expireFromCluster act on the state that addInstance fills.
    this.clusterExpire = new ClusterExpireWK(this.masterInstance, this,
        this.instanceToClusterMap);
    this.dataCollector2D = new DataCollector2D(masterStream, windowSize,
        slideSize, name, this.clusterUpdate, this.clusterExpire, closingMode);
    this.dataCollector2D.setxAxisName(masterStream.getAttributes()
        .get(xAxisAttribute).getName());
    this.dataCollector2D.setyAxisName(masterStream.getAttributes()
        .get(yAxisAttribute).getName());
    this.dataCollector2D.setDelay(200);
    this.dataCollector2D.setPlotLegend(false);

    this.dataCollector2D
        .addKeyListener(new ClusterPanelKeyListener(this));
    this.clusterDefined2D = new ClusterDefined2D(this.dataCollector2D, this,
        xAxisAttribute, yAxisAttribute);
    this.dataCollector2D.setUserDefined2D(clusterDefined2D);
    this.clusters = new ArrayList<Cluster>();
    this.clusterStreams = new ArrayList<DrawableStream>();
    this.xAxisAttribute = xAxisAttribute;
    this.yAxisAttribute = yAxisAttribute;
    this.retrainEvery = windowSize / 2;
    this.totalTuples = 0;
    this.numberOfClusters = numberOfClusters;
    // Leaving clusters null makes the first buildClusters see no previous clusters and skip
    // matching; getClusters also returns null until then.
    this.clusters = null;
    this.usedColors = new int[this.numberOfClusters];
    this.clustererType = clustererType;

    for (int i = 0; i < this.numberOfClusters; i++) {
      this.usedColors[i] = i;
    }

    // One (0,0) centroid per cluster is registered up front, so addInstance can later replace each
    // one by index with setCentroid.
    for (int i = 0; i < numberOfClusters; i++) {
      Pair<Double, Double> p = new Pair<Double, Double>(new Double(0), new Double(0));
      clusterDefined2D.addCentroid(p);
    }

    this.clusterer = new SIClusterer(clustererType);

  }


  /**
   * With windowSize 100, retrainEvery is 50. If nothing has expired, rows 1 to 49 are only passed
   * to the panel, and row 50 triggers the first build on 50 instances in this thread. From row 51
   * on, rows are classified, and rows 100, 150 and so on start a background rebuild when none is
   * pending.
   */
  public void addInstance(String[] values) throws Exception {

    Instance instance = this.getNextInstance(this.masterInstance, values);
    this.totalTuples++;

    this.masterInstance.add(instance);

    if (this.masterInstance.numInstances() < this.retrainEvery) {
      this.dataCollector2D.addInstance(values);
      return;
    }

    if (!this.initialModelComputed) {
      startTime = System.currentTimeMillis();
      System.out.println("Clustering " + this.masterInstance.numInstances()
          + " instances");
      this.clusterer.setNumClusters(this.numberOfClusters);
      this.clusterer.buildClusterer(this.masterInstance);

      System.out.println("Clusterer took: "
          + ((System.currentTimeMillis() - startTime)/1000)
          + " sec.");
      this.buildClusters();
      this.initialModelComputed = true;
      this.dataCollector2D.addInstance(values);
      return;
    }

    // The rebuild trains on the current masterInstance, and the new model takes effect only when
    // setClusterer runs.
    if (!this.clusterThreadRunning && this.totalTuples % this.retrainEvery == 0) {
    	this.clusterThread = new ClusterThreadBuilder(this.clustererType, this,
          this.numberOfClusters);
    	this.clusterThread.setData(this.masterInstance);
      this.startTime = System.currentTimeMillis();
      System.out.println("Clustering " + this.masterInstance.numInstances()
          + " instances");
      this.clusterThread.start();
      this.clusterThreadRunning = true;
    }

    // clusterNumber must be a valid index in clusters. buildClusters creates at least
    // numberOfClusters entries, plus any higher index the model returned while rebuilding.
    int clusterNumber = this.clusterer.clusterInstance(instance);
    this.instanceToClusterMap.put(instance.toString(), clusterNumber);
    // Passed again on every row because buildClusters replaces the list object at each rebuild.
    this.clusterUpdate.setClusters(this.clusters);
    this.clusters.get(clusterNumber).addInstance(instance);
    this.clusterUpdate.setUpdatedCluster(clusterNumber);

    // Every centroid is pushed again on each row, read from the current cluster objects.
    for (int i = 0; i < this.numberOfClusters; i++) {
      Pair<Double, Double> centroid = new Pair<Double, Double>(
          this.clusters.get(i).getCentroidX(), this.clusters.get(i).getCentroidY());
      this.clusterDefined2D.setCentroid(i, centroid);
    }

    this.dataCollector2D.plotInstance(values);
  }


  /**
   * Always removes the oldest instance of cluster i, so expirations must arrive in the order
   * instances were added to that cluster. The map entry is dropped only when that instance's text
   * matches the one being expired; otherwise a message is printed and the map is left unchanged.
   */
  @Override
  public void expireFromCluster(int i, Instance instance) {
    Instance toDelete = this.clusters.get(i).removeInstance(0);
    if (toDelete.toString().equals(instance.toString())) {
      instanceToClusterMap.remove(toDelete.toString());
    } else {
      System.out.println("[ERR]: toDelete( " + toDelete + ") != ("
          + instance + ")");
    }
  }

  /**
   * colorPicker is reset at the start of each buildClusters. Each new cluster also gets an
   * X-shaped DrawableStream registered with the panel under the same name and colour.
   */
  private void createNewCluster(int i) {
    Color clusterColor = this.colorPicker.getNextColor();
    Cluster cluster = new Cluster("cluster"+i);
    cluster.setxAxisIndex(this.xAxisAttribute);
    cluster.setyAxisIndex(this.yAxisAttribute);
    cluster.setColor(clusterColor);

    DrawableStream clusterStream = new DrawableStream(cluster.getName(),
        this.xAxisAttribute, this.yAxisAttribute);
    clusterStream.setShape(ShapeType.X_SHAPE);
    clusterStream.setColor(clusterColor);
    this.clusterStreams.add(clusterStream);
    this.dataCollector2D.addDrawable(clusterStream);

    this.clusters.add(cluster);
}

  /**
   * Reassigns every instance in masterInstance with the current model into fresh Cluster objects
   * and rebuilds instanceToClusterMap from scratch. From the second build on, it then recolours
   * the clusters so each colour follows its matching old cluster.
   */
  private void buildClusters() {
    this.colorPicker = new ColorPicker(0);
    this.previousClusters = this.clusters;
    this.clusters = new ArrayList<Cluster>();
    this.instanceToClusterMap.clear();

    int clusterNumber = 0;
    for (int i = 0; i < this.masterInstance.numInstances(); i++) {
      try {
        clusterNumber = this.clusterer.clusterInstance(this.masterInstance.instance(i));
        this.instanceToClusterMap.put(this.masterInstance.instance(i).toString(),
            clusterNumber);
      } catch (Exception e) {
        // If classification throws, clusterNumber keeps the previous instance's value (0 for the
        // first), so the instance is still added to that cluster.
        e.printStackTrace();
      }
      // Creates every missing cluster up to clusterNumber, and at least numberOfClusters even if
      // some get no instance, so a cluster's id always equals its list index.
      while (Math.max(clusterNumber, this.numberOfClusters - 1) > this.clusters.size() - 1) {
        int clusterId = this.clusters.size();
        this.createNewCluster(clusterId);
      }
      this.clusters.get(clusterNumber).addInstance(this.masterInstance.instance(i));
    }

    this.clusterUpdate.invalidateClusters();

    if (this.previousClusters != null) {
      int matchingClusters[] = this.findMatchingClusters();
      for (int i = 0; i < this.numberOfClusters; i++) {
        System.out.println("UsedColors]i]: "+this.usedColors[i]);
        // Example with three clusters: usedColors {0,1,2} with matches {2,0,1} gives {2,0,1}, so
        // colour 0 and the name cluster0 move to new cluster 2. An old cluster that no new cluster
        // accepted maps to -1.
        this.usedColors[i] = matchingClusters[this.usedColors[i]];
      }

      ArrayList<DrawableStream> drawables = this.dataCollector2D.getDrawableStreams();
      for (int i = 0; i < this.numberOfClusters; i++) {
        // The name and colour come from slot i, while the stream and cluster are picked by the
        // mapped index.
        drawables.get(this.usedColors[i]).setName("cluster"+i);
        drawables.get(this.usedColors[i]).setColor(ColorPicker.getColorAt(i));
        this.clusters.get(this.usedColors[i]).setColor(ColorPicker.getColorAt(i));
      }
    }

  }

  /**
   * Called when a background build finishes. A result from any thread other than the last one
   * started is ignored, so a stale model never replaces the current one; a null clusterer (the
   * build failed) keeps the current model.
   */
  public void setClusterer(SIClusterer clusterer, ClusterThreadBuilder thread) {
    if (this.clusterThread == thread) {
      System.out.println("Clusterer took: "
          + ((System.currentTimeMillis() - this.startTime)/1000)
          + " sec.");
      // On a null result the old model is kept, but the clusters are still rebuilt with it over
      // the current instances. The flag is cleared either way, so addInstance can start another
      // build.
      if (clusterer != null) this.clusterer = clusterer;
      this.clusterThreadRunning = false;
      this.dataCollector2D.clearDrawableInstances();
      this.buildClusters();
    } else {
      System.out.println("Unknown thread: " + thread);
    }
  }

  /**
   * Each value is parsed by the type of the attribute at the same index: numbers with
   * Double.parseDouble, dates with Weka's parseDate (which can throw ParseException), nominal
   * labels as their index, and strings as the index returned when the value is added to the
   * header. Any other type leaves 0. values needs at least as many entries as the stream has
   * attributes.
   */
  private Instance getNextInstance(Instances instances, String[] values)
      throws ParseException {
    double wekaValues[] = new double[this.masterStream.getAttributes().size()];
    for (int i = 0; i < this.masterStream.getAttributes().size(); i++) {
      if (this.masterStream.getAttributes().get(i).getType() == AttributeType.NUMERIC) {
        wekaValues[i] = Double.parseDouble(values[i]);
      } else if (this.masterStream.getAttributes().get(i).getType() == AttributeType.DATE) {
        wekaValues[i] = instances.attribute(i).parseDate(values[i]);
      } else if (this.masterStream.getAttributes().get(i).getType() == AttributeType.NOMINAL) {
        wekaValues[i] = instances.attribute(i).indexOfValue(values[i]);
      } else if (this.masterStream.getAttributes().get(i).getType() == AttributeType.STRING) {
        wekaValues[i] = instances.attribute(i).addStringValue(values[i]);
      }
    }

    // Weight 1.0. setDataset only links the instance to the header for attribute lookups; the
    // caller adds it to the set.
    Instance instance = new Instance(1.0, wekaValues);
    instance.setDataset(instances);
    return instance;
  }

  public String clustersToString() {
    StringBuilder sb = new StringBuilder();
    for (Cluster c : this.clusters) {
      sb.append(c + "\n");
    }
    return sb.toString();
  }

  public int getNumberOfClusters() {
    return this.numberOfClusters;
  }

  public int getRetrainEvery() {
    return this.retrainEvery;
  }

  public void setRetrainEvery(int retrainEvery) {
    this.retrainEvery = retrainEvery;
  }

  public int getDelay() {
    return this.dataCollector2D.getDelay();
  }

  public void setDelay(int delay) {
    this.dataCollector2D.setDelay(delay);
  }

  /**
   * Converts a X value to its equivalent panel X value.
   *
   * @param xval
   *            the original X value.
   * @return the X value in panel coordinates.
   */
  public double convertToPanelX(double xval) {
    return this.dataCollector2D.convertToPanelX(xval);
  }

  /**
   * Converts a Y value to its equivalent panel Y value.
   *
   * @param yval
   *            the original Y value.
   * @return the Y value in panel coordinates.
   */
  public double convertToPanelY(double yval) {
    return this.dataCollector2D.convertToPanelY(yval);
  }

  /**
   * Only the ClusterDefined2D created in init gets the list; any other caller gets null.
   */
  @Override
  public ArrayList<Cluster> getClusters(ClusterDefined2D clusterDefined2D) {
    if(clusterDefined2D == this.clusterDefined2D) {
      return this.clusters;
    } else {
      return null;
    }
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
    // Unlike the three flags above, the legend state is kept by the panel.
    this.dataCollector2D.setPlotLegend(!this.dataCollector2D.isPlotLegend());
  }

  @Override
  public boolean isPlotCentroidCoord() {
    return this.plotCentroidCoord;
  }

  @Override
  public boolean isPlotClusterSize() {
    return this.plotClusterSize;
  }

  @Override
  public boolean isPlotClusterShape() {
    return this.plotClusterShape;
  }

  public void dispose() {
    this.dataCollector2D.dispose();
  }

  @Override
  public void setSize(int x, int y) {
    this.dataCollector2D.setWidth(x);
    this.dataCollector2D.setHeight(y);
  }

  /**
   * For each old cluster, reclassifies its instances with the new model and scores every new
   * cluster. Each old cluster's list is sorted best first, and the outer list is indexed like
   * previousClusters.
   */
  private ArrayList<ArrayList<PctCluster>> computeAllPcts() {

    ArrayList<ArrayList<PctCluster>> pcts = new ArrayList<ArrayList<PctCluster>>(this.numberOfClusters);
    int[] clustersHit = new int[this.numberOfClusters];

    for (int i = 0; i < this.previousClusters.size(); i++) {
      for (int j = 0; j < this.numberOfClusters; j++) {
        clustersHit[j] = 0;
      }
      for (int j = 0; j < this.previousClusters.get(i).size(); j++) {
        try {
          clustersHit[clusterer.clusterInstance(this.previousClusters.get(i)
              .getInstance(j))]++;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      ArrayList<PctCluster> clusterPcts = new ArrayList<PctCluster>(this.numberOfClusters);
      for (int j = 0; j < this.numberOfClusters; j++) {
        // A failed classification is not counted, but the full size is still the divisor. An empty
        // old cluster scores 0 rather than NaN, which no new cluster would accept.
        float pct = ((float)clustersHit[j] / (float)Math.max(1, this.previousClusters.get(i).size()))*100;
        // The size term is the same for every entry of one old cluster, so it leaves that
        // cluster's ranking unchanged and only lets larger old clusters win when they compete for
        // the same new cluster. Example: 30 of 40 instances landing in new cluster 2 give 75, then
        // 0.5*75 + 0.5*40 = 57.5.
        pct = (float)(0.5 * pct) + (float)(0.5 * (float)this.previousClusters.get(i).size());
        PctCluster currentPct = new PctCluster(pct, j);
        clusterPcts.add(currentPct);

      }
      Collections.sort(clusterPcts);
      pcts.add(clusterPcts);
    }
    return pcts;
  }

  /**
   * Proposal matching in the style of stable marriage: each free old cluster walks its ranked list
   * and takes the first new cluster whose best accepted score it beats, displacing any old cluster
   * already matched there. Returns, for each old cluster index, its matched new cluster index or
   * -1.
   */
  private int[] findMatchingClusters() {
    int[] matchingClusters = new int[this.numberOfClusters];
    ArrayList<Integer> freeList = new ArrayList<Integer>(this.numberOfClusters);
    double[] maxPct = new double[this.numberOfClusters];
    ArrayList<ArrayList<PctCluster>> allPcts = computeAllPcts();


    for (int i = 0; i < this.numberOfClusters; i++) {
      freeList.add(i);
      maxPct[i] = -1;
      matchingClusters[i] = -1;
    }

    while (!freeList.isEmpty()) {
      Integer currentCluster = freeList.remove(0);
      ArrayList<PctCluster> currentClusterPcts = allPcts.get(currentCluster);
      boolean matchFound = false;
      for (int i = 0; i < currentClusterPcts.size() && !matchFound; i++) {
        PctCluster currentPctCluster = currentClusterPcts.get(i);
        // The comparison is strict, so on equal scores the earlier match stays.
        if (currentPctCluster.getPct() > maxPct[currentPctCluster.getCluster()]) {
          maxPct[currentPctCluster.getCluster()] = currentPctCluster.getPct();
          for (int k = 0; k < matchingClusters.length; k++) {
            if (matchingClusters[k] == currentPctCluster.getCluster()) {
              // The displaced old cluster goes back on the free list and later rescans from its
              // best choice. Because maxPct only rises, it passes over choices it can no longer
              // beat.
              freeList.add(k);
              matchingClusters[k] = -1;
              break;
            }
          }
          matchingClusters[currentCluster] = currentPctCluster.getCluster();
          matchFound = true;
          break;
        }
      }
    }

    return matchingClusters;

  }

}
