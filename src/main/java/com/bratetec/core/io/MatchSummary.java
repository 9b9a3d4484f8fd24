package com.bratetec.core.io;

/***
 * This is information that will be logged per match. 
 */
public abstract class MatchSummary
{
  protected String variableName = null; // the name of the variable it matches (e.g., X)
  /**
   * Starts true; subclasses clear it once the match is known to be complete.
   */
  protected boolean partial = true;
  
  public MatchSummary(String variableName)
  {
    this.variableName = variableName;
  }
  
  @Override
  public abstract String toString();

  public boolean isPartial()
  { return partial;
  }

  public void setPartial(boolean partial)
  { this.partial = partial;
  }

  public String getVariableName()
  { return variableName;
  }
}
