/*
 * Drops the first, oldest point from every drawable set, mirroring the one point per set that the
 * simple updater appends for each arriving tuple.
 */
package atlas.gui.strint.component.expire;

import atlas.gui.strint.interfaces.ExpiredTupleUpdater;

import java.util.ArrayList;

import weka.core.Instances;

public class SimpleExpire implements ExpiredTupleUpdater
{

	/*
	 * (non-Javadoc)
	 * @see atlas.gui.strint.interfaces.ExpiredTupleUpdater#expire(java.util.ArrayList)
	 */
	@Override
	public ArrayList<Instances> expire(ArrayList<Instances> drawableInstances)
	{
		for(Instances instances : drawableInstances)
		{
			instances.delete(0);
		}
		
		return drawableInstances;
	}

}
