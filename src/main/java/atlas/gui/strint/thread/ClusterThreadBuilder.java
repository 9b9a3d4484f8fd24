package atlas.gui.strint.thread;

import atlas.gui.strint.component.DataCollectorClusterWK;
import atlas.gui.strint.data.SIClusterer;
import atlas.gui.strint.data.WekaClustererType;

import weka.core.Instances;

/**
 * It builds a clusterer in a new thread.
 */
public class ClusterThreadBuilder extends Thread {

    private DataCollectorClusterWK collector;

    private Instances data;


    private int numberOfClusters;



    private WekaClustererType clustererType;



    /**
     * Constructor method.
     * @param clustererType
     * @param collector
     * @param numberOfClusters
     */
    public ClusterThreadBuilder(WekaClustererType clustererType, DataCollectorClusterWK collector, int numberOfClusters) {
        this.collector = collector;
        this.numberOfClusters = numberOfClusters;
        this.clustererType = clustererType;
    }

    /**
     * It sets the data to be used for building the clusterer.
     * @param data the data to be used.
     */
    public void setData(Instances data) {
        // Must be set before start(); run() builds on whatever data is set at that point.
        this.data = data;
    }

    /**
     * It builds the clusterer and notify the DataCollector.
     */
    @Override
    public void run() {

        SIClusterer clusterer = new SIClusterer(this.clustererType);

        try {
            clusterer.setNumClusters(this.numberOfClusters);
            clusterer.buildClusterer(this.data);

        } catch (Exception e) {
            e.printStackTrace();
            clusterer = null;
        }

        // The collector is notified even when building throws, then with null so that it keeps its
        // current model. The thread passes itself so the collector can tell which builder finished.
        collector.setClusterer(clusterer, this);


    }


}
