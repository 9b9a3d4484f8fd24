grammar KSql;

options { output=AST; ASTLabelType=CommonTree; }

tokens { ATOMIC_PATTERN; GROUP; CALL; }

@header { package com.bratetec.parser; }
@lexer::header { package com.bratetec.parser; }

@lexer::members {
static final java.util.Map<String, Integer> KEYWORDS = new java.util.HashMap<String, Integer>();
static {
    for (int t : new int[] { SELECT, FROM, AS, PATTERN, WHERE, AND, OR, NOT, ISELEMENT, PREV, FIRST, LAST })
        KEYWORDS.put(KSqlParser.tokenNames[t], t);
}
}

@members {
// A missing or extra token fails the rule, which leaves an error node in the tree.
protected Object recoverFromMismatchedToken(IntStream in, int ttype, BitSet follow) throws RecognitionException {
    throw new MismatchedTokenException(ttype, in);
}
}

barzan_pattern_core : pattern_seq EOF! ;
barzan_expr : or_expr EOF! ;
barzan_select_clause : select_list EOF! ;
sql_stmt_core : select_stmt ';'? EOF! ;

select_stmt : SELECT select_list FROM (ID | '(' select_stmt ')') (AS PATTERN '(' pattern_seq ')')? (WHERE or_expr)? ;

// Patterns: A, A*, A+, A^3, A^{1:4}, (X: A B)^2, (A B)*
pattern_seq : pattern+ ;
pattern : ID quantifier? -> ^(ATOMIC_PATTERN ID quantifier?)
        | '(' (ID ':')? pattern_seq ')' quantifier? -> ^(GROUP ID? quantifier? pattern_seq) ;
quantifier : '*' | '+' | '^'^ (NUMBER | '{'! NUMBER ':'! NUMBER '}'!) ;

// Predicates: AND binds tighter than OR
or_expr : and_expr (OR^ and_expr)* ;
and_expr : not_expr (AND^ not_expr)* ;
not_expr : NOT^ not_expr | '('! or_expr ')'! | ISELEMENT^ '('! column ')'! | sum CMP^ sum ;

select_list : select_column (','! select_column)* ;
select_column : sum (AS^ ID)? ;

// Operands
sum : product (('+'|'-')^ product)* ;
product : unary (('*'|'/'|'%')^ unary)* ;
unary : '-'^ unary | NUMBER | STRING | ID '(' sum ')' -> ^(CALL ID sum) | column ;
// A.price, Z.X.price1.value, PREV(B).roomNo, LAST(X).LAST(C).roomNo
column : link ('.'^ link)* ;
link : ID | (PREV | FIRST | LAST)^ '('! column ')'! ;

ID : ('a'..'z' | 'A'..'Z') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')*
     { Integer t = KEYWORDS.get(getText().toUpperCase()); if (t != null) $type = t; } ;
NUMBER : ('0'..'9')+ ('.' ('0'..'9')+)? ;
STRING : '"' ~'"'* '"' ;
CMP : '=' | '!=' | '<>' | '<' | '>' | '<=' | '>=' ;
// Keywords: ID sets these types (see its action), so they are case-insensitive.
fragment SELECT:; fragment FROM:; fragment AS:; fragment PATTERN:; fragment WHERE:; fragment AND:;
fragment OR:; fragment NOT:; fragment ISELEMENT:; fragment PREV:; fragment FIRST:; fragment LAST:;
WS : (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;
// Any other character is a token of its own, which no parser rule takes, so the parser refuses it.
ANY : . ;
