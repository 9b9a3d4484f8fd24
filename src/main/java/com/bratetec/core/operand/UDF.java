/*
 * Base for single-argument functions: update runs each incoming value through the subclass's
 * process and hands the result to the inherited update. createUDF maps a function name to its
 * subclass. The dependency queries for updaters, stack managers, aliases, alias chains and columns
 * all delegate to the argument, so in the operand graph a UDF stands where its argument does,
 * apart from the transformation.
 */
package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;

import java.util.HashSet;
import java.util.Set;

/**
 * This class abstracts a UDF type of computation
 * func(arg)
 *
 */
public abstract class UDF extends Function {
	// The operand name correstponding to the func(a, b...) as a string
	private String functionName = null;
	// The argument for the function
	private Operand argument = null;

	/**
	 * Make a UDF
	 * @param functionName
	 * @param argument
	 */
	public UDF(String functionName, Operand argument) {
		this.functionName = functionName;
		this.argument = argument;
	}
	
	@Override
	public String toString() {
		// The function name is not printed; every UDF shows as UDF(arg).
		return "UDF(" + argument.toString() + ")";
	}
	
	static public UDF createUDF(String functionName, Operand argument) 
			throws Exception {
		// Matching ignores case, so strToDouble or STRTODOUBLE both give a StrToDouble; any other
		// name throws.
		if (functionName.toUpperCase().equals("STRTODOUBLE"))
			return new StrToDouble(functionName, argument);
		else
			throw new Exception("Unknown UDF, not defined currently: " + functionName);
	}
	
	protected abstract Object process(Object arg);
	
	/**
	 * Get the argument
	 * @return
	 */
	public Operand getArgument() {
		return argument;
	}

	@Override
	public Set<Column> getAllColumnsInvolved() {
		Set<Column> result = new HashSet<Column>();
		result.addAll(argument.getAllColumnsInvolved());
		return result;
	}
	
	@Override
	public void update(Object newValue) throws Exception {
		// process runs first, so the inherited update sees the converted value, e.g. a Double
		// rather than the raw String.
		super.update(process(newValue));
	}
	
	/**
	 * Retrieve the function's name as a string
	 * @return
	 */
	public String getFunctionName() {
		return functionName;
	}
	
	@Override
	protected abstract void inferYourOwnDataType();

	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou()
			throws Exception {
		Set<InChargeOfUpdatingOthers> updaters = new HashSet<InChargeOfUpdatingOthers>();
		// The argument is the only updater, so its updates drive this function.
		updaters.add(this.getArgument());
		return updaters;
	}

	
	@Override
	public Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks() {
		Set<InChargeOfManagingHierarchicalStacks> res = new HashSet<InChargeOfManagingHierarchicalStacks>();
		res.addAll(this.argument.whoIsSupposedToManageYourStacks());
		return res;
	}

	@Override
	public Set<Alias> getAliasWorkingOn() {
		Set<Alias> aliases = new HashSet<Alias>();
		aliases.addAll(argument.getAliasWorkingOn());
		return aliases;
	}

	@Override
	public Set<AliasChainInformation> getAliasChainInformations(Graph g)
			throws Exception {
		return argument.getAliasChainInformations(g);
	}

	@Override
	public Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations() {
		Set<Operand> res = new HashSet<Operand>();
		res.addAll(this.argument.getAllOperandsNeedToSetUpdateAndStackRelations());
		// The argument's operands are collected before this one is added.
		res.add(this);
		return res;
	}
	
}
