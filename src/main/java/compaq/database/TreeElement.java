package compaq.database;

/**
 *  <b>TreeElement</b> is the user object of a node of a DatabaseTree. The tree stores the text
 *  of the element's id and extra data; a TreeInitializer makes the element again from them.
 */
public interface TreeElement
{
    /** @return the key of the element, unique in its tree (findNode looks for its text) */
    public Object getId();

    /** @return what else the initializer needs to make the element again, or null */
    public Object getExtraData();
}
