/*
 * Holds a table declaration (name, typed fields, index type with its indexed columns, source and
 * an AS VALUES list) and converts between it and its text form. setStringRepresentation parses
 * text like TABLE t(a int) BTREE (a) SOURCE 'f' AS VALUES (1, 2); into these values. It then
 * replaces the stored text with toString's output, so after a parse the kept text has toString's
 * layout. The field list is read with the same steps as the stream parser, but the trailing
 * keywords differ.
 */
package atlas.gui.workflow.logic;

import atlas.gui.workflow.utility.Couple;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TableEntity extends DataEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Literal values listed after AS VALUES, written back by toString only when the list is
	 * non-empty.
	 */
	private List<String> asValuesFields;
	/**
	 * After a parse this holds BTREE, RTREE, HASH or MEMORY, or stays empty. Only the first three
	 * carry a column list.
	 */
	private String indexType;
	private List<String> indexFieldsList;

	public TableEntity() {
		super();
		this.asValuesFields = new ArrayList<>();
		this.indexFieldsList = new ArrayList<>();
		this.indexType = "";
	}

	public TableEntity(String nameTable, String indexType, String source) {
		super(nameTable, source);
		this.asValuesFields = new ArrayList<>();
		this.indexFieldsList = new ArrayList<>();
		setIndexType(indexType);
	}

	public TableEntity(String nameTable, List<Couple<String, String>> fields, List<String> asValuesFields, String indexType, String source) {
		super(nameTable, fields, source);
		this.asValuesFields = asValuesFields;
		this.indexFieldsList = new ArrayList<>();
		setIndexType(indexType);
	}

	@Override
	public void setStringRepresentation(String stringRepresentation) {
		// Drops the last character whenever a ';' appears anywhere, so the semicolon is expected
		// to be the final character.
		if (stringRepresentation.indexOf(";") != -1) stringRepresentation = stringRepresentation.substring(0, stringRepresentation.length() - 1);
		StringTokenizer st = new StringTokenizer(stringRepresentation);
		Couple<String, String> coupleIS = new Couple<>("","");
		if(st.hasMoreTokens()) {
			// Reading up to the first '(' gives e.g. TABLE t; the first word is skipped and the
			// second becomes the name.
			String heading = st.nextToken("(");
			StringTokenizer stHeading = new StringTokenizer(heading, " (");
			stHeading.nextToken();
			setNameEntity(stHeading.nextToken().trim());
			
			String isString = stringRepresentation.substring(stringRepresentation.indexOf("(")+1);
			String array[] = isString.split("\\s");
			StringTokenizer stIS = new StringTokenizer(isString);
			boolean stop = false;
			int stopInt = 0;
			while(stIS.hasMoreTokens() && !stop){
				String tmp1 = stIS.nextToken();
				if(tmp1.indexOf("(") != -1) tmp1 = tmp1.substring(tmp1.indexOf("(")+1).trim();
				String tmp2 = stIS.nextToken();
				if(tmp2.indexOf(",") != -1) tmp2 = tmp2.substring(0,tmp2.indexOf(","));
				// As in the stream parser, a type with ')' and no '(' ends the field list. stopInt
				// marks the array index just past it, which is where the keyword scan begins.
				if(tmp2.indexOf(")") != -1 && tmp2.indexOf("(") == -1){
					stop = true;
					for(int i = 1; i < array.length; i++){
						if(tmp1.equals(array[i-1]) && tmp2.equals(array[i])){
							stopInt = i+1;
							break;
						}
					}
					tmp2 = tmp2.substring(0,tmp2.indexOf(")"));
				}else if(tmp2.indexOf(")") != -1 && tmp2.indexOf("(") != -1 ){
					if(tmp2.lastIndexOf(")") != tmp2.indexOf(")")) {
						stop = true;
						for(int i = 1; i < array.length; i++){
							if(tmp1.equals(array[i-1]) && tmp2.equals(array[i])){
								stopInt = i+1;
								break;
							}
						}
						tmp2 = tmp2.substring(0,tmp2.indexOf(")")+1);
					}else tmp2 = tmp2.substring(0,tmp2.indexOf(")")+1);
				}
				coupleIS = new Couple<>(tmp1,tmp2);
				getFields().add(coupleIS);
			}
			
			String nextString = "";
			for(int i = stopInt; i < array.length; i++){
				nextString += array[i]+" ";
			}
			StringTokenizer st2 = new StringTokenizer(nextString);
			while(st2.hasMoreTokens()){
				String tmp1 = st2.nextToken();
				// After AS, the text up to '(' (normally VALUES) is skipped. Values are then read
				// until one contains ')', which is trimmed off, so AS VALUES (1, 2) adds 1 and 2.
				if(tmp1.equalsIgnoreCase("AS")){
					st2.nextToken("(");
					String tmp2 = "";
					stop = false;
					while(st2.hasMoreTokens() && !stop){
						tmp2 = st2.nextToken("(, ");
						if(tmp2.indexOf(")") != -1){
							tmp2 = tmp2.substring(0,tmp2.indexOf(")"));
							stop = true;
						}
						getAsValuesFields().add(tmp2);
					}
				}
				// An index keyword is stored as the index type and reads its column list the same
				// way, so HASH (a, b) adds a and b. MEMORY takes no list.
				if(tmp1.equalsIgnoreCase("BTREE") || tmp1.equalsIgnoreCase("RTREE") || tmp1.equalsIgnoreCase("HASH")){
					setIndexType(tmp1);
					String tmp2 = "";
					stop = false;
					while(st2.hasMoreTokens() && !stop){
						tmp2 = st2.nextToken("(, ");
						if(tmp2.indexOf(")") != -1){
							tmp2 = tmp2.substring(0,tmp2.indexOf(")"));
							stop = true;
						}
						getIndexFieldsList().add(tmp2);
					}
				}else if(tmp1.equalsIgnoreCase("MEMORY")){
					setIndexType(tmp1);
				}else if(tmp1.equalsIgnoreCase("source")){
					if(st2.hasMoreTokens()) setSource(st2.nextToken("' "));
				}
			}
		}
		this.stringRepresentation = this.toString();
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public String getIndexType() {
		return indexType;
	}

	public List<String> getAsValuesFields() {
		return asValuesFields;
	}

	public void setAsValuesFields(List<String> asValuesFields) {
		this.asValuesFields = asValuesFields;
	}

	public List<String> getIndexFieldsList() {
		return indexFieldsList;
	}

	public void setIndexFieldsList(List<String> indexFieldsList) {
		this.indexFieldsList = indexFieldsList;
	}

	@Override
	public String toString() {
		// Example: table t with field (a,int), BTREE on [a], source f and no values yields TABLE
		// t(a int) BTREE (a) SOURCE 'f' ;\n. An empty index type still adds its trailing space.
		String s = "TABLE " + this.nameEntity + "(";
		for(int i= 0; i < fields.size(); i++) {
			s += fields.get(i).getO1() + " " + fields.get(i).getO2();
			if(i != fields.size() -1) s += ", ";
		}
		s += ") ";
		s += this.indexType+ " ";
		if(indexType.equalsIgnoreCase("BTREE") || indexType.equalsIgnoreCase("RTREE") || indexType.equalsIgnoreCase("HASH")) {
			s += "(";
			for(int i = 0; i <this.indexFieldsList.size(); i++) {
				s += indexFieldsList.get(i);
				if(i != indexFieldsList.size() -1) s += ", ";
			}
			s += ") ";
		}
		if(this.source != null && !this.source.trim().equals("")) {
			// A source equal to MEMORY is written bare rather than as a quoted SOURCE clause.
			if(this.source.equalsIgnoreCase("MEMORY"))s += this.source + " ";
			else s += "SOURCE '" + this.source + "' ";
		}
		if(this.asValuesFields.size() > 0) {
			s += "AS VALUES (";
			for(int i = 0; i < this.asValuesFields.size(); i++) {
				s += this.asValuesFields.get(i);
				if(i != this.asValuesFields.size() -1) s += ", ";
			}
			s += ") ";
		}
		s += ";\n";
		return s;
	}

}
