package com.bratetec.core.operand;

import com.bratetec.core.schema.Tuple;

import java.util.HashSet;
import java.util.Set;

/**
 * Named alias, optionally under a base alias. It accepts only Tuples and opens or drops layers on
 * everything in its stack management set.
 */
public class PlainAlias extends Alias{
	
	private String aliasName=null;
	

	public PlainAlias(String argStr, Alias baseAlias) {
		setAliasName(argStr);
		setBaseAlias(baseAlias);
	}

	
	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	@Override
	public String toString() {
		Alias base=getBaseAlias();
		if (base==null) {
			// The name is prefixed by the base path, so base "a" with name "b" prints as "a.b".
			return aliasName;
		}
		return base.toString()+"."+aliasName;
	}

	@Override
	public Set<Column> getAllColumnsInvolved() {
		System.err.println("Find out who is calling this function and what it expects in return...");
		return null;
	}

	@Override
	public void update(Object newValue) throws Exception {
		if (newValue instanceof Tuple){
			Tuple tuple= (Tuple)newValue;
			// The tuple is recorded first so the shift computation below sees the updated layer
			// and count.
			super.update(tuple);
			// every new tuple opens a new layer on those in my stack management set
			// and shifts their active stack index and boundary
			calculateCascadingStackIndexShiftAndBoundary();
			for (SupportingHierarchicalStacks s: stackManagementSet ){
				s.setANewLayer();
				// Now you have to update the active stack index shifts:
				s.setActiveStackIndexShift(cascadingStackIndexShift);
				s.setActiveStackBoundaryShift(cascadingStackBoundary);
			}

		}else{
			throw new Exception("Only Tuples can be sent to a sequence ");
		}
	}

	@Override
	public void revoke(int howMany) {
		// Resolved here because the loop below needs the real number of layers to drop. After
		// super.revoke() the last layer would already be emptied.
		if (howMany==-1)
			howMany = runningResults.lastElement().size();
		
		super.revoke(howMany);
		
		// remove one layer per revoked tuple from those in my stack management set
		calculateCascadingStackIndexShiftAndBoundary();
		for (SupportingHierarchicalStacks s: stackManagementSet ){
			for (int i = 0; i < howMany; i++) {
				s.revokeTheNewLayer();
			}
			// and now you have to update the active stack index shifts:
			s.setActiveStackIndexShift(cascadingStackIndexShift);
			s.setActiveStackBoundaryShift(cascadingStackBoundary);			
		}
	}

	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou() throws Exception {
		Set<InChargeOfUpdatingOthers> updaters = new HashSet<InChargeOfUpdatingOthers>();
		return updaters;
	}

	@Override // we override because our instances know the alias they are working on.
	public Set<Alias> getAliasWorkingOn() {
		Set<Alias> aliases=new HashSet<Alias>();
		aliases.add(this);
		return aliases;
	}
	

	@Override//helper for update() and revoke()
	protected void calculateCascadingStackIndexShiftAndBoundary(){
		// computes the index shift and boundary passed on to those in the stack management set,
		// from the tuple counts between the last layer and the active layer
		int last = runningResults.size()-1;
		// With no layers only the index shift is reset, and the boundary keeps its previous value.
		if (last<0){
			cascadingStackIndexShift=0;
			return;
		}		
		int first = last- getActiveStackIndexShift(); // the active layer, counted down from the last one
		
		if (first>=0){ 
			// Example: with tupleCounts [0,3,5], last 2 and an active shift of 1, first is 1 and
			// the shift is 5-3 = 2. If layer 1 holds 3 values, the boundary is 2+3-1 = 4.
			cascadingStackIndexShift = tupleCounts.get(last)-tupleCounts.get(first);
			cascadingStackBoundary = cascadingStackIndexShift + runningResults.get(first).size() -1;	
		}else{
			// the active layer lies below the bottom of the stack
			cascadingStackIndexShift = tupleCounts.get(last);
			cascadingStackBoundary = 0;
		}
	}

	@Override
	public Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations() {
		Set<Operand> res = new HashSet<Operand>();
		if (getBaseAlias()!=null)
			res.addAll(getBaseAlias().getAllOperandsNeedToSetUpdateAndStackRelations());
		
		res.add(this);
		
		return res;
	}


}
