/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. A predicate of two objects; for sorting, true when the first goes strictly before.
 * Serializable as in JGL, so a container serializes with its comparator.
 */
package com.objectspace.jgl;

import java.io.Serializable;

public interface BinaryPredicate extends Serializable
{
    boolean execute(Object first, Object second);
}
