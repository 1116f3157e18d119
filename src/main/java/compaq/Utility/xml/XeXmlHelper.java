/*
 * Writes an object by joining strings: classHeader, then one string per property, then
 * classTrailer. Reads the object back from the DOM that the constructor parses. Values go through
 * escape, but element names are written as given, so they must already be valid XML names. Readers
 * find a property by direct child name, and getChild's exception reports a missing one.
 */
package compaq.Utility.xml;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  <b>XeXmlHelper</b> writes and reads the XML form of XeXmlSerializable objects.
 *  <p>An object is an element <code>XeObject</code> with the attributes className and
 *  classVersion. Each property is a child element named after it: a simple property holds its
 *  text, a string vector property holds one <code>item</code> element per string.
 */
public class XeXmlHelper
{
    /**
     * The parsed DOM, set once by the constructor.
     */
    Document document;

    /** parses the XML document in the stream */
    public XeXmlHelper(InputStream is) throws Exception
    {
        // Uses the default JAXP parser with default factory settings; any parse or I/O failure is
        // thrown to the caller.
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
    }

    public Document getDocument()
    {
        return document;
    }

    /** @return the first element of that name in document order, or null */
    public static Node findFirstElementByName(String name, Node node)
    {
        // getElementsByTagName on an Element searches only its descendants, so node itself is
        // never returned. Any node that is not a Document must be an Element, or the cast throws
        // ClassCastException.
        NodeList list = (node instanceof Document) ? ((Document)node).getElementsByTagName(name)
                                                   : ((Element)node).getElementsByTagName(name);
        return list.getLength() == 0 ? null : list.item(0);
    }

    public static String getAttribute(String name, Node node)
    {
        // DOM returns an empty string, not null, for a missing attribute.
        return ((Element)node).getAttribute(name);
    }

    /** @return the direct child element of parent with that name */
    static Element getChild(String name, Node parent) throws XeXmlException
    {
        // Only direct children are checked, so a same-named property of a nested XeObject is not
        // picked up.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
                return (Element)n;
        }
        throw new XeXmlException("no property " + name + " in " + parent.getNodeName());
    }

    public static String getSimplePropertyByName(String name, Node parent) throws XeXmlException
    {
        // getTextContent joins the text of all descendants, so any markup inside a simple property
        // is flattened into its text.
        return getChild(name, parent).getTextContent();
    }

    public static Vector getStringVectorByName(String name, Node parent) throws XeXmlException
    {
        Vector v = new Vector(1, 1);
        // Throws when the property is missing; a property with no children gives an empty Vector.
        for (Node n = getChild(name, parent).getFirstChild(); n != null; n = n.getNextSibling())
        {
            // Every child element counts whatever its name, while text and whitespace between
            // items are skipped.
            if (n.getNodeType() == Node.ELEMENT_NODE)
                v.addElement(n.getTextContent());
        }
        return v;
    }

    public static String classHeader(String className, String version)
    {
        // Both values are double-quoted, and escape covers the double quote, so they may hold
        // quotes, ampersands and angle brackets.
        return "<XeObject className=\"" + escape(className) + "\" classVersion=\"" + escape(version) + "\">\n";
    }

    public static String classTrailer()
    {
        return "</XeObject>\n";
    }

    public static String simpleStringProperty(String name, String value)
    {
        return "<" + name + ">" + escape(value) + "</" + name + ">\n";
    }

    public static String stringVectorProperty(String name, Vector values)
    {
        StringBuffer sb = new StringBuffer("<" + name + ">");
        // String.valueOf turns a null element into the text "null" and any other object into its
        // toString.
        for (int i = 0; i < values.size(); i++)
            sb.append("<item>").append(escape(String.valueOf(values.elementAt(i)))).append("</item>");
        return sb.append("</" + name + ">\n").toString();
    }

    /** the text with the characters XML gives a meaning, and carriage returns, as references */
    static String escape(String text)
    {
        // Each character is handled on its own, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A
        // null text throws NullPointerException.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':  sb.append("&amp;"); break;
                case '<':  sb.append("&lt;"); break;
                case '>':  sb.append("&gt;"); break;
                case '"':  sb.append("&quot;"); break;
                // The parser would normalise a literal carriage return away, but written as &#13;
                // it survives being read back.
                case '\r': sb.append("&#13;"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
}
