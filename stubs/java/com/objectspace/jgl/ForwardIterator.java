/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. An iterator that moves forward; two iterators are equal at the same position.
 */
package com.objectspace.jgl;

public interface ForwardIterator extends InputIterator
{
}
