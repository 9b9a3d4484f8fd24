/*
 * Buffers automaton trace lines and match summaries in a StringBuilder and writes them out in
 * batches, either to a BufferedWriter when built with one or to a PrintStream (System.out by
 * default). Event lines from log(LogEntry), logPush and logPop are numbered by entryId and skipped
 * when shouldLogEventsToo is false, while match summaries are always appended with their own
 * counter. Every method flushes once entryId reaches flushFrequency, and because entryId is never
 * reset, each call after that point flushes.
 */
package com.bratetec.core.io;

import com.bratetec.core.automaton.LogEntry;
import com.bratetec.core.automaton.RunTrace;
import com.bratetec.core.automaton.State;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintStream;

public class AutomatonLogger
{
  private StringBuilder generalLog = new StringBuilder();

  private int entryId = 0;
  private boolean useFile = false;
  private PrintStream printStream = System.out;
  private BufferedWriter bufferedWriter = null;
  private int flushFrequency = 1; // flush once this many entries have been logged
  private int numberOfRecordedMatches = 0;
  private boolean shouldLogEventsToo = true;
  
  public static String newline = System.getProperty("line.separator");
  
  public AutomatonLogger(BufferedWriter bufferedWriter, int updateFrequency, boolean shouldLogEventsToo) throws IOException
  {
    this.bufferedWriter = bufferedWriter;
    this.useFile = true;
    this.flushFrequency = updateFrequency;
    this.shouldLogEventsToo = shouldLogEventsToo;
  }
  
  public AutomatonLogger()
  { useFile = false;
  }
  
  public AutomatonLogger(PrintStream pStream)
  {
    printStream = pStream;
    useFile = false;
  }
  
  public static void main(String[] args)
  {
  } 
  
  public void log(LogEntry entry)
  {
    if(!shouldLogEventsToo)
      return;
    // Post-increment numbers entries from 0, so with flushFrequency 3 the third entry (id 2) makes
    // entryId 3 and triggers the first flush.
    generalLog.append(entryId++ + ":\t" + entry.toString() + newline);
    if(entryId >= flushFrequency) flush();
  }
  
  /***
   * log the summary of a full match
   * @param match
   */
  public void log(MatchSummary match)
  {
    // Match summaries do not advance entryId, so they reach the output only once entryId has
    // already hit flushFrequency, or when a later event or an explicit flush writes them.
    generalLog.append("match no "+ (++numberOfRecordedMatches) +": " + match.toString() + newline); 
    if(entryId >= flushFrequency) flush();
  }
  
  public void flush()
  {
    try {
      if(useFile) 
      { bufferedWriter.append(generalLog.toString());
        bufferedWriter.flush();
      }
      else
      {
        printStream.print(generalLog.toString());
        printStream.flush();
      }
    } catch (Exception e) // in case stuff is not written into the log file
    { System.err.println("Could not open the log file ...");
      // On a write failure the buffered text goes to printStream instead, and the buffer is then
      // cleared in either case.
      printStream.print(generalLog.toString());
      printStream.flush();
    }
    generalLog = new StringBuilder();
  }

  public void logPop(State owner)
  {
    if(!shouldLogEventsToo)
      return;
    generalLog.append(entryId++ + ":\t" + "%pop : " + owner.getLabel() + newline);
    if(entryId >= flushFrequency) flush();    
  }

  public void logPush(State owner, RunTrace trace)
  {
    if(!shouldLogEventsToo)
      return;
    generalLog.append(entryId++ + ":\t" + "%push : " 
                    + owner.getLabel() + " : " 
                    + trace.startingTupleIndex() + " : " +trace.runningCount + newline);
    if(entryId >= flushFrequency) flush();    
  }
}
