package compaq.Utility.cache;

/**
 *  <b>CachePolicy</b> decides, when an ItemCacher's timer runs, which items may be dropped.
 */
public interface CachePolicy
{
    /**
     * @param lastUsed when the item was last added or fetched (ms)
     * @param now the current time (ms)
     * @param maxAge the cache's "max-age" (ms)
     * @return true when the item should be dropped
     */
    public boolean canUncache(long lastUsed, long now, long maxAge);
}
