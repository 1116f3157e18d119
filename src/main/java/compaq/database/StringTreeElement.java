/*
 * A tree element made only of a name, used for the root of a DatabaseTree; the name is both its id
 * and its text.
 */
package compaq.database;

/**
 *  <b>StringTreeElement</b> is a TreeElement that is just a name, e.g. the root of a tree.
 */
public class StringTreeElement implements TreeElement
{
    String name;

    public StringTreeElement(String name)
    {
        this.name = name;
    }

    public Object getId()
    {
        return name;
    }

    public Object getExtraData()
    {
        return null;
    }

    public String toString()
    {
        return name;
    }
}
