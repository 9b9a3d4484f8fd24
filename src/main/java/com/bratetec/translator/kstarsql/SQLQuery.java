/*
 * Models one SQL-like query produced from an XPath translation and renders it as text. Callers
 * build it through addPattern, addWhere, addWith, addUnion and the setters. toString then emits
 * the WITH subqueries, followed either by the UNION of the union queries or by a SELECT ... FROM
 * ... AS PATTERN ... WHERE ... statement. Queries are identified only by queryName, which drives
 * equality, hashing and therefore duplicate removal in the WITH and UNION sets. The pattern list
 * is a chain of Variables in which each added one is linked to its predecessor, so the first
 * Variable prints the whole chain.
 */
package com.bratetec.translator.kstarsql;

import com.bratetec.translator.rewriter.ExprRewriter;
import com.bratetec.translator.rewriter.ExprRewriterFactory;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import org.jaxen.dom.DOMXPath;
import org.jaxen.expr.Expr;

public class SQLQuery implements Cloneable {
    
    /**
     * Printed only when the union flag is set through setUnion; addUnion alone does not set it.
     */
    private LinkedHashSet<SQLQuery> unionQueries = null;
    private String queryName = null;
    private boolean relative;
    private LinkedHashSet<SQLQuery> withQueries = null;
    private Variable select = null;
    /**
     * Chooses the SELECT form: selectVarValue with alias O when true, selectVarElements otherwise.
     */
    private boolean byValue;
    private String from = null;
    private LinkedList<Variable> pattern = null;
    private Condition where = null;
    private boolean union;

    public SQLQuery(String query) {
        super();
		this.union = false; 
        this.unionQueries = new LinkedHashSet<SQLQuery>();
        this.queryName = query;
        this.relative = false;
        this.byValue = false;
        this.withQueries = new LinkedHashSet<SQLQuery>();
        this.pattern = new LinkedList<Variable>();
    }

    /**
     * The first Variable starts the chain. Each later one is attached to the current last one, as
     * its attribute if it is an Attribute and as its next node otherwise, and then becomes the new
     * last. For example, adding element a, attribute b and text c sets a's attribute to b and b's
     * next node to c.
     */
    public void addPattern(Variable targetPattern) {
        if (pattern.size() == 0) {
            pattern.addLast(targetPattern);
        } else {
            switch (targetPattern.getType()) {
                case Variable.Attribute:
                    pattern.getLast().setFirstAttribute(
                            targetPattern);
                    pattern.addLast(targetPattern);
                    break;
                default:
                    pattern.getLast().setFirstNode(targetPattern);
                    pattern.addLast(targetPattern);
            }
        }
    }

    public void addUnion(SQLQuery query) {
        unionQueries.add(query);
    }

    /**
     * Null is ignored, and the first condition is stored as is with logical unused. Later
     * conditions nest to the left, so adding a, b and c with AND gives AND(AND(a,b),c).
     */
    public void addWhere(Condition whereCondition, int logical) {
        if (whereCondition == null) {
            return;
        } else if (where == null) {
            where = whereCondition;
        } else {
            where = new Condition(logical, where, whereCondition);
        }
    }

    /**
     * Moves the given query's own WITH subqueries into this query,
     * then adds the query itself as a WITH subquery.
     * @param query
     */
    public void addWith(SQLQuery query) {
        // The nested WITH queries must be copied before clearWith, because getWith returns the
        // live set. They land ahead of the query itself so its dependencies are listed first, and
        // the cleared subquery no longer prints its own WITH clause.
        withQueries.addAll(query.getWith());
        query.clearWith();
        // The set compares by queryName, so a query whose name is already present is not added
        // again.
        withQueries.add(query);
    }

    public void addWithAll(LinkedHashSet<SQLQuery> queries) {
        withQueries.addAll(queries);
    }

    public void clearWith() {
        withQueries.clear();
    }

    public SQLQuery clone() throws CloneNotSupportedException {
        SQLQuery query = (SQLQuery) super.clone();
        if (withQueries != null) {
            // Each WITH subquery is deep-cloned into a fresh set.
            query.withQueries = new LinkedHashSet<SQLQuery>();
            Iterator<SQLQuery> itr = withQueries.iterator();
            while(itr.hasNext()) {
                query.withQueries.add(itr.next().clone());
            }
        }
        if (pattern != null) {
            query.pattern = new LinkedList<Variable>();
            Iterator<Variable> itr = pattern.iterator();
            while(itr.hasNext()) {
                Variable cur = itr.next();
                // Re-adding the clones through addPattern rebuilds the links between clones.
                // select is pointed at the clone of the same object; if select is not in the
                // pattern, the copy keeps the original reference.
                query.addPattern(cur.clone());
                if (select == cur) {
                    query.select = query.pattern.getLast();
                }
            }
        }
        if (where != null) {
            query.where = where.clone();
        }
        return query;
    }

    public boolean equals(Object query) {
        // Equality uses queryName only, and the argument is cast to SQLQuery.
        return queryName.equals(((SQLQuery) query).getQueryName());
    }

    public String getFrom() {
        return from;
    }

    public Variable getPattern() {
        // Throws NoSuchElementException when no pattern was added, as LinkedList.getFirst does;
        // toString checks the size first.
        return pattern.getFirst();
    }

    public String getQueryName() {
        return queryName;
    }

    public Variable getSelect() {
        return select;
    }
    
    public Condition getWhere() {
        return where;
    }

    public LinkedHashSet<SQLQuery> getUnion() {
        return unionQueries;
    }

    public LinkedHashSet<SQLQuery> getWith() {
        return withQueries;
    }

    public int hashCode() {
        return queryName.hashCode();
    }

    public boolean isRelative() {
        return relative;
    }
    
    public boolean isSelectByValue() {
        return byValue;
    }

    public void setFrom(String source) {
        from = source;
    }

    public void setQueryName(String query) {
        queryName = query;
    }

    public void setRelative(boolean isRelative) {
        relative = isRelative;
    }

    public void setSelect(Variable var) {
        select = var;
    }

    public void setSelectByValue(boolean byValue) {
        this.byValue = byValue;
    }

    public void setUnion(boolean isUnion) {
        union = isUnion;
    }

    /**
     * Print the SQL query in a neat format
     * 
     * @return String
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // WITH clauses building
        if (withQueries.size() != 0) {
            builder.append("WITH ");
            Iterator<SQLQuery> itr = withQueries.iterator();
            SQLQuery sub = itr.next();
            builder.append(sub.getQueryName());
            builder.append(" AS (");
            builder.append(sub.toString());
            builder.append(")");
            while (itr.hasNext()) {
                sub = itr.next();
                builder.append(", ");
                builder.append(sub.getQueryName());
                builder.append(" AS (");
                builder.append(sub.toString());
                builder.append(")");
            }
        } 

        // No SELECT statement, only UNION clause building
        if (union) {
            // Union mode ignores select, from, pattern and where. The result is the WITH clause
            // followed by "(q1) UNION (q2)", or the WITH clause alone when no union queries exist.
            if (unionQueries.size() != 0) {
                Iterator<SQLQuery> itr = unionQueries
                        .iterator();
                SQLQuery sub = itr.next();
                builder.append("(");
                builder.append(sub.toString());
                builder.append(")");
                while (itr.hasNext()) {
                    sub = itr.next();
                    builder.append(" UNION (");
                    builder.append(sub.toString());
                    builder.append(")");
                }
            }

            return builder.toString();
        }

        // SELECT clause
        builder.append("SELECT ");
        if (byValue) {
            // select must be set here. By-value output aliases the value list as O, e.g. "SELECT
            // xtext.value AS O".
            builder.append(select.selectVarValue() + " AS O");
        } else {
            builder.append(select.selectVarElements());
        }

        // FROM clause
        if (from != null) {
            builder.append(" FROM " + from);
        }

        // Pattern clause building
        if (pattern.size() != 0) {
            builder.append(" AS PATTERN ");
            builder.append(getPattern().toString());
        }

        // WHERE clause
        if (where != null) {
            builder.append(" WHERE ");
            builder.append(where.toString());
        }
        return builder.toString();
    }

    public static void main(String[] args) {
        try {
            // Demo run: Jaxen parses a fixed XPath, a rewriter is chosen by the root expression's
            // simple class name, and the SQL rewritten for "BOOKSTORE", or any exception, is
            // printed.
            DOMXPath path = new DOMXPath("//son[name != \"John\"]/age");
            Expr expr = path.getRootExpr();
            ExprRewriter sqlWriter = ExprRewriterFactory.createRewrtier(expr.getClass().getSimpleName());
            sqlWriter.prepare(1, expr);
            SQLQuery query = sqlWriter.sqlRewrite("BOOKSTORE", null, false);
            System.out.println(query.toString());
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
