/*
 * Builds one query: the constructor turns the patterns and predicate into a Graph, applies the
 * select clause to that graph, then gives it the transition mode. It also keeps the tuple source,
 * logger and output stream. run passes all of these to a NaiveAutomaton in a single call, so a
 * Query is ready to run as soon as it is constructed.
 */
package com.bratetec.core.main;

import com.bratetec.core.automaton.Automaton;
import com.bratetec.core.automaton.Graph;
import com.bratetec.core.automaton.NaiveAutomaton;
import com.bratetec.core.automaton.TransitionMode;
import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.OutputStream;
import com.bratetec.core.io.SelectClause;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.optimizer.ImplicationGraph;
import com.bratetec.core.pattern.Pattern;
import com.bratetec.core.predicate.Predicate;

import java.util.List;

public class Query {

	/**
	 * Built once in the constructor; getGraph returns this same instance that the automaton runs
	 * on.
	 */
	private Graph _graph = null;
	private TransitionMode _transitionMode; //	the execution mode of the automata
	private QueryMode _queryMode;	//	see QueryMode for more information

	private TupleStream _tupleStream = null;
	private Automaton _automaton = null;
	private AutomatonLogger _logger = null;

	private OutputStream _outputStream = null;
	private ImplicationGraph _implicationGraph = null;

	public Query(
			SelectClause selectClause,
			List<Pattern> patterns,
			Predicate predicate,
			TupleStream tupleStream,
			TransitionMode transitionMode,
			QueryMode queryMode,
			AutomatonLogger logger, OutputStream outputStream) throws Exception {

		//	create a graph for this query
		_graph = new Graph(patterns, predicate);
		//	process the select clause
		_graph.handleSelectClause(selectClause);

		_transitionMode = transitionMode;
		_queryMode = queryMode;
		// Both the query and the graph hold the mode; the graph receives it after the select
		// clause has been handled.
		_graph.setTransitionMode(_transitionMode);

		_tupleStream = tupleStream;
		// Each Query owns one automaton instance, which every call to run reuses.
		_automaton = new NaiveAutomaton();

		_logger = logger;
		_outputStream = outputStream;
	}

	public void run() throws Exception {
		// Each call runs the automaton over the stored graph and tuple stream, passing the query
		// mode, logger and output stream through unchanged.
		_automaton.executeAutomaton(_graph, _tupleStream, _implicationGraph,
				0, _queryMode, _logger, _outputStream);
	}

	public Graph getGraph() {
		return _graph;
	}

	public TransitionMode getTransitionMode() {
		return _transitionMode;
	}

	public QueryMode getQueryMode() {
		return _queryMode;
	}

	public TupleStream getTupleStream() {
		return _tupleStream;
	}

	public AutomatonLogger getLogger() {
		return _logger;
	}

	public OutputStream getOutputStream() {
		return _outputStream;
	}

}
