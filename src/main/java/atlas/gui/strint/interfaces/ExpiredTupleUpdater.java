package atlas.gui.strint.interfaces;

import java.util.ArrayList;

import weka.core.Instances;

/**
 * Interface that allows to update the current view when a set of elements
 * expires from the stream
 */
public interface ExpiredTupleUpdater {

	/**
	 * Takes the current per-stream instance sets and returns the sets to draw after expiry.
	 */
	public ArrayList<Instances> expire(ArrayList<Instances> tuples);

}
