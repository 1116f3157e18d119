/*
 * Answers true only when strictly more than maxAge ms have passed. For example, lastUsed 1000, now
 * 61001 and maxAge 60000 give 60001 > 60000, which is true.
 */
package compaq.Utility.cache;

/**
 *  <b>UncacheOldest</b> is the policy that drops the items not used for longer than the cache's
 *  "max-age".
 */
public class UncacheOldest implements CachePolicy
{
    public boolean canUncache(long lastUsed, long now, long maxAge)
    {
        return now - lastUsed > maxAge;
    }
}
