package atlas.gui.workflow.logic;

import atlas.gui.workflow.utility.Couple;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity with a list of (O1, O2) field couples and a source string.
 */
public class DataEntity extends AbstractEntity {
	
	private static final long serialVersionUID = 1L;
	protected List<Couple<String, String>> fields;
	protected String source;
	
	/**
	 * The no-argument and name constructors start with an empty field list. The third constructor
	 * stores the given list as passed.
	 */
	public DataEntity(){
		fields = new ArrayList<Couple<String, String>>(); 
		source = "";
	}
	
	public DataEntity(String nameTable, String source){
	    super(nameTable);
	    fields = new ArrayList<Couple<String, String>>();
	    this.source = source;
	}
	
	public DataEntity(
			String nameTable,
			List<Couple<String, String>> fields,
			String source) {
	    super(nameTable);
	    this.fields = fields;
	    this.source = source;
	}
	
	/**
	 * @param stringRepresentation: TODO this method is yet incomplete and must be extended 
	 */
	@Override
	public void setStringRepresentation(String stringRepresentation){
		// Only the superclass copy of the text is updated here; fields and source are not parsed
		// from it.
		super.setStringRepresentation(stringRepresentation);
	}
	
	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the fields
	 */
	public List<Couple<String, String>> getFields() {
		return fields;
	}

	/**
	 * @param fields the fields to set
	 */
	public void setFields(List<Couple<String, String>> fields) {
		this.fields = fields;
	}

}
