/*
 * Appends each tuple to every drawable set with its y value blended between the raw value and the
 * running mean of all y values seen for that stream. The blend is weighted by that stream's
 * smoothing factor; x is drawn unchanged.
 */
package atlas.gui.strint.component.update;

import atlas.gui.strint.interfaces.NewTupleUpdater;
import atlas.gui.strint.stream.DrawableStream;

import java.util.ArrayList;

import weka.core.Instance;
import weka.core.Instances;

public class SmoothedUpdate implements NewTupleUpdater
{
	/**
	 * Count of tuples drawn so far. It starts at 1 so that the mean includes the current tuple and
	 * the divisor is never zero.
	 */
	private double drawn;
	private double[] sums;
	private double[] smoothing;

	public SmoothedUpdate(int numberOfStreams, double[] smoothing)
	{
		this.drawn = 1.0;
		this.sums = new double[numberOfStreams];

		for (int i = 0; i < numberOfStreams; i++)
		{
			this.sums[i] = 0.0;
		}

		this.smoothing = smoothing;
	}

	/*
	 * (non-Javadoc)
	 * @see atlas.gui.strint.interfaces.NewTupleUpdater#update(java.util.ArrayList, java.util.ArrayList, weka.core.Instance)
	 */
	@Override
	public ArrayList<Instances> update(ArrayList< Instances> drawableInstances,
			ArrayList<DrawableStream> drawableStreams, Instance instance)
	{
		for (int i = 0; i < drawableInstances.size(); i++)
		{
			Instances instances = drawableInstances.get(i);

			double[] instanceValues = new double[2];
			instanceValues[0] = instance.value(drawableStreams.get(i).getxAxisAttribtuteIndex());

			this.sums[i] += instance.value(drawableStreams.get(i).getyAxisAttribtuteIndex());

			// Example with smoothing 0.5 and y values 4 then 8: the first call gives
			// 0.5*4+0.5*4=4; the second call has mean 12/2=6, giving 0.5*6+0.5*8=7.
			instanceValues[1] = this.smoothing[i] * (this.sums[i] / this.drawn) + (1 - this.smoothing[i])
					* instance.value(drawableStreams.get(i).getyAxisAttribtuteIndex());

			instances.add(new Instance(1, instanceValues));
		}

		this.drawn++;

		return drawableInstances;
	}

}
