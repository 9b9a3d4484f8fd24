/*
 * Contract for folding one new instance into the per-stream instance sets to draw, returning the
 * updated sets.
 */
package atlas.gui.strint.interfaces;

import atlas.gui.strint.stream.DrawableStream;

import java.util.ArrayList;

import weka.core.Instance;
import weka.core.Instances;

public interface NewTupleUpdater {

	public ArrayList<Instances> update(ArrayList<Instances> toBeDrawn, ArrayList<DrawableStream> selStreams, Instance instance);

}
