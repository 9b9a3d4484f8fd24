package com.bratetec.core.main;

import com.bratetec.core.automaton.TransitionMode;
import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.OutputStream;
import com.bratetec.core.io.SelectClause;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.pattern.Pattern;
import com.bratetec.core.predicate.Predicate;
import com.bratetec.core.schema.Schema;
import com.bratetec.parser.KSqlParserEntrance;

import java.io.BufferedWriter;
import java.util.List;

/**
 * Parses four clause strings into one Query. The query is fixed to Maximal_Mode transitions and
 * All_Match.
 */
public class StreamMillEntrance {
	private Schema _schema = null;
	private List<Pattern> _patterns = null;
	private Predicate _predicate = null;
	private SelectClause _selectClause = null;
	private Query _query = null;
	private OutputStream _outputStream = null;
	
	/**
	* "schemaStr": the column list of the schema
	* "selectClauseStr": the select list
	* "patternStr": the pattern clause
	* "predicateStr": the predicate
	* The first pattern is used when parsing the predicate and the select clause.
 	* */
	
	public StreamMillEntrance(String schemaStr, String selectClauseStr, String patternStr, String predicateStr, TupleStream tupleStream, AutomatonLogger logger, BufferedWriter whereToWriteOutput) throws Exception {
		// The schema comes first because every later parse needs it.
		_schema = new Schema(schemaStr);
		_patterns = KSqlParserEntrance.createPattern(patternStr, _schema);
		// The predicate and select clause are parsed against the first pattern only. An empty
		// pattern list makes get(0) throw here.
		_predicate = KSqlParserEntrance.createPredicate(predicateStr, _patterns.get(0), _schema);
		_selectClause = KSqlParserEntrance.createSelectClause(selectClauseStr, _patterns.get(0), _schema);
		// Output goes to whereToWriteOutput, shaped by the parsed select clause.
		_outputStream = new OutputStream(_selectClause, whereToWriteOutput, 1);
		
		_query = new Query(
				_selectClause, 
				_patterns,
				_predicate,
				tupleStream, 
				TransitionMode.Maximal_Mode, 
				QueryMode.All_Match,
				logger,
				_outputStream);
	}
	
	//	runs the query at the end of the current window
	public void endOfCurrentWindow() throws Exception {
		// Each call runs the whole query again on the same tuple stream and output.
		_query.run();
	}

	public Schema getSchema() {
		return _schema;
	}

	public List<Pattern> getPatterns() {
		return _patterns;
	}

	public Predicate getPredicate() {
		return _predicate;
	}

	public SelectClause getSelectClause() {
		return _selectClause;
	}

	public Query getQuery() {
		return _query;
	}
	
	
}
