/*
 * Gives the cache of view column rows its load step, which never reads any store.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheLoader;

/**
 * The loader of the cache of the column rows of dynamic views. Those rows exist only in the cache
 * (TableDefinition.write puts them there), so rows that are not cached do not exist.
 */
public class ViewDefTableModelCacheLoader implements CacheLoader
{
    public Object loadItem(Object key)
    {
        // Every key gets null, so a lookup of columns that were never put in the cache finds
        // nothing.
        return null;
    }
}
