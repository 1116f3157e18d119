/*
 * Turns the cache's Integer key into an int view id and leaves the lookup, including a null
 * result, to View.loadView.
 */
package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.view.View;
import compaq.Utility.cache.CacheLoader;

/**
 * Loads a saved view for the view cache of View: the key is the Integer view id, the item the
 * View read from its views row (null when there is none).
 */
public class ViewsCacheLoader implements CacheLoader
{
    public Object loadItem(Object key)
    {
        return View.loadView(((Integer)key).intValue());
    }
}
