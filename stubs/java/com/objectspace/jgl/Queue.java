/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. A first-in, first-out queue.
 */
package com.objectspace.jgl;

import java.util.LinkedList;

public class Queue
{
    LinkedList list = new LinkedList();

    public synchronized void push(Object object)
    {
        list.addLast(object);
    }

    /** the oldest object pushed, removed from the queue; null when it is empty */
    public synchronized Object pop()
    {
        return list.isEmpty() ? null : list.removeFirst();
    }
}
