/*
 * Caches objects by key in one Hashtable and records when each key was last added or fetched in a
 * second Hashtable, which the sweep reads. A miss is loaded through the CacheLoader.
 * changeProperty sets the age limit and registers a TimerListener with IntervalTimer whose
 * callback runs uncacheOld. The sweep picks keys under the cache's lock, asks the callbacks
 * outside it, then rechecks and removes under the lock again.
 */
package compaq.Utility.cache;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.IntervalTimer;
import compaq.Utility.TimerEvent;
import compaq.Utility.TimerListener;

/**
 *  <b>ItemCacher</b> is a named cache of objects by key. A miss is loaded through the
 *  CacheLoader. Properties (changeProperty): "max-age" and "timer", both in minutes; once "timer"
 *  is set, the shared IntervalTimer checks the cache that often and drops every item the
 *  CachePolicy allows (for UncacheOldest: not added or fetched for longer than "max-age") and
 *  that every CacheCallback agrees to (testCanUnload). Each item that leaves the cache, by the
 *  timer or by uncacheItem, is then told to the callbacks (unloading). Callbacks are called
 *  outside the cache's lock, except from uncacheItem.
 */
public class ItemCacher
{
    /**
     * One subsystem is shared by every cache, so each message carries the cache's name to tell the
     * caches apart.
     */
    static DebugSubsystem cacheDebug = DebugOutput.getDebugSubsystem("ItemCacher");

    private String name;
    private CacheLoader loader;
    private CachePolicy policy;
    /**
     * Key to cached object; this table and lastUsed always gain or lose a key together, which the
     * sweep's casts rely on.
     */
    private Hashtable items = new Hashtable();
    /** key to Long: when the item was last added or fetched (ms) */
    private Hashtable lastUsed = new Hashtable();
    /**
     * Callbacks in the order they were added; one added twice is called twice, and
     * removeCacheCallback takes out only its first occurrence.
     */
    private Vector callbacks = new Vector();
    /**
     * Age limit in ms handed to the policy. It stays 0 until "max-age" is set, so with
     * UncacheOldest any item last used before the current millisecond counts as old.
     */
    private long maxAge = 0;
    /**
     * The listener currently registered with IntervalTimer, or null before "timer" is first set;
     * it is kept so that a later "timer" value can unregister it.
     */
    private TimerListener sweeper = null;

    public ItemCacher(String name, CacheLoader loader, CachePolicy policy)
    {
        this.name = name;
        this.loader = loader;
        this.policy = policy;
    }

    /** sets "max-age" or "timer" (minutes); other names are ignored */
    public synchronized void changeProperty(String property, String value)
    {
        // The value is parsed before the name is checked, so a value that is not a whole number
        // throws NumberFormatException even for an unknown name.
        final int minutes = Integer.parseInt(value.trim());
        if ("max-age".equals(property))
        {
            // Uses long arithmetic: "max-age" 30 gives 1800000 ms.
            maxAge = minutes * 60000L;
        }
        else if ("timer".equals(property))
        {
            if (sweeper != null)
                IntervalTimer.removeTimerListener(sweeper);
            sweeper = new TimerListener()
            {
                public int getInterval()
                {
                    // Minutes converted to seconds, as TimerListener expects: "timer" 5 gives 300.
                    return minutes * 60;
                }

                public void timerTriggered(TimerEvent e)
                {
                    // This callback does not hold the cache's lock, so uncacheOld takes it itself.
                    uncacheOld();
                }
            };
            IntervalTimer.addTimerListener(sweeper);
        }
        else
        {
            DebugOutput.log(cacheDebug, 5, name + ": unknown property " + property);
        }
    }

    public void addCacheCallback(CacheCallback cb)
    {
        callbacks.addElement(cb);
    }

    public void removeCacheCallback(CacheCallback cb)
    {
        callbacks.removeElement(cb);
    }

    /** the cache's own handler of its items: a CacheCallback like those added */
    public void setCacheHandler(CacheCallback handler)
    {
        // The handler is not kept apart from the other callbacks: each call adds it again, and
        // removeCacheCallback removes it like any other callback.
        addCacheCallback(handler);
    }

    /** adds or replaces the item of that key */
    public synchronized void addItem(Object key, Object value)
    {
        // Replacing a value tells no callback about the old value, and the key's time is reset to
        // now.
        items.put(key, value);
        lastUsed.put(key, new Long(System.currentTimeMillis()));
    }

    /** @return the cached item, else the loader's item (cached when not null) */
    public synchronized Object getItem(Object key)
    {
        Object value = items.get(key);
        if (value == null)
        {
            DebugOutput.log(cacheDebug, 20, name + ": loading " + key);
            // The loader runs while the cache's lock is held, so every other synchronized call on
            // this cache waits for the load to finish.
            value = loader.loadItem(key);
            // A null load caches nothing and records no time, so the key stays unknown to the
            // sweep.
            if (value == null)
                return null;
            items.put(key, value);
        }
        // Each hit or load refreshes the time, which is what keeps items in use away from
        // UncacheOldest.
        lastUsed.put(key, new Long(System.currentTimeMillis()));
        return value;
    }

    /** @return the cached items (no loading) */
    public synchronized Vector getAllItems()
    {
        // Returns a new Vector of the values present at this moment; changing it does not change
        // the cache.
        Vector all = new Vector(items.size());
        Enumeration e = items.elements();
        while (e.hasMoreElements())
            all.addElement(e.nextElement());
        return all;
    }

    /** drops the item and tells the callbacks */
    public synchronized void uncacheItem(Object key)
    {
        // Here the callbacks' unloading runs while the cache's lock is held, unlike in the timer's
        // sweep.
        uncacheItemNotSynced(key);
    }

    /** as uncacheItem without taking the cache's lock */
    public void uncacheItemNotSynced(Object key)
    {
        Object value = items.remove(key);
        lastUsed.remove(key);
        // A key that is not present removes nothing and tells no callback.
        if (value != null)
            tellUnloading(key, value);
    }

    /** the timer's work: drops the items the policy and the callbacks let go */
    private void uncacheOld()
    {
        // One time is used for the whole sweep, so the first pass and the recheck judge every item
        // against the same moment.
        long now = System.currentTimeMillis();
        // Keys are gathered under the lock first, so that the callbacks can then be asked without
        // holding it.
        Vector keys = new Vector();
        synchronized (this)
        {
            Enumeration e = lastUsed.keys();
            while (e.hasMoreElements())
            {
                Object key = e.nextElement();
                if (policy.canUncache(((Long)lastUsed.get(key)).longValue(), now, maxAge))
                    keys.addElement(key);
            }
        }
        for (int i = 0; i < keys.size(); i++)
        {
            Object key = keys.elementAt(i);
            Object value = items.get(key);
            // A value already gone is skipped, and a single callback answering false keeps the
            // item until a later sweep.
            if (value == null || !canUnload(key, value))
                continue;
            boolean removed = false;
            synchronized (this)
            {
                Long used = (Long)lastUsed.get(key);
                // Rechecked because between the passes the item may have been fetched, replaced or
                // removed. For example, with lastUsed 0, maxAge 60000 and now 70000 the item is
                // picked, but a getItem at 65000 gives 70000-65000=5000, which is not over 60000,
                // so the item stays.
                if (used != null && items.get(key) == value && policy.canUncache(used.longValue(), now, maxAge))
                {
                    items.remove(key);
                    lastUsed.remove(key);
                    removed = true;
                }
            }
            // The callbacks are told after the lock is released, and only about items this sweep
            // removed.
            if (removed)
            {
                DebugOutput.log(cacheDebug, 10, name + ": uncached old item " + key);
                tellUnloading(key, value);
            }
        }
    }

    private CacheCallback[] getCallbacks()
    {
        // Copies under the Vector's own lock so that size and contents match. Callbacks then run
        // over the copy, so adding or removing callbacks during a call does not disturb the loop.
        synchronized (callbacks)
        {
            CacheCallback[] all = new CacheCallback[callbacks.size()];
            callbacks.copyInto(all);
            return all;
        }
    }

    private boolean canUnload(Object key, Object value)
    {
        CacheCallback[] all = getCallbacks();
        for (int i = 0; i < all.length; i++)
        {
            // Stops at the first refusal, so later callbacks are not asked.
            if (!all[i].testCanUnload(key, value))
                return false;
        }
        return true;
    }

    private void tellUnloading(Object key, Object value)
    {
        // Every callback is told, and what each one returns is ignored.
        CacheCallback[] all = getCallbacks();
        for (int i = 0; i < all.length; i++)
            all[i].unloading(key, value);
    }
}
