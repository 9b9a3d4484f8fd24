package atlas.gui.strint.stream;

import atlas.gui.strint.data.SIAttribute;

import java.util.ArrayList;

/**
 * A MasterStream defines what types of tuples can be present in a generic DataCollector.
 *
 */
public class MasterStream {

	private String name;
	private String description;
	private ArrayList<SIAttribute> attributes;
	
	public MasterStream(String name, String description){
		this.name = name;
		this.description = description;
		this.attributes = new ArrayList<SIAttribute>();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the internal list itself, so changes to it alter this stream's schema.
	 */
	public ArrayList<SIAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * Position in the list becomes the attribute's index. Duplicate names are accepted.
	 */
	public void addAttribute(SIAttribute attribute){
		this.attributes.add(attribute);		
	}

	
	
}
