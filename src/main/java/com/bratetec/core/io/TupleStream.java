package com.bratetec.core.io;

import com.bratetec.core.schema.Schema;
import com.bratetec.core.schema.Tuple;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedList;

//Huge input attempts to read the file that stores the timeseries from the disk into memory in pieces.
//Extra tuples beyond the last required are retained.

public class TupleStream
{
  public static final int STARTING_TUPLE_INDEX = 0; 
  private int howManyShouldBeReadAtOnce = 1000; // read this many at a time
  /**
   * Cached tuples; position i holds the tuple whose index is oldestTupleIndex + i.
   */
  private LinkedList<Tuple> currentTuples = new LinkedList<Tuple>();
  private Schema schema = null;
  private int oldestTupleIndex = 0; //this is the integer index of the oldest valid tuple (tuples is shifted when this changes)
  BufferedReader reader = null;
  
  public TupleStream(Schema schmea, BufferedReader reader, int howManyToBeReadAtOnce) throws Exception
  { this.reader = reader;
    this.schema = schmea;
    this.howManyShouldBeReadAtOnce = howManyToBeReadAtOnce;
    
    // obtain new tuples in RAM
    readTuples(howManyShouldBeReadAtOnce,true); // initialize tuples if needed

    this.oldestTupleIndex = STARTING_TUPLE_INDEX;
  }
  
  /***
   * This constructor is to be used when all the tuples will be sent programmaticaly
   * @param schmea
   * @param howManyToBeReadAtOnce
   */
  public TupleStream(Schema schmea, int howManyToBeReadAtOnce)
  { this.schema = schmea;
    // Without a reader, retrieveTuple never reads and returns null past the cached tuples.
    this.howManyShouldBeReadAtOnce = howManyToBeReadAtOnce;
    
    this.oldestTupleIndex = STARTING_TUPLE_INDEX;
  }

  
  /**
   * Wraps a whole input string so it can feed the reading constructor.
   */
  public static BufferedReader stringToBufferedReader(String entireInputString)
  {
    BufferedReader br = new BufferedReader(new StringReader(entireInputString));
    return br;
  }
    
  /**
   * Retrieves the tuple that is indexed by index. If index falls outside the current window,
   * this function throws an exception.
   * @param index
   * @return the tuple, or null if there is no tuple at that index
   * @throws Exception 
   */
  public Tuple retrieveTuple(int index) throws Exception
  { if(index < oldestTupleIndex)
      throw new Exception("The requested tuple indexed (" + index 
          + ") falls outside the current window of (" + oldestTupleIndex + ":" + "inf" + ")");
    // Only indexes at or above oldestTupleIndex reach here; evicted tuples cannot be retrieved.
    int offset = index - oldestTupleIndex;
    if(offset < currentTuples.size()) // if the index points to a tuple that is already in RAM
    { return currentTuples.get(offset); 
    } 
    else // if the index points to a tuple that is still not in RAM
    { // retrieve more from disk (if there is something to retrieve)
      // Reads enough lines to reach the index, plus one more batch. Example: oldest 100, 50
      // cached, batch 1000, index 180 gives offset 80, so 1030 lines are read.
      if(reader != null)
        readTuples(offset - currentTuples.size() + howManyShouldBeReadAtOnce, true); // read a little more to spare io
      // try again to retrieve
      if(offset >= currentTuples.size())
        return null;
      else
        return currentTuples.get(offset);
    }
  } 

  
  /***
   * it only reads. it does not automatically reconstitute a string into a tuple unless specified
   * @param howManyTuplesToRead
   * @param cache whether to cache in currentTuples or not.
   */
  private void readTuples(int howManyTuplesToRead, boolean cache) throws Exception
  {
    try {
      if(cache)
      { for(int i=0; i < howManyTuplesToRead; i++)
        { String line = reader.readLine();
          // End of input stops the loop early, leaving fewer tuples than asked for; a zero or
          // negative count reads nothing.
          if(line == null) // not much more to read
            return;
          Tuple tuple = schema.readTuple(line);
          tuple.setTupleStream(this);
          // Each new tuple gets the index just past the last cached one, so numbering stays
          // continuous.
          tuple.setTupleIndex(oldestTupleIndex + currentTuples.size());
          currentTuples.add(tuple);
        }
      }
      else
      { for(int i=0; i < howManyTuplesToRead; i++)
        { String line = reader.readLine();
          if(line == null) // not much more to read
            return;
        }
      }
    } catch (Exception e) {
      // A read or parse error ends this read and reaches the caller; tuples read before it stay cached.
      throw e;
    }
    
  }
  

/********************************************************************************************/ 
  
  public void receiveTupleFromStreamMill(Tuple tuple)
  { tuple.setTupleStream(this);
    // Each new tuple gets the index just past the last cached one, as in readTuples.
    tuple.setTupleIndex(oldestTupleIndex + currentTuples.size());
    currentTuples.add(tuple);
  }
  
  public void receiveTupleFromStreamMill(String line) throws Exception
  {
    Tuple tuple = schema.readTuple(line);
    tuple.setTupleStream(this);
    tuple.setTupleIndex(oldestTupleIndex + currentTuples.size());
    currentTuples.add(tuple);
  }

  public void clearWindow()
  {
    currentTuples.clear();
    // After the reset, the next received tuple gets index 0.
    this.oldestTupleIndex = STARTING_TUPLE_INDEX; // we started a new match that starts at this tuple
  }

  public void expire() throws Exception
  {
    setOldestTupleIndex(this.oldestTupleIndex); // will expire until, but not necessarily including this one 
  }
  
  public Schema getSchema()
  {
    return schema;
  }

  public void setSchema(Schema schema)
  {
    this.schema = schema;
  }
  
  public int getOldestTupleIndex()
  {
    return oldestTupleIndex;
  }
  
  /***
   * Checks the current tuples index array in order to see if the candidate is within the FROM clause
   * window. If it is within the FROM clause window, and if this number can be used to eliminate
   * some old data, then perform the elimination. If the candidate is less than oldestTupleIndex,
   * this function does nothing.
   * @param candidate which potentially evicts all the things until this value (not including this value).
   * @throws Exception
   */
  public void setOldestTupleIndex(int candidate) throws Exception
  {
    // Example: oldest 0, 10 cached, candidate 25: 15 uncached lines are skipped, all 10 tuples are
    // dropped, and the next line read gets index 25. With candidate 4, nothing is skipped and 4
    // tuples are dropped.
    if(candidate < oldestTupleIndex) return;

    // skip over input lines that lie before the candidate and were never cached
    if(reader != null)
      readTuples(candidate - oldestTupleIndex - currentTuples.size(), false);
    int offset = candidate - oldestTupleIndex; // how many elements to flush
    // Clamped because the skipped lines were never cached.
    if(offset > currentTuples.size())
      offset = currentTuples.size();
    // remove it from the start until the mentioned offset
    currentTuples.subList(0, offset).clear();
    // increment this.oldestTupleIndex
    this.oldestTupleIndex = candidate;
  }
  
  
  public static void main(String[] args)
  {
    Integer m = new Integer(10);
    System.out.println(Integer.MAX_VALUE);
    
    // The text exceeds Integer.MAX_VALUE, so parseInt throws NumberFormatException and the last
    // print is never reached.
    m = Integer.parseInt("1226633102799");
    
    System.out.println("Value: " + m);
  }
}
