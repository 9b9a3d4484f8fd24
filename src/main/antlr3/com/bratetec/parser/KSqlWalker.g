tree grammar KSqlWalker;

options { tokenVocab=KSql; ASTLabelType=CommonTree; }

@header {
package com.bratetec.parser;

import com.bratetec.core.io.*;
import com.bratetec.core.operand.*;
import com.bratetec.core.pattern.*;
import com.bratetec.core.predicate.*;
import com.bratetec.core.schema.Schema;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
}

@members {
private Schema schema;
private Set<String> patternNames = Collections.emptySet();
private HashMap<String, String> parents; // pattern_list's map: each name to its group's name (null at the top)
private final HashMap<String, Integer> ids = new HashMap<String, Integer>();

public void setSchema(Schema schema) { this.schema = schema; }
public void setPatternNameDB(Set<String> names) { patternNames = names; }

/** Registers a pattern name (a generated one for an unnamed group) in the id map all patterns share. */
private String name(String n, String parent) throws Exception {
    if (n == null)
        n = "_" + ids.size(); // IDs start with a letter, so this name is free
    if (ids.containsKey(n))
        throw new Exception("Pattern name used twice: " + n);
    ids.put(n, ids.size());
    parents.put(n, parent);
    return n;
}

private String alias(String n) throws Exception {
    if (!patternNames.contains(n))
        throw new Exception("Unknown alias: " + n);
    return n;
}

private Column column(Alias base, String n) throws Exception {
    int i = schema.getAttributeIndex(n);
    if (i < 0)
        throw new Exception("Unknown column: " + n);
    return new Column(schema, base, i);
}

private static Set<Predicate> set(Predicate a, Predicate b) {
    return new LinkedHashSet<Predicate>(Arrays.asList(a, b));
}
}

// The engine's checked exceptions become RecognitionExceptions; nothing is recovered here.
@rulecatch {
catch (RecognitionException re) { throw re; }
catch (Exception e) { throw new FailedPredicateException(input, "KSqlWalker", e.getMessage()); }
}

pattern_list[HashMap<String, String> names] returns [List<Pattern> v]
@init { parents = names; }
    : l=patterns[null] { $v = l; } ;

patterns[String parent] returns [List<Pattern> v]
@init { $v = new ArrayList<Pattern>(); }
    : (p=pattern[parent] { $v.add(p); })+ ;

pattern[String parent] returns [Pattern v]
@init { String n = null; }
    : ^(ATOMIC_PATTERN ID q=quantifier)
        { $v = new AtomicPattern(name($ID.text, parent), ids, $q.min, $q.max); }
    | ^(GROUP (i=ID)? q=quantifier { n = name($i.text, parent); } l=patterns[n])
        { $v = new CompoundPattern(n, ids, $q.min, $q.max, l); } ;

quantifier returns [int min = 1, int max = 1]
    : '*' { $min = 0; $max = -1; }
    | '+' { $max = -1; }
    | ^('^' a=NUMBER b=NUMBER?) { $min = $max = Integer.parseInt($a.text); if (b != null) $max = Integer.parseInt($b.text); }
    | ;

predicate returns [Predicate v]
    : ^(AND a=predicate b=predicate) { $v = new ConjunctivePredicate(set(a, b)); }
    | ^(OR a=predicate b=predicate) { $v = new DisjunctivePredicate(set(a, b)); }
    | ^(NOT a=predicate) { $v = new NegatedPredicate(a); }
    | ^(ISELEMENT c=column) { $v = new IsElementPredicate(c, schema); }
    | ^(CMP l=operand r=operand) { $v = new BinaryPredicate(schema, BinaryPredicate.findOperatorType($CMP.text), l, r); } ;

selectClause returns [SelectClause v]
@init { $v = new SelectClause(); }
    : ( ^(AS o=operand ID) { $v.addSelectColumn(new SelectColumn(o, $ID.text)); }
      | o=operand { $v.addSelectColumn(new SelectColumn(o)); } )+ ;

operand returns [Operand v]
    : ^(op=('+' | '-' | '*' | '/' | '%') l=operand r=operand?)
        { $v = new Expression(Expression.getOperatorType($op.text, r != null), l, r); }
    | lit=(NUMBER | STRING) { $v = Literal.parseLiteral($lit.text); }
    | ^(CALL ID a=operand)
        { $v = Arrays.asList("COUNT", "SUM", "MIN", "MAX", "AVG").contains($ID.text.toUpperCase())
              ? new Aggregate(Aggregate.findType($ID.text), a) : UDF.createUDF($ID.text, a); }
    | c=column { $v = c; } ;

column returns [Column v]
    : ^('.' a=alias ID) { $v = column(a, $ID.text); }
    | ID { $v = column(null, $ID.text); } ;

alias returns [Alias v]
    : ^('.' a=alias l=link[a]) { $v = l; }
    | l=link[null] { $v = l; } ;

link[Alias base] returns [Alias v]
    : ID { $v = new PlainAlias(alias($ID.text), base); }
    | ^(f=(PREV | FIRST | LAST) a=alias) { $v = new SequencedAlias(SequencedAlias.findType($f.text), a, base); } ;
