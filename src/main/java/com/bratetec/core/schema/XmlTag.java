/*
 * Classifies a string as an opening tag, a closing tag or text, and derives its counterpart, so
 * tags can be paired by exact token comparison.
 */
package com.bratetec.core.schema;

public class XmlTag
{
    private String  token      = null;
    private String  baseToken  = null;
    private boolean open       = false;
    private boolean close      = false;
    private boolean internal   = false;

    public XmlTag(String value)
    {
        token = new String(value);
        // The closing form is tested first because "</a>" also starts with "<" and ends with ">".
        if (value.startsWith("</") && value.endsWith(">"))
        {
            baseToken = value.substring(2, value.length() - 1);
            close = true;
        }
        else if(value.startsWith("<") && value.endsWith(">"))
        {
            baseToken = value.substring(1, value.length() - 1);
            open = true;
        }
        else
        {
            baseToken = new String(value);
            internal = true;
        }
    }

    public static void main(String[] args)
    {

    }

    public boolean isOpen()
    {
        return open;
    }

    public boolean isClose()
    {
        return close;
    }

    public String getToken()
    {
        return token;
    }

    public boolean isInternal()
    {
        return internal;
    }

    /**
     * Compares the exact token of this tag's counterpart, so <a> matches </a> and </a> matches
     * <a>. Text never matches anything.
     */
    public boolean matches(XmlTag tag)
    {
        if(internal)
            return false;
        return getPair().getToken().equals(tag.getToken());
    }

    public boolean equals(Object second)
    {
        if (second instanceof XmlTag)
            return ((XmlTag)second).getToken().equals(getToken());
        return false;
    }

    public int hashCode()
    {
        return getToken().hashCode();
    }

    /**
     * Text returns a copy of itself; otherwise the angle-bracket form is flipped around the same
     * base name.
     */
    public XmlTag getPair()
    {
        if (internal)
            return new XmlTag(token);
        if (close)
            return new XmlTag("<" + baseToken + ">");
        else
            return new XmlTag("</" + baseToken + ">");
    }

    public String toString()
    {
        return token;
    }
}
