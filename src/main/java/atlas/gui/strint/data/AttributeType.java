/*
 * Four Weka attribute kinds, each with a fixed code from 1 to 4 returned by index().
 */
package atlas.gui.strint.data;

/**
 * Enumeration of Weka attribute types
 */
public enum AttributeType
{
	NUMERIC(1), DATE(2), NOMINAL(3), STRING(4);

	private final int index;

	AttributeType(int index)
	{
		this.index = index;
	}

	public int index()
	{
		return this.index;
	}
}
