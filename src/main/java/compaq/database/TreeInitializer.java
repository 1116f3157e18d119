package compaq.database;

/**
 *  <b>TreeInitializer</b> makes the elements of a DatabaseTree when the tree is read.
 */
public interface TreeInitializer
{
    /**
     * @param kind the class name of the element that was written
     * @param id the text of its getId()
     * @param extraData the text of its getExtraData(), null if that was null
     * @return the element for the node, or null to leave out the node and all below it
     */
    public TreeElement createElement(String kind, String id, String extraData);
}
