package compaq.Utility.cache;

/**
 *  <b>CacheCallback</b> is told by an ItemCacher about items leaving it.
 */
public interface CacheCallback
{
    /** asked before the timer drops an item; false keeps it in the cache */
    public boolean testCanUnload(Object key, Object value);

    /** told when an item has left the cache; the result is not used by the cache */
    public boolean unloading(Object key, Object value);
}
