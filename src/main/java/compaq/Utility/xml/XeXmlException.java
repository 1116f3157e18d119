/*
 * A checked exception that carries only a message, thrown when an expected child element is
 * missing.
 */
package compaq.Utility.xml;

/**
 *  <b>XeXmlException</b> reports XML data that lacks what a reader looks for.
 */
public class XeXmlException extends Exception
{
    public XeXmlException(String msg)
    {
        super(msg);
    }
}
