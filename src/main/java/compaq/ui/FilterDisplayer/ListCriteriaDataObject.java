/*
 * Abstract base for criteria whose choices are picked from a tree. Subclasses supply the tree's
 * root, keep the picked items through the Vector getter and setter, and report through getDoOnce
 * whether the tree has arrived.
 */
package compaq.ui.FilterDisplayer;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  <b>ListCriteriaDataObject</b> is a criterion whose choices are items picked from a tree: the
 *  tree to pick from, the picked items, and whether the tree has arrived.
 */
public abstract class ListCriteriaDataObject extends CriteriaDataObject
{
    public abstract DefaultMutableTreeNode getRoot();
    public abstract void setSavedObjects(Vector savedObjects);
    public abstract Vector getSavedObjects();
    public abstract Boolean getDoOnce();
}
