/*
 * Keeps a view's definition rows cached while that view is opened.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheCallback;

/**
 * The callback of the cache of the viewDefinition rows of dynamic views: the rows of a view that
 * is opened stay in the cache.
 */
public class viewDefCacheCallback implements CacheCallback
{
    public boolean testCanUnload(Object key, Object value)
    {
        // The view is found by the row's own view id. If no view is found the rows are no longer
        // needed, so the cache may drop them.
        View v = View.getView(((ViewDefTableRow)value).getViewId());
        return v == null || !v.isOpened();
    }

    public boolean unloading(Object key, Object value)
    {
        return true;
    }
}
