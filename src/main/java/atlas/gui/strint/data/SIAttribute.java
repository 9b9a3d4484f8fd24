package atlas.gui.strint.data;

import java.io.Serializable;

import weka.core.Attribute;

/**
 * The SIAttribute is an abstracted class that acts as a proxy for
 * either of the SIAttributeXXX classes
 */
public abstract class SIAttribute implements Serializable
{
	private static final long serialVersionUID = 2243365981993693432L;

	protected String name;
	/**
	 * Set by each subclass constructor. Subclass getType returns it.
	 */
	protected AttributeType type;

	public SIAttribute(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	public abstract AttributeType getType();

	/**
	 * Each call builds a new Weka Attribute.
	 */
	public abstract Attribute getWekaAttribute();
}
