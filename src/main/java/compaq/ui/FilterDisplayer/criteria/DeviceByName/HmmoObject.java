/*
 * Holds an agent's description and subclass. The description drives equality, hashing and the tree
 * text, while the subclass is only carried along for the query.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import java.io.Serializable;

/**
 *  <b>HmmoObject</b> is a management agent a device offers a URL of: its description (the text
 *  the user picks) and its subclass, the deviceurls.UrlName the query selects on. Two are equal
 *  when their descriptions are, ignoring case, as HmmoNameDataObject matches them.
 */
public class HmmoObject implements Serializable
{
    private String hmmoDescription;
    private String hmmoSubClass;

    public HmmoObject(String hmmoDescription, String hmmoSubClass)
    {
        this.hmmoDescription = hmmoDescription;
        this.hmmoSubClass = hmmoSubClass;
    }

    public String getHmmoDescription()
    {
        return hmmoDescription;
    }

    public String getHmmoSubClass()
    {
        return hmmoSubClass;
    }

    public boolean equals(Object o)
    {
        // hmmoDescription must be non-null on this side; a null argument gives false.
        return (o instanceof HmmoObject)
            && hmmoDescription.equalsIgnoreCase(((HmmoObject)o).hmmoDescription);
    }

    public int hashCode()
    {
        // Lower-cases the description before hashing, so descriptions that differ only in letter
        // case, such as "Agent" and "AGENT", hash alike, just as equalsIgnoreCase treats them as
        // equal.
        return hmmoDescription.toLowerCase().hashCode();
    }

    public String toString()
    {
        return hmmoDescription;
    }
}
