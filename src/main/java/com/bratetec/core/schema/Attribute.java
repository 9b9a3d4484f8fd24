/*
 * Describes one named, typed column of a Schema. The constructor admits only the boxed Double,
 * Integer, String, Boolean and Character classes, and the is* tests and getReaderFormat branch on
 * that class. toString renders the column as its name followed by the SQL type name from
 * Schema.mapJavaTypeToSqlType.
 */
package com.bratetec.core.schema;

public class Attribute
{
    private Class  dataType = null;
    private String attributeName = null;

    /**
     * Any other class is rejected with an exception, so every Attribute holds one of these five. A
     * null className throws NullPointerException at the first equals.
     */
    public Attribute(String name, Class className) throws Exception
    {
        if(className.equals(Double.class) == false && className.equals(Integer.class) == false && className.equals(String.class) == false
                && className.equals(Boolean.class) == false && className.equals(Character.class) == false)
        {
            throw new Exception("Invalid/Unsupported type: " + className.getName());
        }
        attributeName = name;
        dataType = className;
    }

    public Class getDataType()
    {
        return dataType;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String toString()
    {
        // A Character column prints with the type UNKNOWN?, because mapJavaTypeToSqlType has no
        // case for Character.
        return attributeName + " " + Schema.mapJavaTypeToSqlType(getDataType());
    }

    public boolean isString()
    {
        if(dataType.equals(String.class))
            return true;
        return false;
    }

    public boolean isDouble()
    {
        if(dataType.equals(Double.class))
            return true;
        return false;
    }

    public boolean isInteger()
    {
        if(dataType.equals(Integer.class))
            return true;
        return false;
    }

    public boolean isBoolean()
    {
        if(dataType.equals(Boolean.class))
            return true;
        return false;
    }

    public boolean isCharacter()
    {
        if(dataType.equals(Character.class))
            return true;
        return false;
    }

    /**
     * Each of the five types yields the same string, and the constructor check makes the final
     * return unreachable. Schema joins these per-column strings into one space-separated line
     * format.
     */
    public String getReaderFormat()
    {
        if(dataType.equals(Double.class))
            return "%f";
        if(dataType.equals(Integer.class))
            return "%f";
        if(dataType.equals(String.class))
            return "%f";
        if(dataType.equals(Boolean.class))
            return "%f";
        if(dataType.equals(Character.class))
            return "%f";
        return "??";
    }
}
