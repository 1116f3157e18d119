/*
 * Decides whether a saved view may leave its cache and what happens when it does leave.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CacheCallback;

/**
 * The callback of the cache of saved views (Views by Integer view id). An opened view stays in
 * the cache, so its context is found again. A view that leaves the cache because it was removed
 * (View.removeView) is taken out of the name lookups, and its group and filter are deleted.
 */
public class viewCacheCallback implements CacheCallback
{
    public boolean testCanUnload(Object key, Object value)
    {
        // Returning false keeps an opened view in the cache however long it has gone unused.
        return !((View)value).isOpened();
    }

    public boolean unloading(Object key, Object value)
    {
        View v = (View)value;
        DebugOutput.log(View.viewDebug, 15, "view " + key + " left the cache");
        // A view that only aged out leaves with no cleanup. A deleted view goes through
        // View.internalRemoveView, and that call's result becomes the answer to the cache.
        if (v.isViewDeleted())
            return View.internalRemoveView(v);
        return true;
    }
}
