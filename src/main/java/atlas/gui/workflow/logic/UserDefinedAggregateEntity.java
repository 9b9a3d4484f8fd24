/*
 * Holds a user-defined aggregate: its name, input and output column lists, internal tables and
 * aggregates, and three code blocks for initialize, iterate and terminate. setStringRepresentation
 * first passes the text to the parent. It then reads the name and both column lists from a heading
 * like AGGREGATE f(a int, b real) : (s real) {, appending the columns to the lists already held.
 * toString writes the whole aggregate back, printing each internal table and aggregate through its
 * own toString.
 */
package atlas.gui.workflow.logic;

import atlas.gui.workflow.utility.Couple;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class UserDefinedAggregateEntity extends AggregateEntity {
	private static final long serialVersionUID = 1L;

	public UserDefinedAggregateEntity() {
		super();
		this.inputSchema = new ArrayList<>();
		this.outputSchema = new ArrayList<>();
		this.internalTables = new ArrayList<>();
	}

	/**
	 * The counts are only initial capacities, so all three lists start empty. A negative count
	 * makes ArrayList throw IllegalArgumentException.
	 */
	public UserDefinedAggregateEntity(String nameUDA, int numColsInput, int numColsOutput, int numInternalTables){
		super(nameUDA);
		this.inputSchema = new ArrayList<>(numColsInput);
		this.outputSchema = new ArrayList<>(numColsOutput);
		this.internalTables = new ArrayList<>(numInternalTables);
	}

	/**
	 * The given lists and blocks are stored as passed. terminateBlock fills finalBlock, which
	 * toString prints under TERMINATE.
	 */
	public UserDefinedAggregateEntity(String nameUDA, List<Couple<String,String>> inputSchema, List<Couple<String,String>> outputSchema,
			List<TableEntity>internalTables, List<AggregateEntity> internalAggregates, String initializeBlock, String iterateBlock, String terminateBlock){
		this.nameEntity = nameUDA;
		this.inputSchema = inputSchema;
		this.outputSchema = outputSchema;
		this.internalTables = internalTables;
		this.internalAggregates = internalAggregates;
		this.initializeBlock = initializeBlock;
		this.iterateBlock = iterateBlock;
		this.finalBlock = terminateBlock;
	}

	@Override
	public void setStringRepresentation(String stringRepresentation) {
		super.setStringRepresentation(stringRepresentation);
		StringTokenizer st = new StringTokenizer(stringRepresentation);
		Couple<String, String> coupleIS = new Couple<>("","");
		Couple<String, String> coupleOS = new Couple<>("","");
		if(st.hasMoreTokens()) {
			// The heading is the text before the first '(', e.g. AGGREGATE f. Its second
			// whitespace token becomes the name.
			String heading = st.nextToken("(");
			StringTokenizer stHeading = new StringTokenizer(heading);
			stHeading.nextToken();
			this.nameEntity = stHeading.nextToken();
			// The tokenizer now sits on the '(', so reading up to ':' returns the whole input
			// list, e.g. (a int, b real). Pairs are read until that text runs out, with the
			// leading '(' and a trailing ',' or ')' cut off.
			String isString = st.nextToken(":");
			StringTokenizer stIS = new StringTokenizer(isString);
			while(stIS.hasMoreTokens()){
				String tmp1 = stIS.nextToken();
				if(tmp1.indexOf("(") != -1) tmp1 = tmp1.substring(tmp1.indexOf("(")+1).trim();
				if(tmp1.equals(")")) break; // "()": no arguments
				String tmp2 = stIS.nextToken();
				if(tmp2.indexOf(",") != -1) tmp2 = tmp2.substring(0,tmp2.indexOf(","));
				if(tmp2.indexOf(")") != -1 && tmp2.indexOf("(") == -1){
					tmp2 = tmp2.substring(0,tmp2.indexOf(")"));
				}else if(tmp2.indexOf(")") != -1 && tmp2.indexOf("(") != -1 ){
					tmp2 = tmp2.substring(0,tmp2.indexOf(")")+1);
				}
				coupleIS = new Couple<>(tmp1,tmp2);
				this.inputSchema.add(coupleIS);
			}
			// Skips the ':' and reads up to '{', a line end or another ':', e.g. (s real).
			String osString = st.nextToken(":{\n");
			StringTokenizer stOS = new StringTokenizer(osString);
			// A single token, as in : real {, becomes one column with that text as its name and an
			// empty type.
			if(stOS.countTokens() > 1){
				while(stOS.hasMoreTokens()){
					String tmp1 = stOS.nextToken();
					if(tmp1.indexOf("(") != -1) tmp1 = tmp1.substring(tmp1.indexOf("(")+1).trim();
					String tmp2 = stOS.nextToken();
					if(tmp2.indexOf(",") != -1) tmp2 = tmp2.substring(0,tmp2.indexOf(","));
					if(tmp2.indexOf(")") != -1 && tmp2.indexOf("(") == -1){
						tmp2 = tmp2.substring(0,tmp2.indexOf(")"));
					}else if(tmp2.indexOf(")") != -1 && tmp2.indexOf("(") != -1 ){
						tmp2 = tmp2.substring(0,tmp2.indexOf(")")+1);
					}
					coupleOS = new Couple<>(tmp1,tmp2);
					this.outputSchema.add(coupleOS);
				}
			}else{
				coupleOS = new Couple<>(osString.trim(),"");
				this.outputSchema.add(coupleOS);
			}
		}
	}

	@Override
	public String toString(){
		String uda = new String("AGGREGATE ");
		uda += this.nameEntity + "(";
		for(int i = 0; i < inputSchema.size(); i++){
			Couple<String, String> couple = inputSchema.get(i);
			uda += couple.getO1() + " " + couple.getO2();
			if(i != inputSchema.size()-1) uda += ", ";
		}
		uda += ") : (";
		for(int i = 0; i < outputSchema.size(); i++){
			Couple<String, String> couple = outputSchema.get(i);
			uda += couple.getO1() + " " + couple.getO2();
			if(i != outputSchema.size()-1) uda += ", ";
		}
		uda += ")";
		uda += "\n";
		uda += "{";
		for(int i = 0; i < internalTables.size(); i++){
			// Each table's text already ends with ;\n, so the tab starts each table on its own
			// line.
			uda += "\t" + internalTables.get(i);
		}
		for(int i = 0; i < internalAggregates.size(); i++){
			uda += "\t" + internalAggregates.get(i);
		}

		uda += "\n";
		uda += "\tINITIALIZE: ";
		// Each block label is always written, but its braces and body appear only for a non-empty
		// block. For example, an empty iterateBlock leaves just ITERATE: on its line.
		if(!this.initializeBlock.equals("")){
			uda += "{\n\t\t" + this.initializeBlock + "\n\t}";
		}
		uda += "\n";
		uda += "\tITERATE: ";
		if(!this.iterateBlock.equals("")){
			uda += "{\n\t\t" + this.iterateBlock + "\n\t}";
		}
		uda += "\n";
		uda += "\tTERMINATE: ";
		if(!this.finalBlock.equals("")){
			uda += "{\n\t\t" + this.finalBlock + "\n\t}";
		}
		uda += "\n";
		uda += "}\n";
		return uda;
	}
}
