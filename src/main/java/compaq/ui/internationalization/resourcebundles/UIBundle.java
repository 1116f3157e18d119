/*
 * Holds one language's texts in one table keyed by the joined name resourceClass_key_property.
 * addResourceClass and mergeBundle fill the table, and both getString forms read it through that
 * same joined name, so a text added under one form is found by the other.
 */
package compaq.ui.internationalization.resourcebundles;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 *  <b>UIBundle</b> holds the texts of one language from one or more resource classes.
 *  <p>Each text is found by resource class, key and property (e.g. "StatusStrings", "5",
 *  "label"), or by the single name resourceClass_key_property (e.g.
 *  "FilterStrings_StaticStrings_saveString"). The server sends bundles to the applets.
 */
public class UIBundle implements Serializable
{
    /** resourceClass_key_property to text */
    Hashtable texts = new Hashtable();

    /** an empty bundle; neither argument is kept */
    public UIBundle(Object source, String language)
    {
    }

    /** @return the text, or null when the bundle has none */
    public String getString(String resourceClass, String key, String property)
    {
        // Joins the three parts with underscores, e.g. "StatusStrings", "5", "label" gives
        // "StatusStrings_5_label".
        return getString(resourceClass + "_" + key + "_" + property);
    }

    /** @return the text of the name resourceClass_key_property, or null */
    public String getString(String name)
    {
        return (String)texts.get(name);
    }

    /** adds the texts of the other bundle, which win over texts of the same name */
    public void mergeBundle(UIBundle other)
    {
        texts.putAll(other.texts);
    }

    /** adds the texts of a resource class, given as key.property=text (see ApiUtility) */
    public void addResourceClass(String resourceClass, Properties classTexts)
    {
        for (Enumeration e = classTexts.propertyNames(); e.hasMoreElements();)
        {
            String name = (String)e.nextElement();
            // Splits at the last dot, so "StaticStrings.saveString" gives key "StaticStrings" and
            // property "saveString", and "a.b.c" gives key "a.b" and property "c"; a name with no
            // dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
            int dot = name.lastIndexOf('.');
            texts.put(resourceClass + "_" + name.substring(0, dot) + "_" + name.substring(dot + 1),
                      classTexts.getProperty(name));
        }
    }
}
