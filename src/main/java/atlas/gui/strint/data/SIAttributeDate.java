package atlas.gui.strint.data;

import java.text.SimpleDateFormat;

import weka.core.Attribute;

/**
 * SIAttributeDate contains an additional dateFormat attribute in addition to
 * the parent's name and type attributes
 */
public class SIAttributeDate extends SIAttribute
{
	private static final long serialVersionUID = -6336903302012300481L;

	/**
	 * A SimpleDateFormat pattern, checked in the constructor.
	 */
	private String dateFormat;

	public SIAttributeDate(String name, String dateFormat)
	{
		super(name);

		// Rejects an invalid date pattern
		new SimpleDateFormat(dateFormat);

		this.dateFormat = dateFormat;

		this.type = AttributeType.DATE;
	}

	@Override
	public AttributeType getType()
	{
		return this.type;
	}

	@Override
	public Attribute getWekaAttribute()
	{
		// Weka's (name, String) constructor creates a date attribute that parses values with this
		// pattern.
		return new Attribute(this.name, this.dateFormat);
	}
}
