/*
 * Static driver for a pattern-matching query engine that keeps all of its state in static fields,
 * so only one query is live at a time. init parses a schema, builds the pattern, predicate and
 * select clause, and wires them into a Query that reads from a shared TupleStream. The query's
 * select output goes to an in-memory writer, and its log goes to a second writer. Lines from a
 * test file are fed in one at a time through addTuple, and executeAutomaton then runs the query.
 * getSelectClauseOutput moves the buffered output lines into a list that getNextResult drains from
 * the front. The calls must come in that order: init, load data, execute, collect, drain.
 */
package com.bratetec.staticWrapper;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.automaton.TransitionMode;
import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.OutputStream;
import com.bratetec.core.io.SelectClause;
import com.bratetec.core.io.TupleStream;
import com.bratetec.core.main.Query;
import com.bratetec.core.main.QueryMode;
import com.bratetec.core.pattern.Pattern;
import com.bratetec.core.predicate.Predicate;
import com.bratetec.core.schema.Schema;
import com.bratetec.parser.KSqlParserEntrance;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaticWrapper {

	static Query query = null;
	static SelectClause select = null;
	static Graph graph = null;
	static TupleStream tupleStream;
	static StringWriter resultSelectClause ;
	static StringWriter resultLog;
	static BufferedWriter out;
	static OutputStream outputStream;
	static Schema schema  ;
	static int tuplesAdded =0;
	
	/**
	 * Queue of output lines; getSelectClauseOutput fills it and getNextResult removes from index
	 * 0.
	 */
	static ArrayList<String> results = new ArrayList<String>();
	
	public static void initDataSigmod()
	{
	  // Caps how many lines become tuples. readLine runs before the count test, so once the count
	  // hits 0 one more line is read and dropped, and exactly 1000 tuples are added from a long
	  // file.
	  int windoCount = 1000; 
	  try{
		  System.out.println("Reading file...");
		  FileInputStream fstream = new FileInputStream("./testData/SigmodRecord.xml_sax_1");
		  System.out.println("Reading file (Done)...");
		  DataInputStream in = new DataInputStream(fstream);
		  BufferedReader br = new BufferedReader(new InputStreamReader(in));
		  String strLine;
		  
		  while( ( strLine = br.readLine()) != null   && windoCount > 0 ){
		    	windoCount--;
		    	addTuple(strLine);
		    }
		  in.close();
		  }catch (Exception e){//Catch exception if any
			  System.err.println("Error: " + e.getMessage());
		  }
		  System.out.println("Done initializing data.....");
	}
	
	
	public static void initDataRFID()
	{
	  // Same loop as the Sigmod loader, capped at 100 lines.
	  int windoCount = 100; 
	  try{
		  System.out.println("Reading file...");
		  FileInputStream fstream = new FileInputStream("./testData/rfid.txt");
		  System.out.println("Reading file (Done)...");
		  DataInputStream in = new DataInputStream(fstream);
		  BufferedReader br = new BufferedReader(new InputStreamReader(in));
		  String strLine;
		  
		  while( ( strLine = br.readLine()) != null   && windoCount > 0 ){
		    	windoCount--;
		    	addTuple(strLine);
		    }
		  in.close();
		  }catch (Exception e){//Catch exception if any
			  System.err.println("Error: " + e.getMessage());
		  }
		  System.out.println("Done initializing data.....");
	}
	
	public static void initDataNasdaq()
	{
	  // Same loop, capped at 2000 lines.
	  int windoCount = 2000; 
	  try{
		  System.out.println("Reading file...");
		  FileInputStream fstream = new FileInputStream("./testData/stocks_yahoo_NASDAQ_daily_prices_D.csv.xml_sax_1");
		  System.out.println("Reading file (Done)...");
		  DataInputStream in = new DataInputStream(fstream);
		  BufferedReader br = new BufferedReader(new InputStreamReader(in));
		  String strLine;
		  
		  while( ( strLine = br.readLine()) != null   && windoCount > 0 ){
		    	windoCount--;
		    	addTuple(strLine);
		    }
		  in.close();
		  }catch (Exception e){//Catch exception if any
			  System.err.println("Error: " + e.getMessage());
		  }
		  System.out.println("Done initializing data.....");
	}

	public static void main(String[] args) {
		
		// Only the Nasdaq query runs; the RFID and Sigmod runners are reached only by direct
		// calls.
		runNasdaqQuery();
	}
	
	
	public static void runNasdaqQuery()
	{
		
		// Every variable named here, such as A1, X or Z, must be declared in the pattern string
		// below, because the predicate is parsed against the parsed pattern.
		String predicates = "isElement(X.XmlTag) AND isElement(Y.XmlTag)" +   
				" AND A1.XmlTag = \"<Stock>\" AND B1.XmlTag = \"<stock_symbol>\" " +  
				" AND A2.XmlTag = \"<Stock>\" AND B2.XmlTag = \"<stock_symbol>\" " +  
				" AND C1.XmlTag != \"<close_price>\" AND C2.XmlTag != \"<close_price>\" " +  
				" AND E1.XmlTag != \"<volume>\" AND E2.XmlTag != \"<volume>\" " + 
				" AND D1.XmlTag = \"<close_price>\" AND F1.XmlTag = \"<volume>\" " +  
				" AND D2.XmlTag = \"<close_price>\" AND F2.XmlTag = \"<volume>\" " +
				" AND strToDouble(volume1.value) >= 1000.0 AND strToDouble(volume2.value) >= 1000.0 "+
				" AND strToDouble(Z.X.price1.value) <  strToDouble(Z.PREV(X).price1.value) " +
				" AND strToDouble(Z.Y.price2.value) >  strToDouble(Z.PREV(Y).price2.value)"+
				" AND X.symbol1.value = FIRST(X).symbol1.value AND Y.symbol2.value = FIRST(X).symbol1.value";
		String pattern = ""
				+ "(Z: "
				+ "(X: A1 H1^3 B1 symbol1 C1* D1 price1 E1 F1 volume1 G1^5)^{1:5} "
				+ "(Y: A2 H2^3 B2 symbol2 C2* D2 price2 E2 F2 volume2 G2^5)^{1:5} "
				+ ")^2";
				
		
		String select = "FIRST(Z).FIRST(X).symbol1.value, avg(avg(strToDouble(X.price1.value))), "+ 
				"avg(avg(strToDouble(Y.price2.value))), min(min(strToDouble(X.price1.value))), " +
				"max(max(strToDouble(Y.price2.value))) ";
		
		// First line is a label; each further line gives a column name and its type.
		String schema = "saxSchema\ntype Varchar\ntoken Varchar\nvalue Varchar\nXmlTag Varchar";
		// Built only for printing; init receives the pattern, predicates and select as separate
		// strings.
		String kStarQuery = "select " + select + " from nasdaq as pattern (" + pattern + ") where " + predicates;
		
		// init must come first, because it creates tupleStream. Without it, each addTuple call
		// would throw inside its try and only print a stack trace.
		init(schema, pattern, predicates, select);
		initDataNasdaq();

		executeAutomaton();
		// This call is what moves the captured output into results. Without it, getNextResult
		// returns an empty string at once.
		System.out.println(" Select result size: " + StaticWrapper.getSelectClauseOutput() + " KSTAR:\n" + kStarQuery );
		String s = "";
		// The loop stops at the first empty string. An empty output line ends it the same way an
		// empty queue does, and any later lines stay in results.
		while((s = getNextResult()).length() > 0)
		{	
			// Strips carriage returns left in the output lines.
			System.out.println("out: " + s.replace("\r", "") );		
		}
		if(outputStream != null){
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public static void runRFIDQuery()
	{
		
		String predicates = "A.roomNo != X.roomNo AND B.roomNo = PREV(B).roomNo AND C.roomNo = PREV(C).roomNo" + 
				" AND X.FIRST(C).roomNo != X.LAST(B).roomNo  AND A.badgeID = X.badgeID" + 
				" AND A.badgeID = D.badgeID AND LAST(X).LAST(C).roomNo != D.roomNo";
		String pattern = "A (X: B+ C+)^{1:4} D";
		String select = "A.badgeID, A.roomNo, First(X).FIRST(B).roomNo, Last(X).Last(C).roomNo, D.roomNo, " + 
				" strToDouble(D.timestamp) - strToDouble(A.timestamp), COUNT(X.badgeID)";
		String schema = "RFID\nBadgeId INT\nTimestamp Varchar\nRoomNo Varchar";
		String kStarQuery = "select " + select + " from TABLE AS PATTERN (" + pattern + ") where " + predicates;
		
		
		init(schema, pattern, predicates, select);
		initDataRFID();

		executeAutomaton();
		System.out.println(" Select result size: " + StaticWrapper.getSelectClauseOutput() );
		String s = "";
		while((s = getNextResult()).length() > 0)
		{	
			System.out.println("out: " + s.replace("\r", "") );		
		}
		if(outputStream != null){
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void runSigmodQuery()
	{
		String preds = "Art1.token = \"article\" AND Art1.type = \"open\" AND Art2.token = \"article\" AND Art2.type = \"close\" AND Tit1.token = \"title\" AND Tit1.type = \"open\" AND Tit2.token = \"title\" AND Tit2.type = \"close\" AND E.XmlTag != \"<authors>\" AND isElement(E.XmlTag) AND isElement(X.XmlTag) AND isElement(F.XmlTag) AND isElement(G.XmlTag) AND author.value = \"Jane Sample\" AND pos.type = \"attribute\" AND pos.value = \"01\"";

		// Same flow as the other runners, with the schema, pattern and select given inline.
		init("jdoe__SigmodeStream_105_104\ntype Varchar(21)\ntoken Varchar(21)\nvalue Varchar(51)\nXmlTag Varchar(51)", "Art1 Tit1 title Tit2 E* (X: FF F* C pos author  D G* GG) Art2 ", preds, "title.value");
		initDataSigmod();
		
		executeAutomaton();
		System.out.println(" Select result size: " + StaticWrapper.getSelectClauseOutput());
		String s = "";
		while((s = getNextResult()).length() > 0)
		{	
			System.out.println("out: " + s);
		}
		if(outputStream != null){
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Renders the full printStackTrace text, causes included, into a string.
	 */
	public static String getStackTrace(final Throwable throwable) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		throwable.printStackTrace(printWriter);
		return result.toString();
	}
	
	/**
	 * Builds the trace by hand: a fixed prefix, the throwable's toString, then one line per frame
	 * of the top throwable only, so causes are not listed.
	 */
	public static String getCustomStackTrace(Throwable aThrowable) {
	    //add the class name and any message passed to constructor
	    final StringBuilder result = new StringBuilder( "BOO-BOO: " );
	    result.append( aThrowable.toString() );
	    final String NEW_LINE = System.getProperty("line.separator");
	    result.append(NEW_LINE);

	    //add each element of the stack trace
	    for (StackTraceElement element : aThrowable.getStackTrace() ){
	      result.append( element );
	      result.append( NEW_LINE );
	    }
	    return result.toString();
	  }
	
	/**
	 * Each call builds new writers, so output and log text from an earlier query are dropped.
	 * schema and tupleStream are assigned before prepareGraph because it reads both statics. Any
	 * checked failure is rethrown wrapped in a RuntimeException.
	 */
	public static void init(String schemaString, String pattern, String predicates, String selectClause)
	{
		System.out.println("Initializing K*");
		System.out.println("Schema: " + schemaString 
				+"\nPattern: " + pattern
				+ "\nPredicates: "+ predicates 
				+"\nselectClause: " +  selectClause);
		try {
		resultSelectClause = new StringWriter();
		resultLog = new StringWriter();
		out = new BufferedWriter(resultSelectClause);
	

		schema = new Schema(schemaString);
		tupleStream = new TupleStream(schema, 2000);
		
		graph = prepareGraph(pattern, predicates, selectClause);
		// Starts the new query with an empty window.
		resetWindow();
		} catch(Exception e)
		{
			throw new RuntimeException(e);
		}

	
		System.out.println("Initializition complete");
	}
	
	public static void resetWindow()
	{
		tupleStream.clearWindow();
	}
	
	public static void addTuple(String tuple)
	{
		try {
			System.out.println("Adding tuple(Jave): ");
			// Hands over the raw line unparsed. A failure is printed and that tuple is skipped,
			// while loading continues.
			tupleStream.receiveTupleFromStreamMill(tuple);
			System.out.println("Added tuple");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	public static void executeAutomaton()
	{
		try {
			System.out.println("Executing automaton (Java)");
			// query stays null until init has run. The resulting NullPointerException is caught
			// here and printed.
			query.run();
			System.out.println("Done Executing automaton (Java)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getLogOutputWithOutNewLine()
	{
		// Flattens the log onto one line by turning each newline into a space.
		return resultLog.toString().replace("\n", " ");
	}
	
	public static String getLogOutputWithNewLine() 
	{
		// Ends each log line with a space and a carriage return instead of a newline.
		return resultLog.toString().replace("\n", " \r");
	} 
	
	public static String getNextResult()
	{
		// An empty string doubles as the end-of-results signal for callers.
		if(results.size() > 0)
		return results.remove(0);
		
		return "";
		
	}
	
	
	public static int getSelectClauseOutput()
	{
		// String.split drops trailing empty strings, so "a\nb\n" adds two lines. An empty buffer
		// still adds one empty string, so "" yields a count of 1, and the caller's loop then stops
		// at once.
		results.addAll(  Arrays.asList(resultSelectClause.toString().split("\n")) );
		// Clearing the buffer keeps a second call from re-adding the same lines.
		resultSelectClause.getBuffer().setLength(0);
		
		return results.size();
	}
	public static Graph prepareGraph(String patternDef, String predicateDef, String selectClause) throws Exception{
		
		
		// Log output from the query lands in resultLog, which the getLogOutput methods read back.
		AutomatonLogger logger = new AutomatonLogger(new BufferedWriter(resultLog), 1, false);
		List<Pattern> pat = KSqlParserEntrance.createPattern(patternDef, schema);
		// The predicate and select are resolved against the first pattern only. An empty pattern
		// list would throw here.
		Predicate pred = KSqlParserEntrance.createPredicate(predicateDef, pat.get(0), schema);
		// This Graph is only returned to init; the Query below is given the pattern list and
		// predicate directly.
		Graph graph = new Graph(pat, pred);
		select = KSqlParserEntrance.createSelectClause(selectClause, pat.get(0), schema);

		// Select output is routed through the static out writer into resultSelectClause. Each init
		// replaces this stream, and the runners close it after draining.
		outputStream = new OutputStream(select, out, 1);
		
		// The query is fixed to Maximal_Mode transitions and All_Match results.
		query = new Query(select, pat, pred, tupleStream, TransitionMode.Maximal_Mode, QueryMode.All_Match, logger, outputStream);
		return graph;

	}
	
}
