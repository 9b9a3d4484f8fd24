/*
 * Arithmetic node in an operand tree that combines one or two child operands with a single
 * operator code and records each computed value in its own result layers. When update() is called,
 * it discards the incoming value, reads the current value of each child, and computes the result
 * with calculate(). Its data type is inferred from the children's types using numeric promotion.
 * getAliasChainInformations() records which child's chain information was chosen in isLeft. The
 * updater and stack-manager queries then delegate only to that child, so that call has to come
 * first.
 */
package com.bratetec.core.operand;

import com.bratetec.core.automaton.Graph;

import java.util.HashSet;
import java.util.Set;

public class Expression extends Operand {
	public static final int PLUS_OPERATOR = 1;// "+",
	public static final int MINUS_OPERATOR = 2;// "-",
	public static final int MULT_OPERATOR = 3;// "*",
	public static final int DIV_OPERATOR = 4;// "/",
	public static final int MOD_OPERATOR = 5;// "%",
	/**
	 * MINUS_OPERATOR and NEGATION_OPERATOR both print as "-"; getOperatorType() tells them apart
	 * with its binary flag.
	 */
	public static final int NEGATION_OPERATOR = 6;// "-",

	private int operator = 0;
	private Operand leftOperand = null;
	private Operand rightOperand = null;
	
	/**
	 * Defaults to false, so until getAliasChainInformations() runs, only the right operand is
	 * reported as updater and stack manager.
	 */
	private boolean isLeft;   // set in getAliasChainInformations(), read by whoIsSupposedToUpdateYou() and whoIsSupposedToManageYourStacks()

	public Expression(int operator, Operand l, Operand r) {
		this.operator = operator;
		leftOperand = l;
		rightOperand = r;
	}
	
	@Override
	public Set<Column> getAllColumnsInvolved() {
		Set<Column> result = new HashSet<Column>();
		if (leftOperand!=null)
			result.addAll(leftOperand.getAllColumnsInvolved());
		if (rightOperand!=null)
			result.addAll(rightOperand.getAllColumnsInvolved());
		return result;
	}

	/**
	 * Evaluates this node once from the children's current getValue() results; rightVal stays null
	 * for negation.
	 */
	private Object process() throws Exception {
		Object leftVal = null;
		Object rightVal = null;
		
		Object result = null;
		// A missing left operand is always an error; a missing right operand is an error only for
		// binary operators.
		if (leftOperand == null || (rightOperand == null && operator != NEGATION_OPERATOR)) { //negation is unary
			throw new Exception("Expression with no operands.");
		}
	
		leftVal = leftOperand.getValue();
		if (rightOperand!=null)
			rightVal = rightOperand.getValue();
		result = calculate(leftVal,rightVal,operator);
		
		return result;
	}

	/**
	 * Static so it can be used without an Expression node; each operand must be an Integer or a
	 * Double, and any String operand is rejected.
	 */
	public static Object calculate (Object leftVal, Object rightVal, int operator) throws Exception{
		// A null operand value means nothing to compute yet, so null is returned instead of
		// throwing.
		if (leftVal == null || (operator != NEGATION_OPERATOR && rightVal == null)) { //negation is unary
			return null;
		}
		if ((leftVal instanceof String)	|| (rightVal != null && rightVal instanceof String)) {
			throw new Exception(
					"Numeric operands on strings, error: " + leftVal + "," + rightVal);
		}
		boolean isInt = false;
		Object result = null;
		// Any Double operand switches to double arithmetic: Integer 7 with Double 2.0 under PLUS
		// gives 9.0, while Integer 7 with Integer 2 stays 9.
		if (leftVal instanceof Double	|| (rightVal != null && rightVal instanceof Double)) {
			isInt = false;
		} else if (leftVal instanceof Integer) {
			isInt = true;
		} else{ //it can be INTEGER or DOUBLE
			throw new Exception("Unsupported operands: " + leftVal + ","+ rightVal);
		}

		switch (operator) {
			case Expression.PLUS_OPERATOR:
				if (isInt) {
					result = (((Integer) leftVal).intValue() + ((Integer) rightVal)
							.intValue());
				} else {
					result = (((Number) leftVal).doubleValue() + ((Number) rightVal)
							.doubleValue());
				}
				break;
			case Expression.MINUS_OPERATOR:
				if (isInt) {
					result = (((Integer) leftVal).intValue() - ((Integer) rightVal)
							.intValue());
				} else {
					result = (((Number) leftVal).doubleValue() - ((Number) rightVal)
							.doubleValue());
				}
				break;
			case Expression.MULT_OPERATOR:
				if (isInt) {
					result = (((Integer) leftVal).intValue() * ((Integer) rightVal)
							.intValue());
				} else {
					result = (((Number) leftVal).doubleValue() * ((Number) rightVal)
							.doubleValue());
				}
				break;
			case Expression.DIV_OPERATOR:
				if (isInt) {
					// Integer division truncates: 7 / 2 gives 3, but 7 / 2.0 gives 3.5 through the
					// double branch.
					result = (((Integer) leftVal).intValue() / ((Integer) rightVal)
							.intValue());
				} else {
					result = (((Number) leftVal).doubleValue() / ((Number) rightVal)
							.doubleValue());
				}
				break;
			// Mod is only defined for the integer branch; for example, 7 % 3 gives 1, and any
			// Double operand throws.
			case Expression.MOD_OPERATOR:
				if (isInt) {
					result = (((Integer) leftVal).intValue() % ((Integer) rightVal)
							.intValue());
				} else {
					throw new Exception("Mod operation is only allowed between Integers.");
				}
				break;
			case Expression.NEGATION_OPERATOR:
				if (isInt) {
					result = (-1 *((Integer) leftVal).intValue());
				} else {
					// The double branch of negation casts the left value to Double, so in this
					// branch it must be a Double.
					result = (-1d *((Double) leftVal).doubleValue());
				}
				break;
			default:
				throw new Exception("Unknown operator.");
		}
		return result;
	}

	/**
	 * Maps an operator code back to its symbol and returns "?unknown?" for any code outside 1 to
	 * 6.
	 */
	public static String operatorName(int operator) {
		switch (operator) {
			case Expression.PLUS_OPERATOR:
				return "+";
			case Expression.MINUS_OPERATOR:
				return "-";
			case Expression.MULT_OPERATOR:
				return "*";
			case Expression.DIV_OPERATOR:
				return "/";
			case Expression.MOD_OPERATOR:
				return "%";
			case Expression.NEGATION_OPERATOR:
				return "-";
			default:

		}
		return "?unknown?";
	}

	@Override
	public String toString() {
		// Always fully parenthesised: negation of 5 prints as "(-5)", and 3 plus 4 prints as "(3 +
		// 4)".
		if (operator==NEGATION_OPERATOR)
			return "(" + operatorName(operator) + leftOperand + ")";
		return "(" + leftOperand + " " + operatorName(operator) + " "
				+ rightOperand + ")";
	}

	/**
	 * The freshly computed value goes to Operand.update(), which appends it to the top result
	 * layer and forwards it to every entry in updateSet.
	 */
	@Override
	public void update(Object newValue) throws Exception {		
		//here we ignore the newValue and instead get it through process() method.
		super.update(process());
	}

	/**
	 * "-" becomes MINUS_OPERATOR when binary is true and NEGATION_OPERATOR otherwise; the other
	 * symbols ignore the flag.
	 */
	public static int getOperatorType(String op, boolean binary)
	throws Exception {
		if (op.equals("+")) {
			return PLUS_OPERATOR;
		} else if (op.equals("-")&&binary==true) {
			return MINUS_OPERATOR;
		} else if (op.equals("-")&&binary==false) {
			return NEGATION_OPERATOR;
		} else if (op.equals("*")) {
			return MULT_OPERATOR;
		} else if (op.equals("/")) {
			return DIV_OPERATOR;
		} else if (op.equals("%")) {
			return MOD_OPERATOR;
		}
		throw new Exception("Un-supported or unrecognized type:" + op + " (" + binary+ ") ");
	}
	
	/**
	 * Promotion rules: Integer with Integer gives Integer, and any Double gives Double. A missing
	 * side takes the other side's type. Both sides missing, or any other class, throws.
	 */
	@Override
	protected void inferYourOwnDataType() throws Exception {
		Class leftType = null;
		Class rightType = null;
		Class finalType = null;
		if (leftOperand!=null)
			leftType = leftOperand.getDataType();
		if (rightOperand!=null)
			rightType = rightOperand.getDataType();
		if (leftType == Integer.class){
			if (rightType == Integer.class){
				finalType = Integer.class;
			}else if (rightType == Double.class){
				finalType = Double.class;
			}else if (rightType == null){
				finalType = Integer.class;
			}else           
				throw new Exception("We cannot infer the dataType." + leftType + ","+ rightType);  
		}else if (leftType == Double.class){
			if (rightType == Integer.class){
				finalType = Double.class;
			}else if (rightType == Double.class){
				finalType = Double.class;
			}else if (rightType == null){
				finalType = Double.class;
			}else           
				throw new Exception("We cannot infer the dataType." + leftType + ","+ rightType);  
		}else if (leftType==null){
			if (rightType == Integer.class){
				finalType = Integer.class;
			}else if (rightType == Double.class){
				finalType = Double.class;
			}else           
				throw new Exception("We cannot infer the dataType." + leftType + ","+ rightType);  
		}else           
			throw new Exception("We cannot infer the dataType." + leftType + ","+ rightType); 
		setDataType(finalType);
	}

	@Override
	public Set<InChargeOfUpdatingOthers> whoIsSupposedToUpdateYou() throws Exception {
		Set<InChargeOfUpdatingOthers> updaters = new HashSet<InChargeOfUpdatingOthers>();
		// only the side whose alias chain information was chosen in getAliasChainInformations()
		if (isLeft && leftOperand!=null){
			updaters.add(leftOperand);
		}
		if (!isLeft && rightOperand!=null){
			updaters.add(rightOperand);
		}
		return updaters;
	}

	@Override
	public Set<InChargeOfManagingHierarchicalStacks> whoIsSupposedToManageYourStacks() {
		Set<InChargeOfManagingHierarchicalStacks> res = new HashSet<InChargeOfManagingHierarchicalStacks>();
		// same side selection as in whoIsSupposedToUpdateYou()
		if (isLeft && leftOperand!=null){
			res.addAll(leftOperand.whoIsSupposedToManageYourStacks());
		}
		if (!isLeft && rightOperand!=null){
			res.addAll(rightOperand.whoIsSupposedToManageYourStacks());
		}
		return res;
	}
	
	@Override
	public Set<Alias> getAliasWorkingOn() {
		Set<Alias> aliases=new HashSet<Alias>();
		
		if (leftOperand!=null){
			aliases.addAll(leftOperand.getAliasWorkingOn());
		}
		if (rightOperand!=null){
			aliases.addAll(rightOperand.getAliasWorkingOn());
		}
		return aliases;
	}

	/**
	 * Gathers chain information from both children and keeps only the single entry chosen by the
	 * AliasChainInformation helper.
	 */
	@Override
	public Set<AliasChainInformation> getAliasChainInformations(Graph graph) throws Exception {
		Set<AliasChainInformation> infos = new HashSet<AliasChainInformation>();
		Set<AliasChainInformation> leftInfos=null;
		Set<AliasChainInformation> rightInfos=null;
		if (leftOperand!=null){
			leftInfos=leftOperand.getAliasChainInformations(graph);
			infos.addAll(leftInfos);
		}
		if (rightOperand!=null){
			rightInfos=rightOperand.getAliasChainInformations(graph);
			infos.addAll(rightInfos);
		}
		Set<AliasChainInformation> results=new HashSet<AliasChainInformation>();
		AliasChainInformation info= AliasChainInformation.checkAndGetTheAliasChainInformationINeedToAssignTo(infos);

		// remember which side the chosen chain information came from
		if (leftInfos!=null && leftInfos.contains(info)){
			isLeft=true;
		}else{
			isLeft=false;
		}
		results.add(info);
		return results;
	}

	/**
	 * Returns every operand in this subtree that needs update and stack wiring, including this
	 * node; literals contribute nothing.
	 */
	@Override
	public Set<Operand> getAllOperandsNeedToSetUpdateAndStackRelations() {
		Set<Operand> res = new HashSet<Operand>();
		if (leftOperand!=null)
			res.addAll(leftOperand.getAllOperandsNeedToSetUpdateAndStackRelations());
		if (rightOperand!=null)
			res.addAll(rightOperand.getAllOperandsNeedToSetUpdateAndStackRelations());
		res.add(this);
		return res;
	}
}
