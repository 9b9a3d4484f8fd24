/*
 * Describes a numeric attribute by name alone; each getWekaAttribute call builds a new Weka
 * numeric Attribute with that name.
 */
package atlas.gui.strint.data;

import weka.core.Attribute;

/**
 * SIAttributeNumeric contains the same attributes as the parent
 */
public class SIAttributeNumeric extends SIAttribute
{
	private static final long serialVersionUID = 3868272986016616495L;

	public SIAttributeNumeric(String name)
	{
		super(name);

		this.type = AttributeType.NUMERIC;
	}

	@Override
	public AttributeType getType()
	{
		return this.type;
	}

	@Override
	public Attribute getWekaAttribute()
	{
		return new Attribute(this.name);
	}

}
