package com.bratetec.core.pattern;

import java.util.HashMap;

/**
 * Base for all patterns. It holds a name, a repetition range and an id looked up by name in
 * patternIds.
 */
public abstract class Pattern {

  private String name;
  // zero for star!
  private int minRecurrence = 1;
  private int maxRecurrence = 1;
  private int uniqueId = -1; // used only as an characterstic of pattern
  private HashMap<String, Integer> patternIds = null;


  public Pattern(String name, HashMap<String, Integer> patternIds, int minRepetition,
      int maxRepetition) {
    // -1 means unbounded. It is stored as Integer.MAX_VALUE, which is the maximum that isStar
    // requires.
    if (maxRepetition == -1) {
      maxRepetition = Integer.MAX_VALUE;
    }

    // A bad range is only reported, and the values are still stored as given.
    if (minRepetition > maxRepetition || minRepetition < 0) {
      System.err
          .println("Error in the repetition arguments for pattern named: " + name
              + " with repetitions: " + minRepetition + " to " + maxRepetition);
    }

    this.minRecurrence = minRepetition;
    this.maxRecurrence = maxRepetition;
    this.name = name;

    // patternIds must be non-null. If the name is absent, uniqueId stays -1.
    if (patternIds.containsKey(name)) {
      this.uniqueId = patternIds.get(name);
    } else {
      System.err
          .println("Invalid patternIds has been passed to the constructor!");
    }

    this.patternIds = patternIds;
  }
  
  abstract public String toString();
  
  /**
   * Parse the Pattern for incremental parsing
   * 
   * @param patternDef
   * @throws Exception
   */
  public void parse(String patternDef) throws Exception {
    // Throws whenever patternIds is set, which the constructor does unless setPatternIds(null) is
    // called later.
    if(patternIds!=null)
      throw new Exception("Currently, a pattern does not support incremental parsing.");
  }
  
  /**
   * 
   * @param patternDef
   * @return the pattern id, which is an unique integer for each pattern name ID. 
   * @throws Exception
   */
  public abstract int parse(String patternDef, int startId) throws Exception;


  /**
   * check whether the pattern has a star on itself.
   * 
   * @return true if it has star on itself.
   */
  public boolean isStar() {
    // Only the exact pair (0, Integer.MAX_VALUE) counts. For example, {0,5} is not a star.
    if (minRecurrence == 0 && maxRecurrence == Integer.MAX_VALUE)
      return true;
    else
      return false;
  }

  public void setAsStar() {
    this.minRecurrence = 0;
    this.maxRecurrence = Integer.MAX_VALUE;
  }

  public int getMinRecurrence() {
    return minRecurrence;
  }

  public int getMaxRecurrence() {
    return maxRecurrence;
  }

  public int getUniqueId() {
    return uniqueId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUniqueId(int uniqueId) {
    this.uniqueId = uniqueId;
  }

  public HashMap<String, Integer> getPatternIds() {
    return patternIds;
  }

  public void setPatternIds(HashMap<String, Integer> patternIds) {
    this.patternIds = patternIds;
  }

  public static void main(String[] args) {

  }
}
