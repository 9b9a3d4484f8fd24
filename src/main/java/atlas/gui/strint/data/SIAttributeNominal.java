/*
 * Describes a nominal attribute by name and an ordered label list. The list is copied into a Weka
 * vector, which is used to build a fresh Weka Attribute on each request.
 */
package atlas.gui.strint.data;

import java.util.ArrayList;

import weka.core.Attribute;
import weka.core.FastVector;

/**
 * SIAttributeNominal holds the labels of a nominal attribute in addition to
 * the parent's name and type attributes
 */
public class SIAttributeNominal extends SIAttribute
{
	private static final long serialVersionUID = 6951810100603064758L;

	private FastVector labels;

	public SIAttributeNominal(String name, ArrayList<String> labels) throws IllegalArgumentException
	{
		super(name);

		// A null list is rejected here; an empty one is accepted as is.
		if (labels == null)
		{
			throw new IllegalArgumentException("\"labels\" cannot be null.");
		}

		this.labels = new FastVector(labels.size());
		for (String label : labels)
		{
			this.labels.addElement(label);
		}

		this.type = AttributeType.NOMINAL;
	}

	@Override
	public AttributeType getType()
	{
		return this.type;
	}

	@Override
	public Attribute getWekaAttribute()
	{
		return new Attribute(this.name, this.labels);
	}
}
