/*
 * Evaluates a sequencing function (PREV, FIRST or LAST) of an argument alias over the tuples of a
 * base alias, and tells its subscribed stacks how far back to look. The type fixes
 * tupleIndexShift: the PREV shift, the LAST shift, or Integer.MAX_VALUE as a marker for FIRST.
 * Each update or revoke first runs the inherited bookkeeping. It then recomputes the cascading
 * index shift and boundary and passes them, along with a layer added or removed, to every stack in
 * stackManagementSet.
 */
package com.bratetec.core.operand;

import com.bratetec.core.schema.Tuple;

import java.util.HashSet;
import java.util.Set;

public class SequencedAlias extends Alias {
	static public final int PREV = 0;
	/**
	 * Codes 0, 2 and 3 are what findType returns and what the constructor and toString switch on;
	 * no code 1 is used here.
	 */
	static public final int FIRST = 2;
	static public final int LAST = 3;
	
	// The type, should be one of PREV, LAST, FIRST
	private int type = -1;
	// The argument
	private Alias argument = null;
	// PREV shift size
	private int shiftSizeForPrev = 1;
	// Last shift size
	private int shiftSizeForLast = 0;

	
	public int getShiftSizeForPrev() {
		return shiftSizeForPrev;
	}

	/**
	 * Try to assign the shiftSizeForPrev. May throw exception
	 * @param shiftSizeForPrev
	 * @throws Exception
	 */
	public void setShiftSizeForPrev(int shiftSizeForPrev) throws Exception {
		// PREV accepts shifts from 1 up and LAST from 0 up; a call on an alias of the other type
		// throws as well.
		if (this.type != PREV || shiftSizeForPrev < 1)
			throw new Exception("Invalid call of setter: type " + type + " shiftSizeForPrev " + shiftSizeForPrev);
		this.shiftSizeForPrev = shiftSizeForPrev;
		// Kept in step with tupleIndexShift, which calculateCascadingStackIndexShiftAndBoundary
		// adds to the computed shift.
		this.tupleIndexShift = this.shiftSizeForPrev;
	}

	public int getShiftSizeForLast() {
		return shiftSizeForLast;
	}

	/**
	 * Try to assign the shiftSizeForLast. May throw exception
	 * @param shiftSizeForLast
	 * @throws Exception
	 */
	public void setShiftSizeForLast(int shiftSizeForLast) throws Exception {
		if (this.type != LAST || shiftSizeForLast < 0)
			throw new Exception("Invalid call of setter: type " + type + " shiftSizeForLast " + shiftSizeForLast);
		this.shiftSizeForLast = shiftSizeForLast;
		// Same pairing as for PREV: the stored shift and tupleIndexShift always match after this
		// setter.
		this.tupleIndexShift = this.shiftSizeForLast;
	}
	

	/**
	 * The Constructor
	 * @param type	Type of sequencing function
	 * @param argument	The sequencing function's arguments
	 * @param baseAlias	Ref on one of the stream correlations
	 */
	public SequencedAlias(int type, Alias argument, Alias baseAlias) {
		this.type = type;
		this.argument = argument;
		
		this.setBaseAlias(baseAlias);
		
		// A type that is not one of the three constants leaves tupleIndexShift as inherited.
		switch (this.type) {
		case PREV:
			this.tupleIndexShift = this.shiftSizeForPrev;
			break;
		case LAST:
			this.tupleIndexShift = this.shiftSizeForLast;
			break;
		// FIRST has no shift size, so the marker makes the cascading calculation use the layer
		// size instead of a fixed shift.
		case FIRST:
			// Borrow this field
			this.tupleIndexShift = Integer.MAX_VALUE;
			break;
		}
	}
	
	
	public int getType() {
		return type;
	}

	/**
	 * The type is stored alone; tupleIndexShift keeps whatever the constructor or a setter gave
	 * it.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public Alias getArgument() {
		return argument;
	}

	public void setArgument(Alias argument) {
		this.argument = argument;
	}
	
	@Override
	public void update(Object newValue) throws Exception {
		if (!(newValue instanceof Tuple))
			throw new Exception("Only Tuples can be sent to a sequence ");
		Tuple tuple = (Tuple) newValue;
		super.update(tuple);
				
		// In addition, we need to update bottom-up
		this.calculateCascadingStackIndexShiftAndBoundary();
		// Recomputed only after super.update, so each stack opens one layer and receives values
		// that reflect the bookkeeping for this tuple.
		for (SupportingHierarchicalStacks s : stackManagementSet) {
			s.setANewLayer();
			s.setActiveStackIndexShift(this.cascadingStackIndexShift);
			s.setActiveStackBoundaryShift(this.cascadingStackBoundary);
		}
		
	}

	@Override
	public void revoke(int howMany) {
		// -1 means revoke the whole newest entry: howMany becomes the size of
		// runningResults.lastElement().
		if (howMany == -1)
			howMany = this.runningResults.lastElement().size();
		super.revoke(howMany);
		
		// update bottom-up
		this.calculateCascadingStackIndexShiftAndBoundary();
		for (SupportingHierarchicalStacks s : stackManagementSet) {
			// Each stack drops one layer per revoked update, mirroring the single setANewLayer
			// made per update.
			for (int i = 0; i < howMany; i++)
				s.revokeTheNewLayer();
			s.setActiveStackIndexShift(this.cascadingStackIndexShift);
			s.setActiveStackBoundaryShift(this.cascadingStackBoundary);
		}
		
	}

	@Override
	public String toString() {
		Alias base = this.getBaseAlias();
		String baseStr = "";
		if (base != null)
			baseStr = base.toString() + ".";
		
		String arg = this.argument.toString();
		// LAST with shift 0 and PREV with shift 1 print the short form, e.g. LAST(x); otherwise
		// the shift comes first, e.g. PREV(2, x).
		switch (this.type) {
		case SequencedAlias.FIRST:
			return baseStr + "FIRST(" + arg + ")";
		case SequencedAlias.LAST:
			return baseStr + (this.shiftSizeForLast == 0 ? 
					("LAST(" + arg + ")") :
					("LAST(" + this.shiftSizeForLast + ", " + arg + ")"));
		case SequencedAlias.PREV:
			return baseStr + (this.shiftSizeForPrev == 1 ?
					("PREV(" + arg + ")") :
					("PREV(" + this.shiftSizeForPrev + ", " + arg + ")"));
		}
		return "Unknown SeqFunc??";
	}

	@Override
	public Set<Column> getAllColumnsInvolved() {
		System.err.println("We shouldn't see this....");
		return null;
	}
	
	/**
	 * Given the sequencing function name, find its type
	 * @param typeName Name of the sequencing function
	 * @return Its type
	 */
	static public int findType(String typeName) throws Exception {
		// An unrecognised name throws, so -1 is never returned.
		int type = -1; //Invalid
		
		// Names match without regard to case, so "prev" gives PREV (0).
		if (typeName.equalsIgnoreCase("PREV"))
			type = PREV;
		else if (typeName.equalsIgnoreCase("FIRST"))
			type = FIRST;
		else if (typeName.equalsIgnoreCase("LAST"))
			type = LAST;
		else {
			throw new Exception("The sequence function is not supported: " + typeName);
		}

		return type;
	}

	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou()
			throws Exception {
		Set<InChargeOfUpdatingOthers> updaters = new HashSet<InChargeOfUpdatingOthers>();
		// Only the argument updates this alias; the base alias is not listed.
		updaters.add(this.getArgument());
		return updaters;
	}
	
	@Override
	public Set<Alias> getAliasWorkingOn() {
		Set<Alias> aliases = new HashSet<Alias>();
		aliases.add(this);
		return aliases;
	}

	@Override
	public void setAccessEachTuple(boolean accessEachTuple) {
		// Forwarded to the argument; this alias sets no flag of its own.
		argument.setAccessEachTuple(accessEachTuple);
	}

	@Override
	protected void calculateCascadingStackIndexShiftAndBoundary() {
		int last = this.runningResults.size() - 1;
		// With no running results the shift is 0 and the boundary keeps its previous value.
		if (last < 0) {
			cascadingStackIndexShift = 0;
			return;
		}
		
		// Example: 5 results gives last 4; active shift 2 gives first 2. With tupleCounts 10 at 4
		// and 6 at 2, the shift is 4, and a first layer of size 3 gives boundary 6. PREV(x) then
		// adds 1, giving 5; FIRST adds 3 - 1, giving 6.
		int first = last - this.getActiveStackIndexShift();
		if (first >= 0) {
		this.cascadingStackIndexShift = 
			this.tupleCounts.get(last) - 
			this.tupleCounts.get(first);
		this.cascadingStackBoundary = this.cascadingStackIndexShift +
			this.runningResults.get(first).size() - 1;
		
		if (this.tupleIndexShift != Integer.MAX_VALUE)
			this.cascadingStackIndexShift += this.tupleIndexShift;
		else
			// FIRST: point at the first tuple of that layer
			this.cascadingStackIndexShift += this.runningResults.get(first).size() - 1;
		} else {
			// When the active shift reaches before the oldest layer, the shift is the whole count
			// at the newest layer and the boundary is 0.
			this.cascadingStackIndexShift = this.tupleCounts.get(last);
			this.cascadingStackBoundary = 0;
		}
	}

	@Override
	public Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations() {
		Set<Operand> res = new HashSet<Operand>();
		if (this.getBaseAlias() != null)
			res.addAll(this.getBaseAlias().getAllOperandsNeedToSetUpdateAndStackRelations());
		res.add(this);
		res.addAll(this.argument.getAllOperandsNeedToSetUpdateAndStackRelations());
		return res;
	}
}
