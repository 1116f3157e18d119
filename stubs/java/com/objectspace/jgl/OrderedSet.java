/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. A set kept sorted by a BinaryPredicate (true when the first element goes
 * strictly before the second); two elements neither of which goes before the other are
 * equivalent, and the set holds one of them.
 */
package com.objectspace.jgl;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderedSet implements Serializable
{
    BinaryPredicate comparator;
    ArrayList elements = new ArrayList();

    public OrderedSet(BinaryPredicate comparator)
    {
        this.comparator = comparator;
    }

    public BinaryPredicate getComparator()
    {
        return comparator;
    }

    /** index of the first element that does not go before key */
    int lower(Object key)
    {
        int lo = 0, hi = elements.size();
        while (lo < hi)
        {
            int mid = (lo + hi) / 2;
            if (comparator.execute(elements.get(mid), key)) lo = mid + 1; else hi = mid;
        }
        return lo;
    }

    /** index of the first element that key goes before */
    int upper(Object key)
    {
        int lo = 0, hi = elements.size();
        while (lo < hi)
        {
            int mid = (lo + hi) / 2;
            if (comparator.execute(key, elements.get(mid))) hi = mid; else lo = mid + 1;
        }
        return lo;
    }

    /** adds the object unless an equivalent one is there; returns the one already there, or null */
    public Object add(Object object)
    {
        int i = lower(object);
        if (i < elements.size() && !comparator.execute(object, elements.get(i)))
            return elements.get(i);
        elements.add(i, object);
        return null;
    }

    public Object get(Object key)
    {
        int i = lower(key);
        if (i < elements.size() && !comparator.execute(key, elements.get(i)))
            return elements.get(i);
        return null;
    }

    public OrderedSetIterator find(Object key)
    {
        int i = lower(key);
        if (i < elements.size() && !comparator.execute(key, elements.get(i)))
            return new OrderedSetIterator(this, i);
        return end();
    }

    public OrderedSetIterator end()
    {
        return new OrderedSetIterator(this, elements.size());
    }

    public OrderedSetIterator upperBound(Object key)
    {
        return new OrderedSetIterator(this, upper(key));
    }

    public Range equalRange(Object key)
    {
        return new Range(new OrderedSetIterator(this, lower(key)), new OrderedSetIterator(this, upper(key)));
    }

    /** removes the elements from first up to, not including, last */
    public int remove(ForwardIterator first, ForwardIterator last)
    {
        int from = ((OrderedSetIterator)first).index, to = ((OrderedSetIterator)last).index;
        elements.subList(from, to).clear();
        return to - from;
    }
}
