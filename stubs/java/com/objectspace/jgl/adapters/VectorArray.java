/*
 * Stand-in for the ObjectSpace JGL library (not served by any registry): only the members this
 * project calls. Lets the algorithms work on a Vector in place.
 */
package com.objectspace.jgl.adapters;

import java.util.Vector;

public class VectorArray
{
    Vector vector;

    public VectorArray(Vector vector)
    {
        this.vector = vector;
    }

    public Vector get()
    {
        return vector;
    }
}
