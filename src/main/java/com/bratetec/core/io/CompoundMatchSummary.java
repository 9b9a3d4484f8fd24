/*
 * Represents a match of one variable as an ordered list of child summaries, rendered recursively
 * as "(name: child child )". It stays partial, as inherited, until setChildren replaces the list;
 * addChild appends without changing that flag.
 */
package com.bratetec.core.io;

import java.util.ArrayList;
import java.util.List;

/****
 * 
 * This is just a list of children, that itself has a List of children.
 *
 */
public class CompoundMatchSummary extends MatchSummary
{
  private List<MatchSummary> children = new ArrayList<MatchSummary>();
  
  public CompoundMatchSummary(String variableName)
  {
    super(variableName);
  }

  @Override
  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append("(" + variableName + ": ");
    if(children != null)
      for(int i=0; i< children.size(); i++)
        result.append(children.get(i).toString() + " ");
    // Partial matches get a " ... " marker before the closing parenthesis.
    if(partial)
      result.append(" ... ");
    result.append(")");
    return result.toString();
  }

  public List<MatchSummary> getChildren()
  { return children;
  }
  
  public void setChildren(List<MatchSummary> children)
  { partial = false;
    this.children = children;
  }
  
  public void addChild(MatchSummary m)
  {
    children.add(m);
  }
}
