/*
 * Its canUncache always returns false, so an ItemCacher sweep never drops anything and items leave
 * only through uncacheItem.
 */
package compaq.Utility.cache;

/**
 *  <b>CacheAll</b> is the policy that keeps every item until it is uncached explicitly.
 */
public class CacheAll implements CachePolicy
{
    public boolean canUncache(long lastUsed, long now, long maxAge)
    {
        return false;
    }
}
