/*
 * Holds one row of values for a Schema in column order, together with an index and the TupleStream
 * it belongs to. Every setValue checks the value against the column's class. equals and hashCode
 * rest only on the tuple index.
 */
package com.bratetec.core.schema;

import com.bratetec.core.io.TupleStream;

public class Tuple
{
    private Schema      schema     = null;
    private Object[]    values     = null;
    private int 	tupleIndex = -1;
    private TupleStream tupleStream = null;

    public Tuple(Schema schema)
    {
        this.schema = schema;
        // The width is fixed from the schema here; a later setSchema does not resize this array.
        values = new Object[schema.numberOfAttributes()];
    }

    public void setValue(int columnIndex, Object value)
    {
        if(columnIndex < 0 || columnIndex >= schema.numberOfAttributes())
            System.err.println("Error: invalid column index: " + columnIndex + value);
        Class dataType = schema.getAttribute(columnIndex).getDataType();
        // A value that is null or not an instance of the column's class is stored as null. For
        // example, an Integer given to a DOUBLE column becomes null.
        if(dataType.isInstance(value))
            values[columnIndex] = value;
        else
            values[columnIndex] = null;
    }

    public Object getValue(int columnIndex)
    {
        if(columnIndex < 0 || columnIndex >= values.length)
        {
            System.err.println("Invalid column of a tuple was requested: " + columnIndex);
            return null;
        }
        return values[columnIndex];
    }

    public Schema getSchema()
    {
        return schema;
    }

    public void setSchema(Schema schema)
    {
        this.schema = schema;
    }

    public int getTupleIndex()
    {
        return tupleIndex;
    }

    public void setTupleIndex(int tupleIndex)
    {
        this.tupleIndex = tupleIndex;
    }

    public TupleStream getTupleStream()
    {
        return tupleStream;
    }

    public void setTupleStream(TupleStream tupleStream)
    {
        this.tupleStream = tupleStream;
    }

    /**
     * Two tuples with the same index are equal even when their schemas or values differ.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof Tuple)
        {
            if(((Tuple)obj).getTupleIndex() == tupleIndex)
                return true;
            return false;
        }
        return false;
    }

    public int hashCode()
    {
        return tupleIndex;
    }

    public String toString()
    {
        return "tuple " + tupleIndex;
    }
}
