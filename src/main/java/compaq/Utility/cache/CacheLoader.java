package compaq.Utility.cache;

/**
 *  <b>CacheLoader</b> loads the item of a key that an ItemCacher does not hold.
 */
public interface CacheLoader
{
    /** @return the item of that key, or null when there is none */
    public Object loadItem(Object key);
}
