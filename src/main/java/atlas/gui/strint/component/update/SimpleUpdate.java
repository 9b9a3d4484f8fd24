/*
 * Appends each arriving tuple once to every drawable set, projected onto the x and y attributes of
 * the stream at the same position. drawableStreams must therefore be at least as long as
 * drawableInstances.
 */
package atlas.gui.strint.component.update;

import atlas.gui.strint.interfaces.NewTupleUpdater;
import atlas.gui.strint.stream.DrawableStream;

import java.util.ArrayList;

import weka.core.Instance;
import weka.core.Instances;

public class SimpleUpdate implements NewTupleUpdater
{

	/*
	 * (non-Javadoc)
	 * @see atlas.gui.strint.interfaces.NewTupleUpdater#update(java.util.ArrayList, java.util.ArrayList, weka.core.Instance)
	 */
	@Override
	public ArrayList<Instances> update(ArrayList<Instances> drawableInstances,
			ArrayList<DrawableStream> drawableStreams, Instance instance)
	{
		for (int i = 0; i < drawableInstances.size(); i++)
		{
			Instances instances = drawableInstances.get(i);
			
			double[] instanceValues = new double[2];
			instanceValues[0] = instance.value(drawableStreams.get(i).getxAxisAttribtuteIndex());
			instanceValues[1] = instance.value(drawableStreams.get(i).getyAxisAttribtuteIndex());

			// Weight 1. Appending one point per set per tuple is what lets SimpleExpire remove
			// from the front.
			instances.add(new Instance(1, instanceValues));
		}

		return drawableInstances;
	}

}
