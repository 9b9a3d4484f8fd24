/*
 * Compares two operands with one of six relational operators, coded as the int constants below.
 * The constructor moves a literal written on the left to the right and mirrors the operator.
 * evaluate fetches both operand values at check time and dispatches to an Integer, String or
 * Double comparison. findOperatorType turns operator text into a code, and getOperatorName turns a
 * code back into text for toString.
 */
package com.bratetec.core.predicate;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.operand.AliasChainInformation;
import com.bratetec.core.operand.Literal;
import com.bratetec.core.operand.Operand;
import com.bratetec.core.schema.Schema;

import java.util.HashSet;
import java.util.Set;

/**
 * Binary operator on operands
 */
public class BinaryPredicate extends AtomicPredicate {

  /**
   * The codes 0 to 5 are shared by the constructor's mirroring switch, the three compare methods,
   * getOperatorName and findOperatorType; any other value reaches the "Operator not supported"
   * exception.
   */
  public static final int Equals = 0;
  public static final int NotEquals = 1;
  public static final int LargerThan = 2;
  public static final int SmallerThan = 3;
  public static final int LargerThanOrEquals = 4;
  public static final int SmallerThanOrEquals = 5;

  // if the left hand side is just a literal, then it is put as the right hand side
  private Operand leftHandSide = null;
  private Operand rightHandSide = null;

  /**
   * The default 0 is Equals.
   */
  private int operator = 0;

  /**
   * @param schema
   *          : the underlying schema for this predicate
   * @param compareOperator
   *          : the operator for the predicate. If the literal is the left hand
   *          side, it is turned to the right hand side, and the operator sign
   *          is adjusted accordingly
   * @param left
   *          : the left hand side operand
   * @param right
   *          : the right hand side operand
   */
  public BinaryPredicate(Schema schema, int compareOperator, Operand left, Operand right) {
    super(schema);

    // The swap is triggered only by a literal on the left. If both sides are literals they are
    // still swapped.
    if (left instanceof Literal) {
      // swap them so that the literal is on the right hand side
      leftHandSide = right;
      rightHandSide = left;

      // Mirroring keeps the meaning: "5 < x" is stored as "x > 5", and "5 >= x" as "x <= 5".
      switch (compareOperator) {
      case LargerThan:
        operator = SmallerThan;
        break;
      case SmallerThan:
        operator = LargerThan;
        break;
      case LargerThanOrEquals:
        operator = SmallerThanOrEquals;
        break;
      case SmallerThanOrEquals:
        operator = LargerThanOrEquals;
        break;
      // Equals and NotEquals are symmetric and stay unchanged. Unknown codes also pass through
      // unchanged and fail later, at evaluation.
      default:
        operator = compareOperator;
        break;
      }
    } else {
      leftHandSide = left;
      rightHandSide = right;
      operator = compareOperator;
    }
  }

  private int getContextProperty() {
    System.err.println("This function needs to be carefully reviewed before it is used.");
    return -1;
  }

  public Operand getLeftHandSide() {
    return leftHandSide;
  }

  public void setLeftHandSide(Operand leftHandSide) {
    this.leftHandSide = leftHandSide;
  }

  public Operand getRightHandSide() {
    return rightHandSide;
  }

  public void setRightHandSide(Operand rightHandSide) {
    this.rightHandSide = rightHandSide;
  }

  public int getOperator() {
    return operator;
  }

  public void setOperator(int operator) {
    this.operator = operator;
  }

  private String getOperatorName() {
    switch (operator) {
    case Equals:
      return "=";
    case NotEquals:
      return "!=";
    case LargerThan:
      return ">";
    case SmallerThan:
      return "<";
    case LargerThanOrEquals:
      return ">=";
    case SmallerThanOrEquals:
      return "<=";
    }
    return "UnknownOperator";
  }

  /**
   * Returns true for an unsupported check mode or a missing operand value.
   */
  public boolean evaluate(int checkMode) {
    // The check-mode test is inherited from Predicate. Returning true here means that, inside a
    // ConjunctivePredicate, this predicate never causes rejection in that mode.
    if (!isSupportedCheckMode(checkMode))
      return true;
    try {
      Object leftValue = leftHandSide.getValue();
      Object rightValue = rightHandSide.getValue();

      if (leftValue == null && rightValue == null) {
        return true; // true for the case of equality
      } else if (leftValue == null) {
        return true;
      } else if (rightValue == null) {
        return true;
      }

      // Both values must have the same boxed type. Integer 3 against Double 3.0 matches no branch,
      // prints the type message and returns false.
      if (leftValue instanceof Integer && rightValue instanceof Integer) {
        Integer leftInt = (Integer) leftValue;
        Integer rightInt = (Integer) rightValue;
        return compareInts(leftInt, rightInt, operator);
      }

      if (leftValue instanceof String && rightValue instanceof String) {
        String leftStr = (String) leftValue;
        String rightStr = (String) rightValue;
        return compareStrings(leftStr, rightStr, operator);
      }

      if (leftValue instanceof Double && rightValue instanceof Double) {
        Double leftDouble = (Double) leftValue;
        Double rightDouble = (Double) rightValue;
        return compareDoubles(leftDouble, rightDouble, operator);
      }

      System.err.println("The operand types are not supported: "
          + leftValue.getClass().getName() + " vs " + rightValue.getClass().getName());

    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private boolean compareDoubles(Double left, Double right, int op) throws Exception {
    switch (op) {
    case Equals:
      // Equality uses the primitive doubleValue, because == on two Double objects compares
      // references. The relational cases unbox automatically. By IEEE rules NaN is never equal to
      // anything, even itself, so NaN only satisfies NotEquals.
      if (left.doubleValue() == right.doubleValue()) {
        return true;
      } else {
        return false;
      }
    case NotEquals:
      if (left.doubleValue() != right.doubleValue()) {
        return true;
      } else {
        return false;
      }
    case LargerThan:
      if (left > right) {
        return true;
      } else {
        return false;
      }
    case SmallerThan:
      if (left < right) {
        return true;
      } else {
        return false;
      }
    case LargerThanOrEquals:
      if (left >= right) {
        return true;
      } else {
        return false;
      }
    case SmallerThanOrEquals:
      if (left <= right) {
        return true;
      } else {
        return false;
      }
    default:
      throw new Exception("Operator not supported: " + op);
    }
  }

  private boolean compareStrings(String left, String right, int op) throws Exception {
    switch (op) {
    case Equals:
      // String comparison is case-sensitive and lexicographic by character code. For example "Z" <
      // "a", and "10" < "9".
      return left.equals(right);
    case NotEquals:
      return !left.equals(right);
    case LargerThan:
      if (left.compareTo(right) > 0) {
        return true;
      } else {
        return false;
      }
    case SmallerThan:
      if (left.compareTo(right) < 0) {
        return true;
      } else {
        return false;
      }
    case LargerThanOrEquals:
      if (left.compareTo(right) >= 0) {
        return true;
      } else {
        return false;
      }
    case SmallerThanOrEquals:
      if (left.compareTo(right) <= 0) {
        return true;
      } else {
        return false;
      }
    default:
      throw new Exception("Operator not supported: " + op);
    }
  }

  private boolean compareInts(Integer leftInt, Integer rightInt, int op) throws Exception {
    // Values are unboxed first, so == compares numbers; on Integer objects outside the small
    // cached range it would compare references.
    int left = leftInt;
    int right = rightInt;

    switch (op) {
    case Equals:
      if (left == right) {
        return true;
      } else {
        return false;
      }
    case NotEquals:
      if (left != right) {
        return true;
      } else {
        return false;
      }
    case LargerThan:
      if (left > right) {
        return true;
      } else {
        return false;
      }
    case SmallerThan:
      if (left < right) {
        return true;
      } else {
        return false;
      }
    case LargerThanOrEquals:
      if (left >= right) {
        return true;
      } else {
        return false;
      }
    case SmallerThanOrEquals:
      if (left <= right) {
        return true;
      } else {
        return false;
      }
    }
    // The exception is reached only for a code outside 0 to 5, and evaluate catches it.
    throw new Exception("Operator not supported: " + op);
  }

  public String toString() {
    // The mode tags come from the inherited check-mode test. Example: with operands printing as x
    // and 5, operator LargerThan and only context-free mode supported, the result is "x > 5 Mode:
    // CF " with a trailing space.
    StringBuilder mode = new StringBuilder(" Mode: ");
    if (this.isSupportedCheckMode(CONTEX_FREE_MODE))
      mode.append("CF ");
    if (this.isSupportedCheckMode(RUNNING_CONTEX_SENSITIVE_MODE))
      mode.append("RCS ");
    if (this.isSupportedCheckMode(FINAL_CONTEX_SENSITIVE_MODE))
      mode.append("FCS ");

    return leftHandSide.toString() + " " + getOperatorName() + " "
        + rightHandSide.toString() + mode.toString();
  }

  /**
   * Matching is exact text. Both "!=" and "<>" map to NotEquals. Any other string throws, and a
   * null string throws NullPointerException at the first equals call.
   */
  public static int findOperatorType(String operator) throws Exception {
    int type = -1;
    if (operator.equals("="))
      type = BinaryPredicate.Equals;
    else if (operator.equals("!="))
      type = BinaryPredicate.NotEquals;
    else if (operator.equals("<>"))
      type = BinaryPredicate.NotEquals;
    else if (operator.equals(">"))
      type = BinaryPredicate.LargerThan;
    else if (operator.equals("<"))
      type = BinaryPredicate.SmallerThan;
    else if (operator.equals(">="))
      type = BinaryPredicate.LargerThanOrEquals;
    else if (operator.equals("<="))
      type = BinaryPredicate.SmallerThanOrEquals;
    else
      throw new Exception("Invalid type for a BinaryPredicate: " + operator);

    return type;
  }

  public Set<Operand> getTopLevelOperandsInvolved() {
    Set<Operand> topLevelOperands = new HashSet<Operand>();
    // The left operand is added unconditionally, but a null right operand is skipped. Equal
    // operands on both sides collapse to one set entry.
    topLevelOperands.add(leftHandSide);
    if (rightHandSide != null)
      topLevelOperands.add(rightHandSide);
    return topLevelOperands;
  }

  @Override
  public Set<UnaryPredicate> getAllUnaryPredicates() {
    // A binary predicate contributes no unary predicates. The compound predicates therefore
    // collect them only from their other members.
    return new HashSet<UnaryPredicate>();
  }

  @Override
  public Set<AliasChainInformation> getAliasChainInformationsOfTopLevelOperands(Graph graph)
      throws Exception {
    Set<AliasChainInformation> infos = new HashSet<AliasChainInformation>();
    // The result is the union of the alias-chain information of each operand from
    // getTopLevelOperandsInvolved, resolved against the given graph.
    for (Operand operand : this.getTopLevelOperandsInvolved()) {
      infos.addAll(operand.getAliasChainInformations(graph));
    }
    return infos;
  }
}
