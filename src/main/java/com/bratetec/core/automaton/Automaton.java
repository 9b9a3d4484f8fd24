/*
 * Abstract base for automaton executors. Subclasses implement executeAutomaton and update the four
 * protected counters, and reportStatistic prints those counters together with the current heap
 * usage.
 */
package com.bratetec.core.automaton;

import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.OutputStream;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.main.QueryMode;
import com.bratetec.core.optimizer.ImplicationGraph;

public abstract class Automaton {
	/**
	 * Running totals that start at zero. The shown code only reads them in the report.
	 */
	protected long numberOfTupleConsiderations = 0 ;
	protected long numberOfBackTracks = 0 ;
	protected long optimizationTime = 0 ;
	protected long overallExecutionTime = 0 ;
	
	public Automaton() {
		
	}
	
	public static void main(String[] args) {		
	}
	
	/**
	 * Execute an automaton
	 * @param queryGraph
	 * @param tupleStream
	 * @param implicationGraph
	 * @param startingTupleId
	 * @param queryType
	 * @param logger
	 * @param outputStream
	 */
  public abstract void executeAutomaton(Graph queryGraph, TupleStream tupleStream,
      ImplicationGraph implicationGraph, int startingTupleId, QueryMode queryType,
      AutomatonLogger logger, OutputStream outputStream) throws Exception;

	public void reportStatistic() {
		reportStatistics("") ;
	}
	
	/**
	 * msg2Log is printed between the counters and the closing rule only when it is non-empty.
	 */
	protected void reportStatistics(String msg2Log) {
		System.out.println("======================================") ;
		System.out.println("Performance Report:") ;
		System.out.println("number of tuple consisderations: " + numberOfTupleConsiderations) ;
		System.out.println("number of backtracks (in tuples): " + numberOfBackTracks) ;
		System.out.println("Total optimization time: " + optimizationTime) ;
		System.out.println("Total execution time: " + overallExecutionTime) ;
		if (msg2Log.length() != 0)
			System.out.println(msg2Log) ;
		System.out.println("======================================") ;
		// A collection is requested before measuring so the used-memory figure leans toward live
		// objects. The JVM treats the request only as a hint.
		Runtime.getRuntime().gc() ;
		
		// Used = total − free. For example, a total of 256 MB and 200 MB free give 56 MB. The KB
		// figure uses integer division, so 1500 bytes prints as 1.
		long mem1 = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory() ;
		System.out.println("Used memory is bytes: " + mem1) ;
		System.out.println("Used memory is KB: " + mem1/1024) ;		
	}
}
