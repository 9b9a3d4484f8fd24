/*
 * Holds the ordered output columns of a query and renders them as a tab-separated header, as a
 * tab-separated row of the operands' current values, or as SELECT text.
 */
package com.bratetec.core.io;

import java.util.ArrayList;
import java.util.List;

public class SelectClause
{
  private List<SelectColumn> selectColumns = null;
  
  public SelectClause()
  {
    selectColumns = new ArrayList<SelectColumn>();
  }

  public void addSelectColumn(SelectColumn sc)
  { selectColumns.add(sc);
  }
  
  public String getColumnNames()
  {
    StringBuilder sb = new StringBuilder();
    for (SelectColumn sc : selectColumns)
    { sb.append(sc.getNamedAs()+ "\t");
    }
    return sb.toString();
  }
  
  
  public String getValue()
  {
    StringBuilder sb = new StringBuilder();
    // The flag puts a tab between values but none after the last, so three columns give a, tab, b,
    // tab, c, whereas getColumnNames leaves a trailing tab.
    boolean needSeparator = false;
    for (SelectColumn sc : selectColumns)
    { if(needSeparator)
      { sb.append("\t");
        needSeparator = false;
      }
      Object val = null;
      // A failing operand is written as Error! in its cell, so the rest of the row is still
      // produced.
      try {
        val = sc.getOperand().getValue();
      } catch (Exception e)
      {
        val = new String("Error!"); 
        e.printStackTrace();
      }
      sb.append(val != null ? val.toString() : "NULL");
      needSeparator = true; 
    }
    return sb.toString();
  }

  public List<SelectColumn> getSelectColumns()
  { return selectColumns;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    for(int i=0; i < selectColumns.size()-1; i++)
      sb.append(selectColumns.get(i).toString() + ", ");
    if(!selectColumns.isEmpty())
      sb.append(selectColumns.get(selectColumns.size()-1).toString() + "\n");
    return sb.toString();
  }
}
