/*
 * Wraps a JTree over a DefaultTreeModel rooted at a fixed RedwoodUITreeItem. Items are added to
 * the nodes directly, bypassing the model, so the view learns of them only through
 * reloadKeepingSelection, which expanding row 0 and paintTreeCtrl call. The visual changes are
 * funnelled through onEdt, and the queued Runnables call the JTree super methods so they do not
 * loop back through these overrides.
 */
package compaq.clustermonitor.ui.monitor;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *  <b>RedwoodUITreeCtrl</b> is the monitor's tree of clusters, nodes and CMX items
 *  (RedwoodUITreeItem). The monitor adds the items of a new tree straight to their parents;
 *  expanding the root, or paintTreeCtrl, makes the tree show them. The changes the monitor makes
 *  from other threads (expanding, selecting, deleting, painting) are made on the event dispatch
 *  thread, in the order asked for.
 */
public class RedwoodUITreeCtrl extends JTree
{
    /**
     * Kept as well as the model's root, so searches and the after-reload check refer to this exact
     * object.
     */
    RedwoodUITreeItem root;

    public RedwoodUITreeCtrl(RedwoodUITreeItem root)
    {
        super(new DefaultTreeModel(root));
        this.root = root;
    }

    DefaultTreeModel model()
    {
        return (DefaultTreeModel)getModel();
    }

    /** @return the item with these names (null names match only null), or null */
    public RedwoodUITreeItem findTreeItem(String cluster, String cmx, String node)
    {
        // depthFirstEnumeration is postorder, so children are tried before their parents; with
        // duplicate names the deepest match wins.
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
        {
            RedwoodUITreeItem item = (RedwoodUITreeItem)e.nextElement();
            // The root is skipped even if its null names would match a search for all-null names.
            if (item != root && item.isItem(cluster, cmx, node))
                return item;
        }
        return null;
    }

    /**
     * Finds the item and makes its row visible; the caller selects it.
     * @return the item, or null
     */
    public RedwoodUITreeItem selectTreeItem(String cluster, String cmx, String node)
    {
        RedwoodUITreeItem item = findTreeItem(cluster, cmx, node);
        // Only the visibility change is queued; the item is returned at once, before it is
        // visible.
        if (item != null)
            makeVisible(new TreePath(item.getPath()));
        return item;
    }

    /**
     * @return the CMX items at or below the item: for a cluster those of the cluster and of its
     *         nodes, for a node its own, for a CMX item itself
     */
    public Vector getCMXList(RedwoodUITreeItem item)
    {
        Vector list = new Vector();
        if (item == null)
            return list;
        // Preorder starts with the item itself, so a CMX item returns a list holding just itself.
        for (Enumeration e = item.preorderEnumeration(); e.hasMoreElements(); )
        {
            RedwoodUITreeItem i = (RedwoodUITreeItem)e.nextElement();
            // A non-null CMX name is what marks a CMX item; clusters and nodes have none.
            if (i.getCmxName() != null)
                list.addElement(i);
        }
        return list;
    }

    /** @return the children of a cluster: its CMX items and its nodes, in tree order */
    public Vector getNodeList(RedwoodUITreeItem cluster)
    {
        Vector list = new Vector();
        if (cluster == null)
            return list;
        for (int i = 0; i < cluster.getChildCount(); i++)
            list.addElement(cluster.getChildAt(i));
        return list;
    }

    /**
     * Runs the change on the event dispatch thread: at once when called there, else after the
     * changes asked for before it. The monitor builds its tree on the thread of the server's
     * answers, and the tree must not change under its painting.
     */
    void onEdt(Runnable change)
    {
        // On the event dispatch thread the change runs at once, ahead of anything already queued;
        // from other threads invokeLater runs the changes in the order they were asked for.
        if (SwingUtilities.isEventDispatchThread())
            change.run();
        else
            SwingUtilities.invokeLater(change);
    }

    /** removes every item below the root */
    public void deleteTree()
    {
        // The items are detached at once on the calling thread; the view is only reloaded later,
        // so it may still show them until then.
        root.removeAllChildren();
        // Clearing the selection first drops any path to removed items before the reload.
        onEdt(new Runnable() {
            public void run()
            {
                clearSelection();
                model().reload();
            }
        });
    }

    /** expanding the root first makes the tree take the items added to it since */
    public void expandRow(final int row)
    {
        onEdt(new Runnable() {
            public void run()
            {
                // Row 0 is the root: reloading first makes the model show the items added since
                // the last reload, without losing the selection.
                if (row == 0)
                    reloadKeepingSelection();
                // The super call expands the row without queuing another Runnable.
                RedwoodUITreeCtrl.super.expandRow(row);
            }
        });
    }

    public void setRootVisible(final boolean visible)
    {
        onEdt(new Runnable() {
            public void run()
            {
                RedwoodUITreeCtrl.super.setRootVisible(visible);
            }
        });
    }

    public void setSelectionRow(final int row)
    {
        onEdt(new Runnable() {
            public void run()
            {
                RedwoodUITreeCtrl.super.setSelectionRow(row);
            }
        });
    }

    public void setSelectionPath(final TreePath path)
    {
        onEdt(new Runnable() {
            public void run()
            {
                RedwoodUITreeCtrl.super.setSelectionPath(path);
            }
        });
    }

    public void makeVisible(final TreePath path)
    {
        onEdt(new Runnable() {
            public void run()
            {
                RedwoodUITreeCtrl.super.makeVisible(path);
            }
        });
    }

    /** shows the tree as its items are now, every item expanded */
    public void paintTreeCtrl()
    {
        onEdt(new Runnable() {
            public void run()
            {
                // Reloading collapses the tree, so what was expanded is restored first and then
                // everything below is expanded.
                reloadKeepingSelection();
                // getRowCount grows as rows expand, so the loop also reaches the rows just
                // revealed, and every level ends up expanded.
                for (int row = 0; row < getRowCount(); row++)
                    RedwoodUITreeCtrl.super.expandRow(row);
                repaint();
            }
        });
    }

    /**
     * Reloads the model, expands what was expanded and selects the same item again (when it is
     * still in the tree). The selection listeners hear none of it: the selection is unchanged.
     */
    void reloadKeepingSelection()
    {
        // Both the selection and the expanded paths must be read before reload, which collapses
        // the tree and can drop the selection.
        TreePath selected = getSelectionPath();
        Vector expanded = new Vector();
        // getExpandedDescendants can return null when the root is not expanded; the check then
        // skips the loop.
        for (Enumeration e = getExpandedDescendants(new TreePath(root)); e != null && e.hasMoreElements(); )
            expanded.addElement(e.nextElement());
        // Listeners are detached so the reload's clearing and restoring of the selection fires
        // nothing at them.
        TreeSelectionListener[] ls = getTreeSelectionListeners();
        for (int i = 0; i < ls.length; i++)
            removeTreeSelectionListener(ls[i]);
        try
        {
            // Makes the model report every node again, including those added straight to the
            // items.
            model().reload();
            // Old TreePath objects still work, because they hold the same item objects that are
            // still in the tree.
            for (int i = 0; i < expanded.size(); i++)
                super.expandPath((TreePath)expanded.elementAt(i));
            // A removed item's getRoot is no longer this root, so a selection of a deleted item is
            // not restored.
            if (selected != null && ((RedwoodUITreeItem)selected.getLastPathComponent()).getRoot() == root)
                super.setSelectionPath(selected);
        }
        finally
        {
            // In a finally block, so the listeners come back even when the reload or restore
            // throws.
            for (int i = 0; i < ls.length; i++)
                addTreeSelectionListener(ls[i]);
        }
    }
}
