/*
 * Keeps a view's column rows cached while that view is opened.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheCallback;

/**
 * The callback of the cache of the column rows of dynamic views (a Vector of rows by Integer view
 * id): the columns of a view that is opened stay in the cache.
 */
public class viewDefTableModelCacheCallback implements CacheCallback
{
    public boolean testCanUnload(Object key, Object value)
    {
        // The view id comes from the key, not from the rows, so the Vector value is never read.
        View v = View.getView(((Integer)key).intValue());
        return v == null || !v.isOpened();
    }

    public boolean unloading(Object key, Object value)
    {
        return true;
    }
}
