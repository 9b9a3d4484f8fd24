package com.bratetec.core.io;

import com.bratetec.core.operand.Alias;
import com.bratetec.core.operand.Operand;

public class SelectColumn
{
  String namedAs = "<no name>"; // the name of the output field (e.g., MaxTemp)
  Operand operand = null; // how to compute (e.g.: MAX(X_1.Temperature on X_1))
  
  public SelectColumn(Operand operand)
  {
    this.operand = operand;
    // Without an explicit name the column is named by its operand text, so toString omits AS.
    this.namedAs = operand.toString();
  }
  
  /**
   * A null operand or an Alias is rejected; the name is taken as given.
   */
  public SelectColumn(Operand operand, String namedAs) throws Exception
  {
    // verify operand is not an alias
    if(operand == null || (operand instanceof Alias))
      throw new Exception("select clause cannot be an Alias");
    this.operand = operand;
    this.namedAs = namedAs;
  }
  
  public String getNamedAs()
  {
    return namedAs;
  }

  public Operand getOperand()
  {
    return operand;
  }

  @Override
  public String toString()
  {
    // if the name is the same as the operand, then no need to output AS
    if(this.namedAs.equals(operand.toString()))
      return operand.toString();
    return operand.toString() + " AS " + this.namedAs;
  }
}
