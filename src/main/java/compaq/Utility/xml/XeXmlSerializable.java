package compaq.Utility.xml;

import org.w3c.dom.Node;

/**
 *  <b>XeXmlSerializable</b> is an object that writes itself as an XeObject element
 *  (see XeXmlHelper) and reads itself back from one.
 */
public interface XeXmlSerializable
{
    /** @return the object as one XeObject element */
    public String writeXeXmlDataString();

    /** reads the properties of the XeObject element parent */
    public void readXeXmlData(Node parent) throws XeXmlException;
}
