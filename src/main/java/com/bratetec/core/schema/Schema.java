/*
 * Parses a relation definition into an ordered list of Attributes, then uses that order to read
 * data lines into Tuples. Both constructors go through loadSchema, and every other method reads
 * the list that loadSchema builds. readTuple scans a line with one regex and gives the i-th match
 * to the i-th attribute. createNullTuple builds an all-null Tuple of the same width. The static
 * methods translate SQL type names to the boxed classes that Attribute accepts, and back again.
 */
package com.bratetec.core.schema;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Schema definition format: the first line is the relation name, each
 * following line is "AttributeName TYPE" (e.g. "Vol1 INT", "VWAP2 DOUBLE").
 */
public class Schema
{
    /**
     * At each position the alternatives are tried left to right: a signed number with optional
     * fraction digits, a single-quoted character, a double-quoted string, or a boolean literal.
     */
    Pattern pattern = Pattern.compile("(-?[\\d]+[\\.\\d+]*)|('.')|(\"[^\"]*\")|(true|false)");
    private String             relationName = null;           // Name of the
    // relation
    private ArrayList<Attribute> attributes   = null;
    /**
     * Cache for getReaderFormat, built on the first call.
     */
    private String              readerFormat = null;

    public Schema(BufferedReader bufferedReader) throws Exception
    {
        loadSchema(bufferedReader);
    }

    public Schema(String schemaDefinition) throws Exception
    {
        StringReader stringReader = new StringReader(schemaDefinition);
        BufferedReader bufferedReader = new BufferedReader(stringReader);
        loadSchema(bufferedReader);
    }

    private void loadSchema(BufferedReader bufferedReader) throws Exception
    {
        attributes = new ArrayList<Attribute>(5);
        int lineNumber = 0;
        String line = null;
        while((line = bufferedReader.readLine()) != null)
        {
            lineNumber++;
            if(lineNumber == 1)
            {
                relationName = line;
                continue;
            }

            // Splits on single spaces, so each of these gives a count other than two and fails: a
            // blank line, a tab separator, or two spaces between name and type.
            String[] items = line.split(" ");
            if(items.length != 2)
                throw new Exception("Each line (after the first line) in the schema file should have the following"
                        + "format: (AttributeName type), line number: " + lineNumber);
            // Names are upper-cased here; for example, "Vol1 INT" becomes VOL1 with Integer.class.
            attributes.add(new Attribute(items[0].toUpperCase(), mapSqlTypeToJavaType(items[1])));
        }

        // A definition with only the relation line, or with no lines at all, fails here.
        if(attributes.size() == 0)
            throw new Exception("Error: no attributes were defined in the given schema.");
        if(relationName == null)
            throw new Exception("Error: No schema name was found in the schema file. ");
    }

    /**
     * Matching is case-insensitive. VARCHAR matches by prefix, so VARCHAR(20) maps to String. Any
     * other name, such as CHAR, returns null.
     */
    public static Class mapSqlTypeToJavaType(String sqlTypeName)
    {
        Class javaType = null;
        String upperCase = sqlTypeName.toUpperCase();

        if(upperCase.equals("DOUBLE"))
            return Double.class;
        if(upperCase.equalsIgnoreCase("INT"))
            return Integer.class;
        if(upperCase.startsWith("VARCHAR"))
            return String.class;
        if(upperCase.equalsIgnoreCase("BOOL"))
            return Boolean.class;

        return javaType;
    }

    public static String mapJavaTypeToSqlType(Class javaType)
    {
        if(javaType.equals(Double.class))
            return "DOUBLE";
        if(javaType.equals(Integer.class))
            return "INT";
        if(javaType.equals(String.class))
            return "VARCHAR";
        if(javaType.equals(Boolean.class))
            return "BOOL";
        return "UNKNOWN?";
    }

    public String getReaderFormat()
    {
        // Built only once, which holds because attributes are fixed after loading. Three columns
        // give "%f %f %f" with no trailing space.
        if(readerFormat == null)
        {
            int N = numberOfAttributes();
            StringBuilder buffer = new StringBuilder(20);
            for(int i = 0; i < N; i++)
                buffer.append(attributes.get(i).getReaderFormat() + (i < N - 1 ? " " : ""));
            readerFormat = buffer.toString();
        }
        return readerFormat;
    }

    /**
     * Compares only the column count and the class at each position; attribute names and relation
     * names are ignored.
     */
    public boolean isCompatible(Schema anotherSchema)
    {
        int N = numberOfAttributes();
        if(N != anotherSchema.numberOfAttributes())
            return false;

        for(int i = 0; i < N; i++)
            if(attributes.get(i).getDataType().equals(anotherSchema.getAttribute(i).getDataType()) == false)
                return false;
        return true;
    }

    /**
     * An index out of range is caught here and returned as null instead of an exception.
     */
    public Attribute getAttribute(int i)
    {
        try
        {
            return attributes.get(i);
        }
        catch(Exception e)
        {

        }
        return null;
    }

    public String toString()
    {
        StringBuilder buffer = new StringBuilder(150);
        buffer.append(relationName + "\n");

        for(Attribute attr : attributes)
            buffer.append(attr.toString() + "\n");
        return buffer.toString();
    }

    public int numberOfAttributes()
    {
        return attributes.size();
    }

    public static void main(String[] args)
    {
        System.out.println("Salam!");
    }

    public Tuple readTuple(String line) throws Exception
    {
        Matcher matcher = pattern.matcher(line);
        Tuple tuple = new Tuple(this);
        int N = numberOfAttributes();
        Object value = null;
        for(int i = 0; i < N; i++)
        {
            // When there are fewer matches than columns, the line is echoed to stdout before the
            // exception is thrown.
            if(matcher.find() == false)
            {
                System.out.println(line);
                throw new Exception("The input tuple does NOT consitent with schema.");
            }

            Attribute attr = attributes.get(i);
            if(attr.isString())
            {
                String str = matcher.group();
                value = str.substring(1, str.length() - 1);
            }
            else if(attr.isDouble())
                value = new Double(matcher.group());
            else if(attr.isInteger())
                value = new Integer(matcher.group());
            else if(attr.isCharacter())
                value = new Character((matcher.group()).charAt(1));
            else if(attr.isBoolean())
                value = new Boolean(matcher.group());
            else
                value = null;
            tuple.setValue(i, value);
        }
        return tuple;
    }

    /**
     * Index -2 differs from the -1 a new Tuple starts with. Because Tuple equality and hashCode
     * use only the index, all tuples built here equal one another.
     */
    public Tuple createNullTuple()
    {
        Tuple tuple = new Tuple(this);
        tuple.setTupleStream(null);
        tuple.setTupleIndex(-2);
        int N = numberOfAttributes();
        Object value = null;
        for(int i = 0; i < N; i++)
        {
            tuple.setValue(i, value);
        }
        return tuple;
    }

    /**
     * Case-insensitive linear search that returns the first matching index, or -1 if no name
     * matches.
     */
    public int getAttributeIndex(String attrName)
    {
        int N = attributes.size();
        for(int i = 0; i < N; i++)
        {
            if(attributes.get(i).getAttributeName().equalsIgnoreCase(attrName))
            {
                return i;
            }
        }
        return -1;
    }

}
