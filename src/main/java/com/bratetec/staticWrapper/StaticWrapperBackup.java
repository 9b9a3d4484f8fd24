/*
 * Drives a pattern-matching query engine through static calls keyed by an integer slot id. init
 * parses a schema, pattern, predicates and select clause into that slot's helper, which then holds
 * the tuple stream, query and output writers. addTuple feeds text lines into the stream and
 * executeAutomaton runs the query. getSelectClauseOutput moves the buffered select text into a
 * result queue, and getNextResult drains that queue one line at a time. The run*Query methods show
 * the required order: init, load data, execute, collect, drain, close the output stream.
 */
package com.bratetec.staticWrapper;

import com.bratetec.core.automaton.Graph;
import com.bratetec.core.automaton.TransitionMode;
import com.bratetec.core.io.AutomatonLogger;
import com.bratetec.core.io.OutputStream;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaticWrapperBackup {
	/**
	 * One helper per slot, indexed by id; init appends at most one helper per call, so ids must be
	 * initialized in order from 0.
	 */
	static ArrayList<staticHelper> sh = new ArrayList<staticHelper>();
	
	public static void initDataSigmod(int id){
		// Caps the lines loaded at 1000; the loop stops at the cap or at end of file, whichever
		// comes first.
		int windoCount = 1000;
		
		try {
			System.out.println("Reading file...");
			FileInputStream fstream = new FileInputStream("./testData/SigmodRecord.xml_sax_1");
			System.out.println("Reading file (Done)...");
			
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null && windoCount > 0)   {
				windoCount--;
				addTuple(id, strLine);
			}
			in.close();
		} catch (Exception e) {
			// A missing file or read error is only printed, so the query then runs over whatever
			// tuples were added before the failure.
			System.err.println("Error: " + e.getMessage());
		}
		System.out.println("Done initializing data.....");
	}
	
	public static void initDataRFID(int id){
		// Caps the lines loaded at 100.
		int windoCount = 100;
		
		try {
			System.out.println("Reading file...");
			FileInputStream fstream = new FileInputStream("./testData/rfid.txt");
			System.out.println("Reading file (Done)...");
			
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null && windoCount > 0)   {
				windoCount--;
				addTuple(id, strLine);
			}
			in.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
		System.out.println("Done initializing data.....");
	}
	
	public static void initDataNasdaq(int id){
		// Caps the lines loaded at 2000.
		int windoCount = 2000;
		
		try {
			System.out.println("Reading file...");
			FileInputStream fstream = new FileInputStream("./testData/stocks_yahoo_NASDAQ_daily_prices_D.csv.xml_sax_1");
			System.out.println("Reading file (Done)...");
			
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			while ((strLine = br.readLine()) != null && windoCount > 0)   {
				windoCount--;
				addTuple(id, strLine);
			}
			in.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
		System.out.println("Done initializing data.....");
	}
	
	public static void main(String[] args) {
		runNasdaqQuery(0);
	}
	
	public static void runNasdaqQuery(int id){
		// The predicate and select strings refer to variables declared in the pattern string, and
		// prepareGraph parses both against the first parsed pattern.
		String predicates = "isElement(X.XmlTag) AND isElement(Y.XmlTag) AND A1.XmlTag = \"<Stock>\" AND B1.XmlTag = \"<stock_symbol>\"  AND A2.XmlTag = \"<Stock>\" AND B2.XmlTag = \"<stock_symbol>\"  AND C1.XmlTag != \"<close_price>\" AND C2.XmlTag != \"<close_price>\"  AND E1.XmlTag != \"<volume>\" AND E2.XmlTag != \"<volume>\"  AND D1.XmlTag = \"<close_price>\" AND F1.XmlTag = \"<volume>\"  AND D2.XmlTag = \"<close_price>\" AND F2.XmlTag = \"<volume>\"  AND strToDouble(volume1.value) >= 1000.0 AND strToDouble(volume2.value) >= 1000.0  AND strToDouble(Z.X.price1.value) <  strToDouble(Z.PREV(X).price1.value)  AND strToDouble(Z.Y.price2.value) >  strToDouble(Z.PREV(Y).price2.value) AND X.symbol1.value = FIRST(X).symbol1.value AND Y.symbol2.value = FIRST(X).symbol1.value";
		String pattern = "(Z: (X: A1 H1^3 B1 symbol1 C1* D1 price1 E1 F1 volume1 G1^5)^{1:5} (Y: A2 H2^3 B2 symbol2 C2* D2 price2 E2 F2 volume2 G2^5)^{1:5} )^2";
		String select = "FIRST(Z).FIRST(X).symbol1.value, avg(avg(strToDouble(X.price1.value))), avg(avg(strToDouble(Y.price2.value))), min(min(strToDouble(X.price1.value))), max(max(strToDouble(Y.price2.value))) ";
		
		String schema = "saxSchema\ntype Varchar\ntoken Varchar\nvalue Varchar\nXmlTag Varchar";

		// Used only for the printout; execution uses the separate strings passed to init.
		String kStarQuery = "select "+ select + " from nasdaq as pattern (" + pattern + ") where " + predicates;

		init(id, schema, pattern, predicates, select);
		initDataNasdaq(id);
		executeAutomaton(id);
		
		// The concatenation calls getSelectClauseOutput before the loop runs, which fills the
		// results queue; without that call getNextResult returns "" at once and nothing prints.
		System.out.println(" Select result size: " + getSelectClauseOutput(id) + " KSTAR:\n" + kStarQuery);
		String s = "";
		while ((s = getNextResult(id)).length() > 0){
			// Strips carriage returns that may remain in the select output lines.
			System.out.println("out: " + s.replace("\r", ""));
		}
		if (sh.get(id).outputStream != null){
			try {
				sh.get(id).outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	
	public static void runRFIDQuery(int id){
		// Same flow as the Nasdaq query, with RFID schema, pattern and data.
		String predicates = "A.roomNo != X.roomNo AND B.roomNo = PREV(B).roomNo AND C.roomNo = PREV(C).roomNo AND X.FIRST(C).roomNo != X.LAST(B).roomNo  AND A.badgeID = X.badgeID AND A.badgeID = D.badgeID AND LAST(X).LAST(C).roomNo != D.roomNo";
		String pattern = "A (X: B+ C+)^{1:4} D";
		String select = "A.badgeID, A.roomNo, First(X).FIRST(B).roomNo, Last(X).Last(C).roomNo, D.roomNo,  strToDouble(D.timestamp) - strToDouble(A.timestamp), COUNT(X.badgeID)";
		String schema = "RFID\nBadgeId INT\nTimestamp Varchar\nRoomNo Varchar";
		
		String kStarQuery = "select "+ select + " from TABLE AS PATTERN (" + pattern + ") where " + predicates;
		
		init(id, schema, pattern, predicates, select);
		initDataRFID(id);
		executeAutomaton(id);
		
		System.out.println(" Select result size: " + getSelectClauseOutput(id));
		String s = "";
		while ((s = getNextResult(id)).length() > 0){
			System.out.println("out: " + s.replace("\r", ""));
		}
		if (sh.get(id).outputStream != null){
			try {
				sh.get(id).outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void runSigmodQuery(int id){
		String preds = "Art1.token = \"article\" AND Art1.type = \"open\" AND Art2.token = \"article\" AND Art2.type = \"close\" AND Tit1.token = \"title\" AND Tit1.type = \"open\" AND Tit2.token = \"title\" AND Tit2.type = \"close\" AND E.XmlTag != \"<authors>\" AND isElement(E.XmlTag) AND isElement(X.XmlTag) AND isElement(F.XmlTag) AND isElement(G.XmlTag) AND author.value = \"Jane Roe\" AND pos.type = \"attribute\" AND pos.value = \"01\"";		
		// The schema, pattern and a single-column select clause are passed inline here.
		init(id, "sampleuser__SigmodeStream_105_104\ntype Varchar(21)\ntoken Varchar(21)\nvalue Varchar(51)\nXmlTag Varchar(51)",
				"Art1 Tit1 title Tit2 E* (X: FF F* C pos author  D G* GG) Art2 ",
				preds, "title.value");
		initDataSigmod(id);
		executeAutomaton(id);
		
		System.out.println(" Select result size: " + getSelectClauseOutput(id));
		String s = "";
		while ((s = getNextResult(id)).length() > 0){
			System.out.println("out: " + s);
		}
		if (sh.get(id).outputStream != null){
			try {
				sh.get(id).outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Captures the complete printStackTrace text into a string by routing it through a
	 * StringWriter.
	 */
	public static String getStackTrace(final Throwable throwable) {
	     final StringWriter sw = new StringWriter();
	     final PrintWriter pw = new PrintWriter(sw);
	     throwable.printStackTrace(pw);
	     return sw.getBuffer().toString();
	}
	
	/**
	 * Builds the text by hand from the throwable's own frames only, using the platform line
	 * separator.
	 */
	public static String getCustomStackTrace(Throwable aThrowable) {
	    //add the class name and any message passed to constructor
	    final StringBuilder result = new StringBuilder( "BOO-BOO: " );
	    result.append( aThrowable.toString() );
	    final String NEW_LINE = System.getProperty("line.separator");
	    result.append( NEW_LINE );

	    //add each element of the stack trace
	    for (StackTraceElement element : aThrowable.getStackTrace() ){
	      result.append( element );
	      result.append( NEW_LINE );
	    }
	    return result.toString();
	}
	
	/**
	 * Re-initializing an existing id replaces every field of its helper except results, so
	 * undrained result lines from a previous run stay queued.
	 */
	public static void init(int id, String schemaString, String pattern, String predicates, String selectClause){
		System.out.println("Initializing K*");
		System.out.println("Schema: " + schemaString + "\nPattern: "+ pattern+ "\nPredicates: " + predicates + "\nselectClause: " + selectClause);
		
		if (sh.size() <= id){
			sh.add(new staticHelper());
		}
				
		try {
			sh.get(id).resultSelectClause = new StringWriter();
			sh.get(id).resultLog = new StringWriter();
			// Select output written through out lands in resultSelectClause, where
			// getSelectClauseOutput later reads it.
			sh.get(id).out = new BufferedWriter(sh.get(id).resultSelectClause);
			sh.get(id).schema = new Schema(schemaString);
			sh.get(id).tupleStream = new TupleStream(sh.get(id).schema, 2000);
			// Must come after schema and tupleStream are set, because prepareGraph reads both from
			// the helper and builds the query on them.
			sh.get(id).graph = prepareGraph(id, pattern, predicates, selectClause);
			resetWindow(id);	
		} catch (Exception e) {
			// Parse failures are rethrown unchecked, so a bad pattern, predicate or select string
			// aborts the caller.
			throw new RuntimeException(e);
		}
		
		System.out.println("Initializition complete");
	}
	
	public static void resetWindow(int id){
		// Called at the end of init so each new query starts with a cleared window.
		sh.get(id).tupleStream.clearWindow();		
	}
	
	
	public static void addTuple(int id, String tuple){
		try {			
			System.out.println("Adding tuple(Jave): " + tuple + " ID: " + id + " size of sh: " + sh.size());
			
			// Each raw text line is handed to the stream as one tuple under the schema given to
			// init.
			sh.get(id).tupleStream.receiveTupleFromStreamMill(tuple);
			System.out.println("Added tuple");
		} catch (Exception e) {
			// Errors are printed and swallowed, so a bad line is skipped and loading continues.
			e.printStackTrace();
		}
		
	}
	
	public static void executeAutomaton(int id){
		try {	
			System.out.println("Executing automaton (Java)");
			// query exists only after init for this id; otherwise sh.get fails and the error is
			// only printed.
			sh.get(id).query.run();
			System.out.println("Done Executing automaton (Java)");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static String getLogOutputWithOutNewLine(int id){
		// Flattens the log to one line by turning each newline into a space.
		return sh.get(id).resultLog.toString().replace("\n", " "); 
	}
	
	public static String getLogOutputWithNewLine(int id){
		// Turns each newline into a space followed by a carriage return.
		return sh.get(id).resultLog.toString().replace("\n", " \r");
	}
	
	
	/**
	 * 
	 * @return returns one result, or 0 length string if no more results
	 */
	public static String getNextResult(int id){
		if (sh.get(id).results.size() > 0){
			// Removes from the front, so results come out in the order the select output produced
			// them.
			return sh.get(id).results.remove(0);
		}
		return "";
	}
	
	public static int getSelectClauseOutput(int id){
		// An empty buffer still adds one item, because "".split("\n") yields [""]; the reported
		// size is 1 and the first getNextResult returns "", ending a drain loop at once.
		sh.get(id).results.addAll(Arrays.asList(sh.get(id).resultSelectClause.toString().split("\n")));
		// Clearing the buffer keeps a second call from queuing the same lines again.
		sh.get(id).resultSelectClause.getBuffer().setLength(0);
		return sh.get(id).results.size();
	}
	
	
	
	   public static Graph prepareGraph(int id, String patternDef, String predicateDef, String selectClause)  throws Exception{
		   // The logger writes into resultLog, which the getLogOutput methods read.
		   AutomatonLogger logger = new AutomatonLogger(new BufferedWriter(sh.get(id).resultLog), 1, false);	   
		   List<Pattern> pat = KSqlParserEntrance.createPattern(patternDef, sh.get(id).schema);
			
		   // Only the first parsed pattern is used for predicate and select parsing, while Graph
		   // and Query receive the whole list.
		   Predicate pred = KSqlParserEntrance.createPredicate(predicateDef, pat.get(0), sh.get(id).schema);
					
		   Graph graph = new Graph(pat, pred);
		   sh.get(id).select = KSqlParserEntrance.createSelectClause(selectClause, pat.get(0), sh.get(id).schema);
		   
		   sh.get(id).outputStream = new OutputStream(sh.get(id).select, sh.get(id).out,1);
		   // The query reads tuples that addTuple put into tupleStream and writes matches through
		   // outputStream into out, which buffers them in resultSelectClause.
		   sh.get(id).query = new Query(sh.get(id).select, pat, pred, sh.get(id).tupleStream, TransitionMode.Maximal_Mode, QueryMode.All_Match, logger, sh.get(id).outputStream);
		   
		   return graph;
	  }
	
}
