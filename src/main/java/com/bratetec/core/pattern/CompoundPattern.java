/*
 * Holds an ordered sequence of child patterns and renders it as text. Children are joined with
 * spaces. When there is more than one child and the pattern has a non-empty name, they are wrapped
 * as "(name: ... )". The same repetition suffix as a leaf pattern is then appended.
 */
package com.bratetec.core.pattern;

import java.util.HashMap;
import java.util.List;

public class CompoundPattern extends Pattern {
  private Pattern[] elements = null;

  public CompoundPattern(String name, HashMap<String, Integer> patternIds, int minRep, int maxRep,
      List<Pattern> children) {
    super(name, patternIds, minRep, maxRep);
    // An empty list only prints a message; construction goes on and leaves a zero-length array,
    // which toString reports as an error string.
    if (children.size() == 0)
      System.err
          .println("Error: Compound pattern needs at least one children, name: " + name);

    setChildren(children);
  }

  private void setChildren(List<Pattern> children) {
    // The children are copied into a new array, so later changes to the caller's list do not reach
    // this pattern.
    elements = new Pattern[children.size()];
    for (int i = 0; i < children.size(); i++) {
      elements[i] = children.get(i);
    }
  }

  public Pattern[] getChildren() {
    // Returns the internal array itself, so writing into it changes this pattern's children.
    return elements;
  }

  public static void main(String[] args) {
  }

  public String toString() {
    // If more than one children, the format is (name: E F G )* or E F G *
    // For one children: E or E*
    StringBuilder name = new StringBuilder(30);

    if (elements == null || elements.length == 0) {
      return "Error: Null or empty!";
    }

    if (elements.length > 1) {
      if (this.getName() != null && this.getName().length() > 0) { // use parenthesis
        name.append("(" + this.getName() + ": ");
        for (int i = 0; i < elements.length; i++) {
          name.append(elements[i].toString() + " ");
        }
        name.append(")");
      } else {
        for (int i = 0; i < elements.length; i++) {
          name.append(elements[i].toString() + " ");
        }
      }
    } else {
      // A single child is printed bare, with no name or parentheses, even when this pattern has a
      // name.
      name.append(elements[0].toString());
    }

    // Example: children A and B^2, name G, star set gives "(G: A B^2 )*". Each child is followed
    // by a space, including the last one.
    if (this.isStar()) {
      name.append("*");
    } else if (this.getMinRecurrence() == this.getMaxRecurrence()) {
      if (this.getMinRecurrence() > 1) // a single occurrence gets no suffix
        name.append("^" + this.getMinRecurrence());
    } else {
      name.append("^{" + this.getMinRecurrence() + "," + this.getMaxRecurrence() + "}");
    }
    return name.toString();
  }

  @Override
  public int parse(String patternDef, int startId) throws Exception {
    return 0;
  }

}
