/*
 * Decides whether an opened view's context may leave its cache. It logs each departure.
 */
package compaq.OperationalGroup.view;

import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CacheCallback;

/**
 * The handler of the cache of opened views (ViewContexts by Integer view id): a context is let
 * go only when it has no user left.
 */
public class viewCacheHandler implements CacheCallback
{
    public boolean testCanUnload(Object key, Object value)
    {
        return ((ViewContext)value).canClose();
    }

    public boolean unloading(Object key, Object value)
    {
        // At level 15 this line prints only when the level of View.viewDebug's subsystem is at
        // least 15.
        DebugOutput.log(View.viewDebug, 15, "opened view " + key + " left the cache");
        return true;
    }
}
