/*
 * Turns a cache miss for a view id into an opened view: the saved view is looked up and opened
 * only if it exists.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.cache.CacheLoader;

/**
 * The loader of the cache of opened views: the key is the Integer view id, the item the
 * ViewContext of that view, which is opened for it (null when there is no such view or it cannot
 * be opened).
 */
public class OpenViewLoader implements CacheLoader
{
    public Object loadItem(Object key)
    {
        View v = View.getView(((Integer)key).intValue());
        if (v == null)
            return null;
        return v.openView();
    }
}
