package atlas.gui.workflow.logic;

import atlas.gui.workflow.utility.Couple;

import java.util.ArrayList;
import java.util.StringTokenizer;

//TODO Set String Representation method is yet to be improved!
public class CUserDefinedAggregateEntity extends AggregateEntity {

	private static final long serialVersionUID = 1L;
	// class data members:
	private String cDefinitionString;

	/**
	 * The schema lists are the inherited ones, so the signature and toString see what the parser read.
	 */
	public CUserDefinedAggregateEntity(){
		cDefinitionString="";
	}
	
	public CUserDefinedAggregateEntity(String nameCAggregate, String cDefinitionString){
		super(nameCAggregate);
		this.cDefinitionString=cDefinitionString;
	}
	
	@Override
	public void setStringRepresentation(String stringRepresentation) { // TODO To be improved
		super.setStringRepresentation(stringRepresentation);
		// Parses a heading such as "CAGGREGATE f(a INT, b CHAR(10)) : (c INT)\n{...". The name is
		// the second token before "(", the input schema is the text up to ":", and the output
		// schema runs up to "{" or a newline. cDefinitionString is left unchanged.
		StringTokenizer st = new StringTokenizer(stringRepresentation);

		String isString; // inputSchema string.
		StringTokenizer stIS; // tokenizer of inputSchema string.
		Couple<String, String> coupleIS = new Couple<String, String>("", "");
		String osString; // outputSchema string.
		StringTokenizer stOS; // tokenizer of outputSchema string.
		Couple<String, String> coupleOS = new Couple<String, String>("", "");
		
		if (st.hasMoreTokens()) { // Extract name of UDA
		  String heading = st.nextToken("("); //
		  StringTokenizer stHeading = new StringTokenizer(heading);
		  stHeading.nextToken(); // Skip over first token (Aggregate)
		  nameEntity=stHeading.nextToken();
		 		  
		  // Extract input schema
		  inputSchema = new ArrayList<Couple<String, String>>();
		  // Input tokens are read in pairs (name, type). An odd count makes the second nextToken
		  // throw NoSuchElementException.
		  isString = st.nextToken(":");
		  stIS = new StringTokenizer(isString);
		  while (stIS.hasMoreTokens()) {
			String tmp1=stIS.nextToken();
			if (tmp1.indexOf("(")!=-1) {
				tmp1=tmp1.substring(tmp1.indexOf("(")+1).trim(); // cut up to the "(" and the trim to remove the space
			}
			if (tmp1.equals(")")) break; // "()": no arguments
			String tmp2=stIS.nextToken();
			if (tmp2.indexOf(",")!=-1) tmp2=tmp2.substring(0, tmp2.indexOf(",")); // cut up to the ","
			// A type with its own parentheses keeps them. For example, "CHAR(10))" is cut after
			// its first ")" to give "CHAR(10)".
			if (tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")==-1) {
				tmp2=tmp2.substring(0, tmp2.indexOf(")")); // cut up to the ")"
			} else if(tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")!=-1){
				tmp2=tmp2.substring(0, tmp2.indexOf(")")+1); // cut up to the ")"
			}
			coupleIS = new Couple<String, String>(tmp1, tmp2);
			inputSchema.add(coupleIS); 
		  }
		  
		  // Extract output schema
		  outputSchema = new ArrayList<Couple<String, String>>();
		  osString = st.nextToken(":{\n"); // a newline and a brace do not appear in type!
		  stOS = new StringTokenizer(osString);
		  // A single output token, such as " INT", is kept whole and untrimmed as O1, with an
		  // empty O2. Two or more tokens are parsed as pairs, like the input.
		  if(stOS.countTokens()>1){
			  while (stOS.hasMoreTokens()) {
				String tmp1=stOS.nextToken();
				if (tmp1.indexOf("(")!=-1) {
					tmp1=tmp1.substring(tmp1.indexOf("(")+1).trim(); // cut up to the "(" and then trim to remove the space
				}
				String tmp2=stOS.nextToken();
				if (tmp2.indexOf(",")!=-1) tmp2=tmp2.substring(0, tmp2.indexOf(",")); // cut up to the ",";
				if (tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")==-1) {
					tmp2=tmp2.substring(0, tmp2.indexOf(")")); // cut up to the ")";
				} else if(tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")!=-1){
					tmp2=tmp2.substring(0, tmp2.indexOf(")")+1); // cut up to the ")";
				}
			  
				coupleOS = new Couple<String, String>(tmp1, tmp2);
				outputSchema.add(coupleOS);
			  }
		  }else{
			  coupleOS=new Couple<String, String>(osString,"");
			  outputSchema.add(coupleOS);
		  }
		  
		 
		}
	}
	
	@Override
	public String toString(){
		String cuda=new String("CAGGREGATE ");
		cuda+=nameEntity+"(";
		Couple<String, String> couple;
		for (int i = 0; i < inputSchema.size(); i++) {
		  couple = inputSchema.get(i);
		  cuda+= couple.getO1() + " " + couple.getO2();
		  if (i != inputSchema.size() - 1) {
			  cuda+=", ";
		  }
		}
		cuda+=") : ";
		
		// Parentheses go only around more than one output, matching the single-token branch of the
		// parser.
		if(outputSchema.size()>1)cuda+="(";
		
		for (int i = 0; i < outputSchema.size(); i++) {
		  couple = outputSchema.get(i);
		  cuda+=couple.getO1() + " " + couple.getO2();
		  if (i != outputSchema.size() - 1) {
			  cuda+=", ";
		  }
		}
		
		if(outputSchema.size()>1)cuda+=")";
		
		cuda+="\n";
		
		// Only the opening brace is written here; the rest of the body comes verbatim from
		// cDefinitionString.
		cuda+="{";
		cuda+=cDefinitionString;
		return cuda;
	}
	
	public String getCDefinitionString() {
		return cDefinitionString;
	}

	public void setCDefinitionString(String definitionString) {
		cDefinitionString = definitionString;
	}
	

}
