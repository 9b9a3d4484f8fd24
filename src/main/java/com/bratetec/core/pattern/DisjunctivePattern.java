package com.bratetec.core.pattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DisjunctivePattern extends Pattern {
  /**
   * Starts empty, and nothing shown ever adds to it.
   */
  private List<Pattern[]> disjuncts = new ArrayList<Pattern[]>();

  public DisjunctivePattern(String name, HashMap<String, Integer> patternIds, int minRep, int maxRep,
      List<List<Pattern>> disjuncts) throws Exception {
    super(name, patternIds, minRep, maxRep);
    throw new Exception("Not supported yet!");
  }

  @Override
  public int parse(String patternDef, int startId) throws Exception {
    return 0;
  }

  @Override
  public String toString() {
    return null;
  }

  /**
   * Returns disjuncts, the main list is for the disjuncts which itself is an
   * array of patterns. For one disjunct, we do not need a a list, but we
   * construct this data structure for the sake of consistency.
   * 
   * @return disjuncts
   */
  public List<Pattern[]> getDisjuncts() {
    return disjuncts;
  }
}
