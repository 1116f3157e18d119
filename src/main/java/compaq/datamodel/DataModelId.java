/*
 * Hands out model ids 1, 2, 3, ... in this JVM; the method is synchronized, so no two callers get
 * the same id.
 */
package compaq.datamodel;

/**
 *  <b>DataModelId</b> hands out the ids of data models, unique in this JVM.
 */
public class DataModelId
{
    static int lastId = 0;

    public static synchronized int getModelId()
    {
        return ++lastId;
    }
}
