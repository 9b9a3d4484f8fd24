/*
 * Renders a leaf pattern as its name plus a repetition suffix: "*" for zero to unbounded, "^n" for
 * a fixed count above one, and "^{min,max}" for other ranges.
 */
package com.bratetec.core.pattern;

import java.util.HashMap;

public class AtomicPattern extends Pattern {

  public AtomicPattern(String name, HashMap<String, Integer> patternIds,
      int minRepetition, int maxRepetition) {
    super(name, patternIds, minRepetition, maxRepetition);
  }

  public static void main(String[] args) {

  }

  public String toString() {
    StringBuilder name = new StringBuilder(5);
    name.append(this.getName());
    if (this.isStar()) {
      name.append("*");
    } else if (this.getMinRecurrence() == this.getMaxRecurrence()) {
      if (this.getMinRecurrence() > 1) // a single occurrence gets no suffix
        name.append("^" + this.getMinRecurrence());
    } else {
      // Example: min 2 and max 5 give "name^{2,5}"; a max passed as -1 becomes Integer.MAX_VALUE
      // in Pattern, so min 1 prints "^{1,2147483647}".
      name.append("^{" + this.getMinRecurrence() + "," + this.getMaxRecurrence() + "}");
    }
    return name.toString();
  }

  @Override
  public int parse(String patternDef, int startId) throws Exception {
    return 0;
  }

}
