/*
 * Holds a stream declaration (a name, typed fields, an ORDER BY column list, a source and an
 * active flag) and converts between it and its text form. setStringRepresentation parses text such
 * as STREAM s (a int, b char(5)) ORDER BY a SOURCE 'f'; into the inherited name, field and source
 * values and the order list. toString writes the same layout back. Parsed fields and order columns
 * are appended to whatever lists the object already holds.
 */
package atlas.gui.workflow.logic;

import atlas.gui.workflow.utility.Couple;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StreamEntity extends DataEntity{
	private static final long serialVersionUID = 1L;
	
	private List<String> orderBy_clause;
	/**
	 * Starts false in both constructors and changes only through setActive.
	 */
	private boolean active;
	
	public StreamEntity() {
		super();
		this.source = "";
		this.fields = new ArrayList<>();
		this.orderBy_clause = new ArrayList<>();
		this.active = false;
	}
	
	/**
	 * Keeps the given lists themselves, so a later parse adds to the caller's lists.
	 */
	public StreamEntity(String nameStream, List<Couple<String,String>> fields, List<String> orderBy_clause, String source) {
		super(nameStream, fields, source);
		this.fields = fields;
		this.orderBy_clause = orderBy_clause;
		this.source = source;
		this.active = false;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<String> getOrderBy_clause() {
		return this.orderBy_clause;
	}

	@Override
	public void setStringRepresentation(String sr) {
		super.setStringRepresentation(sr);
		// The text is cut at its last ';', so a line end after the semicolon goes with it.
		if (sr.indexOf(";") != -1) sr = sr.substring(0, sr.lastIndexOf(";"));
		StringTokenizer st = new StringTokenizer(sr);
		Couple<String, String> coupleIS = new Couple<>("","");
		if(st.hasMoreTokens()) {
			String heading = st.nextToken("(");
			StringTokenizer stHeading = new StringTokenizer(heading, " (");
			stHeading.nextToken();
			setNameEntity(stHeading.nextToken().trim());
			
			// Everything after the first '(' is scanned twice: stIS reads name/type pairs, while
			// array keeps single-whitespace pieces so the position just past the last field can be
			// found.
			String isString = sr.substring(sr.indexOf("(")+1);
			String array[] = isString.split("\\s");
			StringTokenizer stIS = new StringTokenizer(isString);
			boolean stop = false;
			int stopInt = 0;
			while(stIS.hasMoreTokens() && !stop){
				String tmp1 = stIS.nextToken();
				if(tmp1.indexOf("(") != -1) tmp1 = tmp1.substring(tmp1.indexOf("(")+1).trim();
				String tmp2 = stIS.nextToken();
				if(tmp2.indexOf(",") != -1) tmp2 = tmp2.substring(0,tmp2.indexOf(","));
				// A type with ')' but no '(' closes the field list, as in b int). stopInt becomes
				// the array index after that name/type pair, so the clause scan below starts at
				// ORDER or SOURCE.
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
				// The token after ORDER (normally BY) is skipped. Columns are then read with '(',
				// ',' and space as delimiters until one contains ')' or SOURCE appears, which
				// hands over to the source branch below.
				if(tmp1.equalsIgnoreCase("ORDER")){
					st2.nextToken();
					String tmp2 = "";
					stop = false;
					while(st2.hasMoreTokens() && !stop){
						tmp2 = st2.nextToken("(, ");
						if(tmp2.trim().equalsIgnoreCase("SOURCE")){
							tmp1 = "SOURCE";
							break;
						}
						if(tmp2.indexOf(")") != -1){
							tmp2 = tmp2.substring(0,tmp2.indexOf(")"));
							stop = true;
						}
						getOrderBy_clause().add(tmp2);
					}
				}
				// The source is the next run of characters without a quote or space, so SOURCE
				// 'f.csv' gives f.csv and a name with a space is cut at it.
				if(tmp1.equalsIgnoreCase("SOURCE")){
					setSource(st2.nextToken("' "));
				}
			}
		}
	}
	
	@Override
	public String toString() {
		// Example: name s, fields (a,int) and (b,char(5)), order [a] and source f give STREAM s (a
		// int, b char(5))\n\tORDER BY a\n\tSOURCE 'f';\n. An empty order list or a blank source
		// drops that line.
		String s = "STREAM " + this.nameEntity + " (";
		for(int i= 0; i < fields.size(); i++){
			s += fields.get(i).getO1() + " " + fields.get(i).getO2();
			if(i != fields.size()-1) s += ", ";
		}
		s += ")";
		if(orderBy_clause.size() > 0){
			s += "\n\tORDER BY ";
			for(int i = 0; i < orderBy_clause.size(); i++){
				s += orderBy_clause.get(i);
				if(i != orderBy_clause.size()-1) s += ", ";
			}
		}
		if(this.source != null && !this.source.trim().equals("")) s += "\n\tSOURCE '" + this.source+"'";
		s += ";\n";
		return	s;
	}
}
