/*
 * Describes one node of an XML pattern (element, attribute, text or plain text) for the generated
 * SQL. The constructor derives child names from the variable name and seeds type-specific
 * conditions. SQLQuery.addPattern links variables into a chain through setFirstAttribute and
 * setFirstNode. toString and selectVarValue then walk that chain recursively to print the AS
 * PATTERN expression and the selected values. The lower and upper bounds control the repetition
 * suffix.
 */
package com.bratetec.translator.kstarsql;

public class Variable implements Cloneable {
    
    private String varName = null;
    private int varType;
    private int lowerBound;
    private int upperBound;
    /**
     * Type conditions added in the constructor, AND-joined and nested to the left.
     */
    private Condition conditions = null;
    /**
     * Linked neighbours in the pattern chain; while null, toString prints only the starred
     * placeholders and selectVarValue stops at this node.
     */
    private Variable attribute = null;
    private Variable elementOrText = null;
    private String attrName = null;
    private String textName = null;
    private String elemName = null;
    private String openName = null;
    private String closeName = null;
    
    public static final int Element = 1;
    public static final int Attribute = 2;
    public static final int Text = 3;
    public static final int PlainText = 4;
    
    public Variable(String var, int type) {
        super();
        varName = var;
        varType = type;
        upperBound = 1;
        lowerBound = 1;

        // The derived names are fixed here: varName "x" gives xattr, xtext, xnode, xopen and
        // xclose, and setVarName later does not change them.
        attrName = varName + "attr";
        textName = varName + "text";
        elemName = varName + "node";
        openName = varName + "open";
        closeName = varName + "close";
        
        switch (varType) {
            case Element: 
                // For varName "x", an Element renders its conditions as "(isElement(xnode)) AND
                // (xattr.type='attribute') AND (xtext.type='text')"; PlainText gets no conditions.
                addCondition(new Condition("isElement(" + elemName + ")"), Condition.AND);
                addCondition(new Condition(attrName + ".type='attribute'"), Condition.AND);
                addCondition(new Condition(textName + ".type='text'"), Condition.AND);
                break;
            case Attribute:
                addCondition(new Condition(varName + ".type='attribute'"), Condition.AND);
                break;
            case Text:
                addCondition(new Condition(varName + ".type='text'"), Condition.AND);
                break;
        }
    }

    public void addCondition(Condition cond, int logical) {
        if (conditions == null) {
            conditions = cond;
        } else {
            conditions = new Condition(logical, conditions, cond);
        }
    }
    
    public Variable clone() throws CloneNotSupportedException {
        Variable var = (Variable) super.clone();
        if (conditions != null) {
            // Only the condition tree is deep-copied; the neighbour links are copied as
            // references.
            var.conditions = conditions.clone();
        }
        return var;
    }
    
    public Condition getCondition() {
        return conditions;
    }

    public String getChildName(String type) {
        // type must be non-null. Any string other than open, attr, text or close, including node,
        // returns the element name.
        if (type.equals("open")) {
            return openName;
        } else if (type.equals("attr")) {
            return attrName;
        } else if (type.equals("text")) {
            return textName;
        } else if (type.equals("close")) {
            return closeName;
        } else {
            return elemName;
        }
    }
    
    public int getType() {
        return varType;
    }
    
    public String getVarName() {
        return varName;
    }

    /**
     * @return the string form of this variable used in SELECT clause in SQL
     */
    public String selectVarElements() {        
        switch (varType) {
            case Attribute:
            case Text:
                return varName + ".value";
            default:
                return varName;
        }
    }
    
    /**
     * @return the string form of this variable's value used in SELECT in SQL
     */
    public String selectVarValue() {        
        switch (varType) {
            case Attribute:
            case Text:
                return varName + ".value";
            case Element:
                StringBuilder builder = new StringBuilder();
                builder.append(textName + ".value");
                // An element's value list is its own text value followed by the linked next node's
                // values, recursively; e.g. element x followed by text t gives "xtext.value,
                // t.value".
                if (!uncertainNode()) {
                    builder.append(", " + elementOrText.selectVarValue());
                }
                return builder.toString();
            default:
                return varName;
        }
    }
    
    public void setFirstAttribute(Variable var) {
        attribute = var;
    }
    
    public void setFirstNode(Variable var) {
        elementOrText = var;
    }
    
    public void setVarName(String var) {
        varName = var;
    }
    
    public void setRepeatCount(int lower, int upper) {
        lowerBound = lower;
        upperBound = upper;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        switch (varType) {
            case PlainText: 
            case Text: 
            case Attribute:
                builder.append(varName);
                break;
            // Element and any other type print as "(x: xopen xattr* ... xclose)". A linked
            // attribute is inserted after the attribute placeholder, and a linked next node after
            // the child placeholder.
            default:
                builder.append("(");
                builder.append(varName);
                builder.append(":");
                builder.append(" " + openName);
                builder.append(" " + attrName + "*");
                if (!uncertainAttribute()) {
                    builder.append(" " + attribute.toString());
                    builder.append(" " + attrName + "*");
                }
                builder.append(" (" + elemName + "* " + textName + "*)*");
                if (!uncertainNode()) {
                    builder.append(" " + elementOrText.toString());
                    builder.append(" (" + elemName + "* " + textName + "*)*");
                }
                builder.append(" " + closeName);
                builder.append(")");
                break;
        }
        // Equal bounds above 1 add "^n", so (3,3) gives "^3". Equal bounds of 1 or less add
        // nothing. Any unequal bounds, such as (0, Range.uncertain), add "*".
        if (lowerBound == upperBound) {
            if (lowerBound > 1) {
                builder.append("^" + lowerBound);
            }
        } else {
            builder.append("*");
        }
        return builder.toString();
    }
    
    private boolean uncertainAttribute() {
        if (attribute == null) {
            return true;
        }
        return false;
    }

    private boolean uncertainNode() {
        if (elementOrText == null) {
            return true;
        }
        return false;
    }
    
}
