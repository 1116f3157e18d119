/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. Sorts in place, the predicate telling when one element goes strictly before
 * another.
 */
package com.objectspace.jgl.algorithms;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;

import java.util.Collections;
import java.util.Comparator;

public final class Sorting
{
    public static void sort(VectorArray array, final BinaryPredicate predicate)
    {
        Collections.sort(array.get(), new Comparator() {
            public int compare(Object a, Object b)
            {
                return predicate.execute(a, b) ? -1 : predicate.execute(b, a) ? 1 : 0;
            }
        });
    }
}
