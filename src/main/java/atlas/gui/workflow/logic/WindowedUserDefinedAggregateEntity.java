/*
 * Holds a windowed user-defined aggregate and converts it to and from its text declaration.
 * setStringRepresentation reads the name, input schema and output schema from text such as "WINDOW
 * AGGREGATE avg(a int, b varchar(10)) : (c int) {" and appends name/type couples to the inherited
 * lists. toString rebuilds that text and adds the internal tables, the internal aggregates and the
 * INITIALIZE, ITERATE and EXPIRE blocks. The expire block is stored in the inherited finalBlock
 * field.
 */
package atlas.gui.workflow.logic;

import atlas.gui.workflow.utility.Couple;

import java.util.List;
import java.util.StringTokenizer;

public class WindowedUserDefinedAggregateEntity extends AggregateEntity {
	private static final long serialVersionUID = 1L;

	public WindowedUserDefinedAggregateEntity() {
		super();
	}

	public WindowedUserDefinedAggregateEntity(String nameUDA) {
		super(nameUDA);
	}
	
	/**
	 * Keeps the given lists by reference. expireBlock goes into finalBlock, which toString prints
	 * under the EXPIRE label.
	 */
	public WindowedUserDefinedAggregateEntity(String nameUDA,List<Couple<String,String>> inputSchema, List<Couple<String,String>> outputSchema, 
						List<TableEntity> internalTables, List<AggregateEntity> internalAggregates,
						String initializeBlock, String iterateBlock, String expireBlock) {
		this.nameEntity = nameUDA;
		this.inputSchema = inputSchema;
		this.outputSchema = outputSchema;
		this.internalTables = internalTables;
		this.internalAggregates = internalAggregates;
		this.initializeBlock = initializeBlock;
		this.iterateBlock = iterateBlock;
		this.finalBlock = expireBlock;
	}
	
	@Override
	public void setStringRepresentation(String stringRepresentation) {
		super.setStringRepresentation(stringRepresentation);
		
		StringTokenizer st = new StringTokenizer(stringRepresentation);
		String heading, isString, osString;
		Couple<String,String> coupleIS = new Couple<String,String>("",""); 
		Couple<String,String> coupleOS = new Couple<String,String>("","");
		
		if(st.hasMoreTokens()) {
			//costruisco e analizzo l'intestazione
			heading = st.nextToken("(");
			// heading is the text before the first "(", for example "WINDOW AGGREGATE avg". Its
			// third word is the name, and fewer words throw NoSuchElementException.
			StringTokenizer stHeading = new StringTokenizer(heading);
			stHeading.nextToken(); //WINDOW
			stHeading.nextToken();//AGGREGATE
			nameEntity = stHeading.nextToken();
			
			
			//input schema
			isString = st.nextToken(":");
			// The previous call stopped on the "(" delimiter. Once the delimiter becomes ":", that
			// "(" opens the next token, so isString is "(a int, b varchar(10)) ", which is read as
			// name/type pairs.
			StringTokenizer stIS = new StringTokenizer(isString);
			while(stIS.hasMoreTokens()) {
				String tmp1 = stIS.nextToken();
				//tmp1 contiene il nome dell'attributo: ignoro inizialmente la parentesi aperta e gli spazi dopo la parentesi
				if (tmp1.indexOf("(")!=-1)
					tmp1=tmp1.substring(tmp1.indexOf("(")+1).trim();
				// For "avg()" the only word is "()", which the strip above turns into ")", so the
				// input schema stays empty.
				if (tmp1.equals(")")) break; // "()": no arguments
				String tmp2 = stIS.nextToken();
				//tmp2 contiene il tipo di dato i.e. varchar
				if (tmp2.indexOf(",")!=-1)
					tmp2 = tmp2.substring(0, tmp2.indexOf(","));
				// Trims closing parentheses from the type: "int)" becomes "int", and
				// "varchar(10))" keeps its own size as "varchar(10)".
				if (tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")==-1)
					tmp2 = tmp2.substring(0, tmp2.indexOf(")"));
				else if (tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")!=-1)
					tmp2 = tmp2.substring(0, tmp2.indexOf(")")+1);

				coupleIS = new Couple<String, String>(tmp1,tmp2);
				inputSchema.add(coupleIS);
			};
			
			//output schema
			osString = st.nextToken(":{\n");
			StringTokenizer stOS = new StringTokenizer(osString);
			// A single word is stored untrimmed as the name, with an empty type. Otherwise words
			// are taken in pairs, and an odd count throws NoSuchElementException.
			if (stOS.countTokens()>1) {
				while(stOS.hasMoreTokens()) {
					String tmp1 = stOS.nextToken();
					if (tmp1.indexOf("(")!=-1)
						tmp1=tmp1.substring(tmp1.indexOf("(")+1).trim();
					String tmp2 = stOS.nextToken();
					if (tmp2.indexOf(",")!=-1)
						tmp2 = tmp2.substring(0, tmp2.indexOf(","));
					if (tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")==-1)
						tmp2 = tmp2.substring(0, tmp2.indexOf(")"));
					else if (tmp2.indexOf(")")!=-1 && tmp2.indexOf("(")!=-1)
						tmp2 = tmp2.substring(0, tmp2.indexOf(")")+1);

					coupleOS = new Couple<String, String>(tmp1,tmp2);
					outputSchema.add(coupleOS);
				}; //while
			} else { //solo un valore
				coupleOS = new Couple<String,String>(osString,""); 
				outputSchema.add(coupleOS);
			}
		} 
	}
	
	@Override
	public String toString() {
		String wuda = new String("WINDOW AGGREGATE ");
		wuda += nameEntity + "(";
		
		//stampo l'input schema
		for(int i=0;i<inputSchema.size();i++) {
			Couple<String,String> couple = inputSchema.get(i);
			wuda+=couple.getO1() + " " + couple.getO2();
			if (i!=inputSchema.size()-1) wuda+=", ";
		} //for
		wuda+=") : ";
		
		//stampo l'output schema
		wuda+="(";
		for(int i=0;i<outputSchema.size();i++) {
			Couple<String,String> couple = outputSchema.get(i);
			wuda+=couple.getO1() + " " + couple.getO2();
			if (i!=outputSchema.size()-1) wuda+=", ";
		} //for
		wuda+=")";
		wuda+="\n";
		
		//stampo internal table
		wuda+="{";
		// Each internal table and aggregate is printed through its own toString, preceded by a
		// tab.
		for(int i=0;i<internalTables.size();i++) {
			wuda+="\t"+internalTables.get(i);
		}
		for(int i=0;i<internalAggregates.size();i++) {
			wuda+="\t"+internalAggregates.get(i);
		}
		wuda+="\n";
		
		//stampo il corpo del UDA
		wuda+="\tINITIALIZE: {\n\t\t"+ initializeBlock + "\n\t}\n";
		wuda+="\tITERATE: {\n\t\t"+ iterateBlock + "\n\t}\n";
		wuda+="\tEXPIRE: {\n\t\t"+ finalBlock + "\n\t}\n";
		
		wuda+="}\n";
		return wuda;
	}

	@Override
	public List<TableEntity> getInternalTables() {
		return this.internalTables;
	}

	@Override
	public void setInternalTables(List<TableEntity> internalTables) {
		this.internalTables = internalTables;
	}
}
