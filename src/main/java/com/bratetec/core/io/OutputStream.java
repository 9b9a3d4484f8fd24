/*
 * Buffers one tab-separated row per match, taken from the SelectClause's current values, and
 * writes the rows to the BufferedWriter one per line in batches. reportMatch flushes once
 * howManyRecordsToWrite rows are waiting; close flushes any remainder and closes the writer, so
 * the last partial batch is written only if close is called.
 */
package com.bratetec.core.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.LinkedList;

public class OutputStream
{
  private BufferedWriter writer = null;
  private int howManyRecordsToWrite = 1;
  private LinkedList<String> selectResultBuffer = new LinkedList<>();
  private int numberOfMatchesRecorded = 0;
  private SelectClause selectClause = null;
  
  /***
   * 
   * @param selectClause
   * @param writer
   * @param howRecordsToWriteAtWrite how many records to be written at a time. If not positive,
   *                       it is assumed that every match is to be written.
   */
  public OutputStream(SelectClause selectClause, BufferedWriter writer, int howRecordsToWriteAtWrite)
  { this.selectClause = selectClause;
    this.writer = writer;
    
    // A non-positive argument keeps the default of 1, so every match is written as soon as it is
    // reported.
    if(howRecordsToWriteAtWrite > 0)
      this.howManyRecordsToWrite = howRecordsToWriteAtWrite;
    
  }
  
  public static void main(String[] args)
  {
  }
  
  public void reportMatch() throws IOException
  {
    selectResultBuffer.add(selectClause.getValue());
    numberOfMatchesRecorded++;
    
    if(selectResultBuffer.size() >= this.howManyRecordsToWrite) 
      flush();
  }
  
  private void flush() throws IOException
  {
    while (!selectResultBuffer.isEmpty())
    { String row = selectResultBuffer.pollFirst();
      this.writer.append(row);
      this.writer.newLine();
      
    }
    writer.flush();
    
  }
  
  public int getNumberOfMatchesRecorded()
  { return this.numberOfMatchesRecorded;
  }

  public void close()
    throws IOException
  {
    flush();
    writer.close();
  }
}
