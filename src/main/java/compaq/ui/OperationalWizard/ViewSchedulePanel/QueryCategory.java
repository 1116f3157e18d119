/*
 * Holds values fixed at construction, with private fields and no setters, and is shown in
 * QueryCategoryDialog's combo box through toString. There is no equals, so the dialog matches
 * categories by getName.
 */
package compaq.ui.OperationalWizard.ViewSchedulePanel;

import java.io.Serializable;

/**
 *  <b>QueryCategory</b> is a category a query can be saved in: its id, its name, the view type
 *  of its queries, and "public" or "private".
 */
public class QueryCategory implements Serializable
{
    private String id;
    private String name;
    private String typeName;
    /**
     * Kept as the text "public" or "private", as given, not as a boolean.
     */
    private String pubPrivate;

    public QueryCategory(String id, String name, String typeName, String pubPrivate)
    {
        this.id = id;
        this.name = name;
        this.typeName = typeName;
        this.pubPrivate = pubPrivate;
    }

    public String getName()
    {
        return name;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getPubPrivateString()
    {
        return pubPrivate;
    }

    /** @return the name, as the category list shows it */
    public String toString()
    {
        return name;
    }
}
