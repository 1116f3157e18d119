/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. A predicate of two objects; for sorting, true when the first goes strictly before.
 */
package com.objectspace.jgl;

public interface BinaryPredicate
{
    boolean execute(Object first, Object second);
}
