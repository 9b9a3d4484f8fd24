package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.schema.Attribute;
import com.bratetec.core.schema.Schema;
import com.bratetec.core.schema.Tuple;

import java.util.HashSet;
import java.util.Set;

/**
 * Here, a Column is right extended from Operand, so it can replace some existing table. 
 * Say, when you have a SequenceAlias pointing to some one, then Column.baseAlias=the seq, and you need to set the Column.schema
 * Sometimes, we may be tempting to directly have a Column with no baseAlias, Beacause the Column needs to be aggregated (or ratio)
 * then the column needs the union of multiple aliases (either seq or plainAlias)  as the base records
 * 
 * Another usage for Column is to represent a quoted sequence, that is, you create a sequence as a quoted constant, here I create a Column
 * with no baseAlias and a sequence as the schema. This column is final or within foreach-in block only if all its runnable attributes are
 * from one database table.
 * @see Attribute
 *
 */
public class Column extends Operand implements RequiresABaseAlias{
	/*Schema can be a set of columns by "union", which represents splitting (must be associated with Tuple containing one column) on each column*/
	private Schema schema=null;// Need to be set when we create it,
	private Attribute attribute=null;
	private Alias baseAlias=null;
	
	/**
	 * The attribute is taken from schema at position idx. A base alias passes on its
	 * tupleIndexShift and is switched to access each tuple.
	 */
	public Column(Schema schema,Alias ba,int idx) {
		super();
		this.schema = schema;
		this.baseAlias=ba;
		this.attribute=schema.getAttribute(idx);
		if(baseAlias!=null){
			this.tupleIndexShift=baseAlias.tupleIndexShift;
			baseAlias.setAccessEachTuple(true);
		}

	}
	public String getColumnName() {
		return attribute.getAttributeName();
	}
	public Schema getSchema() {
		return schema;
	}
	public void setSchema(Schema schema) {
		this.schema = schema;
	}
	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}
	public Alias getBaseAlias() {
		return baseAlias;
	}
	@Override
	public void setBaseAlias(Alias baseAlias) {
		// Passing null keeps the tupleIndexShift from the previous base alias.
		this.baseAlias = baseAlias;
		if(baseAlias!=null){
			this.tupleIndexShift=baseAlias.tupleIndexShift;
			baseAlias.setAccessEachTuple(true);
		}
	}
	@Override
	public String toString() {
		if(baseAlias!=null){
			return baseAlias.toString()+"."+attribute.getAttributeName();
		}
		return attribute.getAttributeName();
	}
	@Override
	public Set<Column> getAllColumnsInvolved() {
		Set<Column> result=new HashSet<Column>();
		result.add(this);
		return result;
	}

	@Override
	public void update(Object newValue) throws Exception {
		if(!(newValue instanceof Tuple)){
			throw new Exception("Only Tuples can be sent to a sequence ");
		}
		Tuple tuple= (Tuple) newValue;
		
		if(tuple==null){
			throw new Exception("Null tuple. May not be a problem, but check the boundary cases, e.g. next on the current tuple or prev on the first tuple.");
		}//Here, we assume one column within each tuple can just be transmitted to the next level
		// The assert runs only when assertions are enabled. A failure is printed rather than
		// thrown, so the update still proceeds.
		try{
			assert(schema.isCompatible(tuple.getSchema())):"Assertion Error: Incompatible Schemas";
		}catch(AssertionError e) {// now we can catch it
		    System.err.println(e.getMessage());
		    e.printStackTrace();
		}
		// The value is located by attribute name in this column's schema, not in the tuple's
		// schema.
		super.update(tuple.getValue(schema.getAttributeIndex(attribute.getAttributeName())));
	}
	@Override
	protected void inferYourOwnDataType() throws Exception {
		setDataType(attribute.getDataType());
	}
	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou() throws Exception {	
		Set<InChargeOfUpdatingOthers> updaters=new HashSet<InChargeOfUpdatingOthers>();
		Alias base=getBaseAlias();
		if(base!=null){
			updaters.add(base);
		}
		else{//This is dealing with the weird case of "seq as t select ..."
			// A null entry marks a column with no base alias, so callers can receive a set that
			// contains null.
			updaters.add(null);
		}
		return updaters;
	}
	@Override
	public Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks() {
		Set<InChargeOfManagingHierarchicalStacks> res=new HashSet<InChargeOfManagingHierarchicalStacks>();
		// The stack manager is the base alias's own base alias, two levels up. If either is null,
		// the set is empty.
		if(baseAlias!=null && baseAlias.getBaseAlias()!=null){
			res.add(baseAlias.getBaseAlias());
		}
		return res;
	}


	@Override
	public Set<Alias> getAliasWorkingOn() {
		Set<Alias> aliases=new HashSet<Alias>();
		if(getBaseAlias()!=null){
			aliases.add(getBaseAlias());
		}
		return aliases;
	}
	@Override
	public Set<AliasChainInformation> getAliasChainInformations(Graph graph) {
		Set<AliasChainInformation> results=new HashSet<AliasChainInformation>();
		Alias base=getBaseAlias();
		if(base!=null){
			Set<AliasChainInformation> infos=base.getAliasChainInformations(graph);
			for(AliasChainInformation info:infos){
				// setColumn changes the infos returned by the base alias before they are
				// collected.
				info.setColumn(this);
				results.add(info);
			}
			return results;
		}
		else{//This is for the weird case of "seq as t select ..."
			// A fresh chain with a column and no aliases gets the graph start state in setColumn.
			AliasChainInformation info=new AliasChainInformation(graph);
			info.setColumn(this);
			results.add(info);
			return results;
		}
	}

    @Override
    public Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations() {
        Set<Operand> res=new HashSet<Operand>();
        if(getBaseAlias()!=null){
        	// The base alias's operands come first, and this column is always added.
        	res.addAll(getBaseAlias().getAllOperandsNeedToSetUpdateAndStackRelations());
        }
        res.add(this);
        return res;
    }

}
