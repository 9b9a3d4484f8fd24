/*
 * Holds an aggregate's definition: input and output schemas as lists of string couples, internal
 * state tables, nested aggregates, and the initialize, iterate and final code blocks. The two
 * partial constructors start with empty lists, and the full constructor takes the caller's lists
 * and strings as given. getSignature turns the name and both schemas into one text line.
 */
package atlas.gui.workflow.logic;

import atlas.gui.workflow.utility.Couple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AggregateEntity extends AbstractEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// class data members:
  protected List<Couple<String, String>> inputSchema; // number of argument types, their types, optional types of columns in arguments 
  protected List<Couple<String, String>> outputSchema; // return value types and optional with types of columns as arguments
  protected List<TableEntity> internalTables; // list of tables keeping state information
  protected List<AggregateEntity> internalAggregates; // list of associated aggregates
  protected String initializeBlock;
  protected String iterateBlock;
  protected String finalBlock;
  /**
   * Overwritten on every getSignature call, so it holds only the last generated value.
   */
  protected String signature;

  /**
   * The lists start empty so that getSignature works before any schema is set. The three blocks
   * stay null until they are set.
   */
  public AggregateEntity(){
	  inputSchema=new ArrayList<Couple<String,String>>();
	  outputSchema=new ArrayList<Couple<String,String>>();
	  internalTables=new ArrayList<TableEntity>();
	  internalAggregates=new ArrayList<AggregateEntity>();
  }
  
  public AggregateEntity(String nameAggregate){
	  super(nameAggregate);
	  inputSchema=new ArrayList<Couple<String,String>>();
	  outputSchema=new ArrayList<Couple<String,String>>();
	  internalTables=new ArrayList<TableEntity>();
	  internalAggregates=new ArrayList<AggregateEntity>();
  }
  
  /**
   * The list references are stored without copying, so later changes the caller makes to those
   * lists show up here. A null schema list makes getSignature throw NullPointerException.
   */
  public AggregateEntity(
		  	String aggrName,
		    List<Couple<String, String>> inputSchemaList,
		    List<Couple<String, String>> outputSchemaList,
		    List<TableEntity> internalTableList,
		    List<AggregateEntity> internalAggregateList,
		    String initializeString,
		    String iterateString,
		    String finalString) {
	  super(aggrName);
	  inputSchema=inputSchemaList;
	  outputSchema=outputSchemaList;
	  internalTables=internalTableList;
	  internalAggregates=internalAggregateList;
	  initializeBlock = initializeString;
	  iterateBlock = iterateString;
	  finalBlock = finalString;
  }

  public List<Couple<String,String>> getInputSchema(){
	  return inputSchema;
  }
  
  public void setInputSchema(List<Couple<String,String>> inputSchema){
	  this.inputSchema=inputSchema;
  }
  
  public List<Couple<String,String>> getOutputSchema(){
	  return outputSchema;
  }
  
  public void setOutputSchema(List<Couple<String,String>> outputSchema){
	  this.outputSchema=outputSchema;
  }
  
  /**
   * Each couple is written as O1, a space, then O2, and ", " goes only between items. For example,
   * name avg with input [(a, INT)] and output [(r, REAL)] gives "avg(a INT) : (r REAL)", and empty
   * schemas give "avg() : ()".
   */
  public String getSignature(){
	// generate signature
    signature = new String("");
    Couple<String, String> couple;
    signature += nameEntity + "(";
    for (int i = 0; i < inputSchema.size(); i++) {
      couple = inputSchema.get(i);
      signature += couple.getO1() + " " + couple.getO2();
      if (i != inputSchema.size() - 1) {
        signature += ", ";
      }
    }
    signature += ") : (";
    for (int i = 0; i < outputSchema.size(); i++) {
      couple = outputSchema.get(i);
      signature += couple.getO1() + " " + couple.getO2();
      if (i != outputSchema.size() - 1) {
        signature += ", ";
      }
    }
    signature += ")";
    return signature;
  }
  
  public List<TableEntity> getInternalTables(){
	  return internalTables;
  }
  
  public List<AggregateEntity> getInternalAggregates(){
	  return internalAggregates;
  }
  
  public String getInitializeBlock(){
	  return initializeBlock;
  }
  
  public String getIterateBlock(){
	  return iterateBlock;
  }
  
  public String getFinalBlock(){
	  return finalBlock;
  }
  
  public void setInternalTables(List<TableEntity> internalTables){
	  this.internalTables=internalTables;
  }
  
  public void setInternalAggregates(List<AggregateEntity> internalAggregates){
	  this.internalAggregates=internalAggregates;
  }
 
  public void setInitializeBlock(String initializeBlock){
	  this.initializeBlock=initializeBlock;
  }
  
  public void setIterateBlock(String iterateBlock){
	  this.iterateBlock=iterateBlock;
  }
  
  public void setFinalBlock(String finalBlock){
	  this.finalBlock=finalBlock;
  }
  
}
