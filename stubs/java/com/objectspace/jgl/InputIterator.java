/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. An iterator that reads the element at its position.
 */
package com.objectspace.jgl;

public interface InputIterator
{
    Object get();

    void advance();
}
