/*
 * Stand-in for the Borland JBCL layout library (not served by any registry): only the members
 * this project calls. x, y, width and height of one component; a width or height of 0 or less
 * means the component's preferred size.
 */
package com.borland.jbcl.layout;

import java.io.Serializable;

public class XYConstraints implements Cloneable, Serializable
{
    int x, y, width, height;

    public XYConstraints(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
