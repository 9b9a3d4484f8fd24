/*
 * Holds one slot's state for the static wrapper: the parsed schema, select clause, graph and
 * query, the tuple stream they read, string buffers for select output and log, and a queue of
 * result lines.
 */
package com.bratetec.staticWrapper;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.io.OutputStream;
import com.bratetec.core.io.SelectClause;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.main.Query;
import com.bratetec.core.schema.Schema;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class staticHelper {
	Query query = null;
	SelectClause select = null;
	Graph graph = null;
	TupleStream tupleStream;
	StringWriter resultSelectClause;
	StringWriter resultLog;
	BufferedWriter out;
	OutputStream outputStream;
	Schema schema;
	int tuplesAdded = 0;
	/**
	 * Filled by getSelectClauseOutput and drained from the front by getNextResult.
	 */
	ArrayList<String> results = new ArrayList<String>();
}
