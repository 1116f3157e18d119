/*
 * Stand-in for the Borland JBCL layout library (not served by any registry): only the members
 * this project calls. Places each component at the x, y, width and height of its XYConstraints;
 * a width or height of 0 or less takes the component's preferred size. setWidth/setHeight give
 * the container's preferred size.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2, Serializable
{
    int width, height;
    Hashtable constraints = new Hashtable();

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }

    public void addLayoutComponent(Component comp, Object constr)
    {
        if (constr instanceof XYConstraints)
            constraints.put(comp, constr);
    }

    public void addLayoutComponent(String name, Component comp) { }

    public void removeLayoutComponent(Component comp)
    {
        constraints.remove(comp);
    }

    /** the component's bounds inside the container's insets */
    java.awt.Rectangle bounds(Component comp, Insets in)
    {
        XYConstraints c = (XYConstraints)constraints.get(comp);
        if (c == null)
            c = new XYConstraints(0, 0, 0, 0);
        Dimension pref = comp.getPreferredSize();
        return new java.awt.Rectangle(in.left + c.x, in.top + c.y,
            c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component comp = parent.getComponent(i);
            if (comp.isVisible())
                comp.setBounds(bounds(comp, in));
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets in = parent.getInsets();
        int w = 0, h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            java.awt.Rectangle r = bounds(parent.getComponent(i), in);
            w = Math.max(w, r.x + r.width);
            h = Math.max(h, r.y + r.height);
        }
        return new Dimension(width > 0 ? width : w + in.right, height > 0 ? height : h + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }

    public Dimension maximumLayoutSize(Container parent) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }

    public float getLayoutAlignmentX(Container parent) { return 0.5f; }

    public float getLayoutAlignmentY(Container parent) { return 0.5f; }

    public void invalidateLayout(Container parent) { }
}
