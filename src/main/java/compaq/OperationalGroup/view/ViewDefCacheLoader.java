/*
 * Gives the cache of view definition rows its load step, which never reads any store.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheLoader;

/**
 * The loader of the cache of the viewDefinition rows of dynamic views. Those rows exist only in
 * the cache (ViewDefinition.save puts them there), so a row that is not cached does not exist.
 */
public class ViewDefCacheLoader implements CacheLoader
{
    public Object loadItem(Object key)
    {
        // Every key gets null, so a lookup of a row that was never put in the cache finds nothing.
        return null;
    }
}
