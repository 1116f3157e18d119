/*
 * Shows a criterion's choices as a JTree of check boxes and keeps the ticked nodes in a Hashtable
 * rather than in the tree model. A mouse click on a row's box area and the space key both go
 * through toggle to setTicked, which spreads a tick down the subtree and up through the parents.
 * isPicked decides which ticked nodes getPicked returns, and subclasses override it. The tree
 * arrives through initializeTree; showing() re-ticks it from the criterion's saved objects each
 * time the dialog opens, and pick() writes the picked objects back.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.criteria.PickDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 *  <b>DeviceByNameDisplayer</b> is the dialog of a list criterion: the criterion's choices as a
 *  tree of check boxes (a flat list is a tree of one level). Ticking a node ticks all below it;
 *  clearing one clears the nodes above it. OK gives the criterion the ticked leaves
 *  (setSavedObjects), which its saved objects are ticked from when the dialog opens.
 *  <p>Until the criterion hands its tree (initializeTree, possibly from the thread an answer of
 *  the server comes on) the dialog says it is loading.
 */
public class DeviceByNameDisplayer extends PickDialog
{
    /** the width of a row's check box, where a click ticks it */
    static final int CHECK_WIDTH = 20;

    /**
     * Until initializeTree replaces the model, the tree's only node is a placeholder with the wait
     * text. Meanwhile root stays null, which disables the renderer's boxes and makes toggle,
     * showing and getPicked do nothing.
     */
    protected JTree tree = new JTree(new DefaultMutableTreeNode(
        msgDeviceByName.getString(msgDeviceByName.DEVICEBYNAME_WAIT, language())));
    protected DefaultMutableTreeNode root;
    /** the ticked nodes, each mapped to itself */
    Hashtable ticked = new Hashtable();

    public DeviceByNameDisplayer(Frame parent)
    {
        super(parent);
        tree.setCellRenderer(new CheckRenderer());
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                int row = tree.getRowForLocation(e.getX(), e.getY());
                Rectangle r = tree.getRowBounds(row);
                // Only a press within CHECK_WIDTH pixels of the row's left edge toggles, so
                // clicking the text just selects the row. For example, with bounds at x=18 a press
                // at x=30 toggles, since 30 < 38. The row is tested first because getRowBounds
                // gives null for -1, and && then skips reading r.
                if (row >= 0 && e.getX() < r.x + CHECK_WIDTH)
                    toggle(tree.getPathForRow(row));
            }
        });
        tree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e)
            {
                // Space toggles the selected row, so the keyboard gives the same tick as a click.
                if (e.getKeyCode() == KeyEvent.VK_SPACE && tree.getSelectionPath() != null)
                    toggle(tree.getSelectionPath());
            }
        });
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setPreferredSize(new Dimension(340, 300));
        content.add(scroll, BorderLayout.CENTER);
    }

    /** shows the choices, with the saved objects ticked */
    public void initializeTree(final DefaultMutableTreeNode root, final Vector savedObjects)
    {
        // When called from a thread other than Swing's event thread, the method posts itself to
        // run there later and returns at once, so the tree model changes only on the event thread.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    initializeTree(root, savedObjects);
                }
            });
            return;
        }
        // A null root leaves the placeholder tree and the root field untouched, so the dialog
        // keeps saying it is loading.
        if (root == null)
            return;
        this.root = root;
        tree.setModel(new DefaultTreeModel(root));
        tree.setRootVisible(false);
        // handles only for a tree of groups, not for a flat list
        tree.setShowsRootHandles(root.getDepth() > 1);
        // tickSaved reads this.root, so the field must be assigned before this call.
        tickSaved(savedObjects);
        // getRowCount is read on every pass, and expanding a row inserts its children as rows
        // after it, so the loop also reaches and expands nested groups and the whole tree ends up
        // open.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
    }

    /** @return whether the tree of choices is shown */
    public boolean isLoaded()
    {
        return root != null;
    }

    protected void showing()
    {
        // Runs each time the dialog opens, so ticks left by a cancelled visit are replaced by the
        // criterion's saved objects; it is skipped until the tree has arrived.
        if (root != null && criteriaDataObject != null)
            tickSaved(((ListCriteriaDataObject)criteriaDataObject).getSavedObjects());
    }

    /** ticks exactly the nodes whose objects are saved */
    protected void tickSaved(Vector savedObjects)
    {
        // Clearing first makes the ticks match the saved list exactly; with a null list the loop
        // condition fails at once and everything stays cleared. Matching goes through
        // Vector.contains, so it depends on the user objects' equals, for example DeviceObject
        // comparing by name.
        ticked.clear();
        for (Enumeration e = root.depthFirstEnumeration(); savedObjects != null && e.hasMoreElements(); )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            // The root only holds the list, is never shown, and is never ticked.
            if (node != root && savedObjects.contains(node.getUserObject()))
                setTicked(node, true);
        }
        tree.repaint();
    }

    void toggle(TreePath path)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        // The hidden root is never toggled, and nothing is toggled before the tree has loaded.
        if (root != null && node != root)
        {
            setTicked(node, !isTicked(node));
            tree.repaint();
        }
    }

    public boolean isTicked(DefaultMutableTreeNode node)
    {
        // DefaultMutableTreeNode keeps Object's equals, so the keys are the node instances, and
        // two nodes with equal user objects are ticked separately.
        return ticked.get(node) != null;
    }

    /**
     * Ticks or clears the node and all below it. Clearing clears the nodes above it; ticking
     * ticks each node above it whose children are all ticked, unless a parent is a value of its
     * own (isPicked).
     */
    public void setTicked(DefaultMutableTreeNode node, boolean tick)
    {
        // depthFirstEnumeration includes the node itself, so the node is ticked or cleared
        // together with its whole subtree.
        for (Enumeration e = node.depthFirstEnumeration(); e.hasMoreElements(); )
        {
            Object n = e.nextElement();
            if (tick)
                ticked.put(n, n);
            else
                ticked.remove(n);
        }
        // Walks up to, but not including, the root. Example with group G holding leaves a and b:
        // ticking a leaves G clear because b is unticked. Ticking b then finds both children
        // ticked and ticks G. Clearing a afterwards removes both a and G.
        for (DefaultMutableTreeNode p = (DefaultMutableTreeNode)node.getParent(); p != null && p != root;
             p = (DefaultMutableTreeNode)p.getParent())
        {
            // A parent that isPicked counts as a value of its own, so all starts false and such a
            // parent is not ticked just because its children are; clearing still removes it.
            boolean all = tick && !isPicked(p);
            // Stops at the first unticked child.
            for (Enumeration e = p.children(); all && e.hasMoreElements(); )
                all = isTicked((DefaultMutableTreeNode)e.nextElement());
            if (!tick)
                ticked.remove(p);
            else if (all)
                ticked.put(p, p);
        }
    }

    /** @return whether a ticked node is one of the values picked: here a leaf, its parents group them */
    protected boolean isPicked(DefaultMutableTreeNode node)
    {
        // In this class only leaves are returned by getPicked; groups never are.
        return node.isLeaf();
    }

    /** @return the objects of the ticked nodes that are picked values, in tree order */
    public Vector getPicked()
    {
        Vector picked = new Vector();
        // Preorder keeps each parent before its children and siblings in tree order. Before any
        // tree has arrived, the enumeration is null and the result is empty.
        for (Enumeration e = root == null ? null : root.preorderEnumeration(); e != null && e.hasMoreElements(); )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            if (node != root && isTicked(node) && isPicked(node))
                picked.addElement(node.getUserObject());
        }
        return picked;
    }

    protected boolean pick()
    {
        Vector picked = getPicked();
        // An empty pick leaves the criterion unchanged and makes PickDialog show the error text
        // instead of closing.
        if (picked.isEmpty())
            return false;
        ((ListCriteriaDataObject)criteriaDataObject).setSavedObjects(picked);
        criteriaDataObject.sendDataToEngine();
        return true;
    }

    /** draws a node as a check box */
    class CheckRenderer implements TreeCellRenderer
    {
        /**
         * One check box is shared by all rows and the tree paints each row from it in turn, so
         * every property that varies by row is set again on each call.
         */
        JCheckBox box = new JCheckBox();

        public Component getTreeCellRendererComponent(JTree t, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            box.setText(String.valueOf(node.getUserObject()));
            box.setSelected(isTicked(node));
            // Disabled while root is null, so the placeholder row looks inert.
            box.setEnabled(root != null);
            box.setFont(t.getFont());
            box.setForeground(selected ? javax.swing.UIManager.getColor("Tree.selectionForeground") : t.getForeground());
            // Opaque only when selected, so only the selected row shows the background set below;
            // other rows stay transparent.
            box.setOpaque(selected);
            box.setBackground(javax.swing.UIManager.getColor("Tree.selectionBackground"));
            return box;
        }
    }
}
