/*
 * Constant operand whose value and data type are fixed when it is constructed. It can be built
 * directly or parsed from text by parseLiteral(). Because it never changes, it reports no columns,
 * aliases, updaters, stack managers or chain information, and update() does nothing.
 */
package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Literal extends Operand{

	private Object value=null;
	
	/**
	 * The data type is taken from the value's runtime class, so a null initialValue throws
	 * NullPointerException here.
	 */
	public Literal(Object initialValue){
		setDataType(initialValue.getClass());
		value=initialValue;
	}

	/*
	 * Creates a literal whose type is known but which has no value.
	 */
	public Literal(Class valueType){
		setDataType(valueType);
		value=null;
	}

	public static void main(String[]args){
	}

	/**
	 * Accepts a run of digits followed by any mix of dots, digits and plus signs, or a
	 * double-quoted text with no inner quotes, with optional surrounding whitespace.
	 */
	public static Literal parseLiteral(String opStr) throws Exception {
	    Literal literal=null;
		Pattern literalPat = Pattern.compile("^\\s*([\\d]+[\\.\\d+]*|\"[^\"]*\")\\s*$");
		Matcher matcher = literalPat.matcher(opStr);
		String literalStr = null;
		int numOfMatches = 0;
		while (matcher.find()) {
			numOfMatches++;
			literalStr = matcher.group(1);
		}
		// The anchors allow at most one match, so this throws when the text is not a literal at
		// all.
		if (numOfMatches != 1){
			throw new Exception("More or less than one match found: "+ opStr);
		}
		// Quotes are stripped: "\"ab\"" yields String ab, "3.5" yields Double 3.5, and "42" yields
		// Integer 42.
		if (literalStr.startsWith("\"")) {
			literal=new Literal(literalStr.substring(1, literalStr.length() - 1));
		}else if (literalStr.contains(".")) {
			double literalDouble= Double.parseDouble(literalStr);
			literal=new Literal(literalDouble);
		}else{
			int literalInt= Integer.parseInt(literalStr);
			literal=new Literal(literalInt);
		}
		return literal;

	}
	@Override
	public Object getValue() {
		return this.value;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getValue());
	}

	@Override
	public Set<Column> getAllColumnsInvolved() {
		Set<Column> result=new HashSet<Column>();
		return result;
	}

	@Override
	public void update(Object newValue) throws Exception {
		// a literal's value never changes
	}
	/**
	 * getDataType() only calls this when the type is null; the exception is then caught there and
	 * null is returned.
	 */
	@Override
	protected void inferYourOwnDataType() throws Exception {
		setDataType(this.getDataType());
		throw new Exception("This data type inference should never be called for Literals since it is set at the construction time.");
	}

	/**
	 * The remaining overrides return empty sets, so a literal is left out of update, stack and
	 * alias wiring.
	 */
	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou() throws Exception {
		Set<InChargeOfUpdatingOthers> updaters = new HashSet<InChargeOfUpdatingOthers>();
		return updaters;
	}

	@Override
	public Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks() {
		Set<InChargeOfManagingHierarchicalStacks> res = new HashSet<InChargeOfManagingHierarchicalStacks>();
		return res;
	}
	
	@Override
	public Set<Alias> getAliasWorkingOn() {
		Set<Alias> aliases=new HashSet<Alias>();
		return aliases;
	}
	
	@Override
	public Set<AliasChainInformation> getAliasChainInformations(Graph graph) {
		Set<AliasChainInformation> results=new HashSet<AliasChainInformation>();
		return results;
	}

	@Override
	public Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations() {
		Set<Operand> res = new HashSet<Operand>();
		return res;
	}
}
