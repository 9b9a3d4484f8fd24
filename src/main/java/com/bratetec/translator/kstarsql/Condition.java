/*
 * Represents a WHERE-style boolean expression as a binary tree: leaves hold raw condition text,
 * and inner nodes join subtrees with AND, OR or NOT. Trees are built bottom-up through the two
 * constructors, deep-copied by clone, and turned back into text by toString, which adds
 * parentheses according to the kind of each child.
 */
package com.bratetec.translator.kstarsql;

public class Condition implements Cloneable {
    
    private boolean leaf;
    private String expr = null;
    private int operator;
    private Condition left = null;
    private Condition right = null;
    
    public static final int AND = 0;
    public static final int OR = 1;
    public static final int NOT = 2;
    
    public Condition(String expression) {
        this.leaf = true;
        this.expr = expression;
    }

    public Condition(int logical, Condition lhs, Condition rhs) {
        this.leaf = false;
        this.operator = logical;
        if (logical == NOT) {
            // NOT is unary: whichever operand is non-null becomes the left child and right stays
            // null, and toString reads only left for NOT.
            left = (lhs != null) ? lhs : rhs;
        } else {
            left = lhs;
            right = rhs;
        }
    }
    
    public Condition clone() throws CloneNotSupportedException {
        Condition cond = (Condition) super.clone();
        if (left != null) {
            // Subtrees are cloned recursively so a copy owns its own nodes; leaf text is shared
            // because strings are immutable.
            cond.left = left.clone();
        }
        if (right != null) {
            cond.right = right.clone();
        }
        return cond;
    }

    public String toString() {
        if (leaf) {
            return expr;
        }
        StringBuilder builder = new StringBuilder();
        switch (operator) {
            case OR:
                builder.append(left.toString());
                builder.append(" OR ");
                builder.append(right.toString());
                break;
            case NOT:
                builder.append("NOT ");
                // A non-leaf operand is wrapped, so NOT over AND(a,b) yields "NOT ((a) AND (b))".
                if (left.leaf) {
                    builder.append(left.toString());
                } else {
                    builder.append("(");
                    builder.append(left.toString());
                    builder.append(")");
                }
                break;
            // Any operator other than OR or NOT prints as AND. Leaf and OR operands are wrapped
            // and nested AND chains are not, so AND(AND(a,b),c) gives "(a) AND (b) AND (c)" and
            // AND(a,OR(b,c)) gives "(a) AND (b OR c)".
            default:
                if (left.leaf || left.operator == OR) {
                    builder.append("(");
                    builder.append(left.toString());
                    builder.append(")");
                } else {
                    builder.append(left.toString());
                }

                builder.append(" AND ");

                if (right.leaf || right.operator == OR) {
                    builder.append("(");
                    builder.append(right.toString());
                    builder.append(")");
                } else {
                    builder.append(right.toString());
                }
        }
        return builder.toString();
    }

}
