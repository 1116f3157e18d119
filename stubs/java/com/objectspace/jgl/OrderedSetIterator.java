/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. A position in an OrderedSet that moves both ways.
 */
package com.objectspace.jgl;

public class OrderedSetIterator implements ForwardIterator
{
    OrderedSet set;
    int index;

    OrderedSetIterator(OrderedSet set, int index)
    {
        this.set = set;
        this.index = index;
    }

    public Object get()
    {
        return set.elements.get(index);
    }

    public void advance()
    {
        index++;
    }

    public void retreat()
    {
        index--;
    }

    public boolean equals(Object other)
    {
        return other instanceof OrderedSetIterator && ((OrderedSetIterator)other).set == set
            && ((OrderedSetIterator)other).index == index;
    }

    public int hashCode()
    {
        return index;
    }
}
