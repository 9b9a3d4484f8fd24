package com.bratetec.core.io;

/***
 * This is information that will be logged per match. It's just a simple match, i.e., no kleene 
 * 
 */
public class SimpleMatchSummary extends MatchSummary
{
  private Integer tupleIndex = -1; //index of the tuple (e.g., 10)
  
  public SimpleMatchSummary(String variableName, Integer tupleIndex)
  {
    super(variableName);
    this.tupleIndex = tupleIndex;
    // A single tuple is complete at once and prints as, for example, "X{10}".
    partial = false;
  }

  @Override
  public String toString()
  {
    String result = "" + variableName + "{"+ tupleIndex +"}";
    return result;
  }
  
}
