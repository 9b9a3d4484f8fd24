package atlas.gui.strint.data;

/**
 * Enumeration of Weka clusterers, stores their common and complete name,
 * and notes if they can use binary attributes.
 */
public enum WekaClustererType
{
	/**
	 * className is the fully qualified Weka class and simpleName its short form.
	 */
	EM("weka.clusterers.EM", "EM", true),
	FARTHESTFIRST("weka.clusterers.FarthestFirst", "FarthestFirst", true),
	SIB("weka.clusterers.sIB", "sIB", false),
	SIMPLEKMEANS("weka.clusterers.SimpleKMeans", "SimpleKMeans", true),
	XMEANS("weka.clusterers.XMeans", "XMeans", false);
	
	private final String className;
	private final String simpleName;	
	/**
	 * False for SIB and XMEANS. Check it before passing data that has binary attributes to one of
	 * these.
	 */
	private final boolean canUseBinaryAtts;
	
	WekaClustererType(String className, String simpleName, boolean canUseBinaryAtts)
	{
		this.className = className;
		this.simpleName = simpleName;
		this.canUseBinaryAtts = canUseBinaryAtts;
	}
	
	public String className()
	{
		return this.className;
	}
	
	public String simpleName()
	{
		return this.simpleName;
	}
	
	public boolean canUseBinaryAtts()
	{
		return this.canUseBinaryAtts;
	}
}
