/*
 * Describes a string attribute by name; a Weka Attribute given a null value vector is a string
 * attribute.
 */
package atlas.gui.strint.data;

import weka.core.Attribute;
import weka.core.FastVector;

/**
 * SIAttributeString contains the same attributes as the parent
 */
public class SIAttributeString extends SIAttribute
{
	private static final long serialVersionUID = -2980833403299752106L;

	public SIAttributeString(String name)
	{
		super(name);
		this.type = AttributeType.STRING;
	}

	@Override
	public AttributeType getType()
	{
		return this.type;
	}

	@Override
	public Attribute getWekaAttribute()
	{
		// The cast selects the vector constructor rather than the date-format one.
		return new Attribute(this.name, (FastVector) null);
	}
}
