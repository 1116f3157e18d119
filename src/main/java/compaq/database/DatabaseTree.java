/*
 * Loads and saves a Swing tree model as rows of the databaseTree table, one set of rows per tree
 * name. writeTree numbers the nodes in preorder and stores each one with its parent's number, all
 * in one transaction. readTree reads the rows back in that order and rebuilds the nodes below the
 * fixed root, letting a TreeInitializer make each element from its stored kind, id and extra data.
 * findNode searches the model in memory.
 */
package compaq.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 *  <b>DatabaseTree</b> is a tree of TreeElements kept in the databaseTree table.
 *  <p>The root holds a StringTreeElement of the root name and is not stored. Every other node is
 *  one row (treeName, nodeId, parentId, kind, elementId, extraData): nodeId numbers the nodes of
 *  the tree 1, 2, ... in preorder, so children keep their order; parentId 0 is the root; kind is
 *  the class name of the element, elementId and extraData the text of its getId() and
 *  getExtraData().
 */
public class DatabaseTree
{
    String treeName;
    DefaultTreeModel model;

    public DatabaseTree(String treeName, String rootName)
    {
        this.treeName = treeName;
        model = new DefaultTreeModel(new DefaultMutableTreeNode(new StringTreeElement(rootName)));
    }

    /** @return the DefaultTreeModel of the tree; change it, then call writeTree */
    public TreeModel getModel()
    {
        return model;
    }

    /** replaces the nodes below the root with the stored ones, made by init */
    public void readTree(TreeInitializer init) throws SQLException
    {
        Connection c = DatabaseManager.theDatabase.getConnection("DatabaseTree.readTree");
        try
        {
            PreparedStatement ps = c.prepareStatement("select nodeId, parentId, kind, elementId, "
                + "extraData from databaseTree where treeName=? order by nodeId");
            ps.setString(1, treeName);
            ResultSet rs = ps.executeQuery();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
            // The old children are dropped first, so a read replaces the tree rather than adding
            // to it.
            root.removeAllChildren();
            Hashtable nodes = new Hashtable();
            // Number 0 maps to the root, matching the parentId that writeTree gives top-level
            // nodes.
            nodes.put(new Integer(0), root);
            while (rs.next())
            {
                // Rows come in nodeId order, and preorder numbers every parent before its
                // children, so a kept parent is already in the map. When the parent was left out
                // the lookup gives null and the row is skipped too. For example, rows 1 (parent
                // 0), 2 (parent 1) and 3 (parent 0), with init returning null for 1, drop 2 as
                // well and keep 3 under the root.
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)nodes.get(new Integer(rs.getInt(2)));
                TreeElement e = parent == null ? null
                    : init.createElement(rs.getString(3), rs.getString(4), rs.getString(5));
                if (e != null)
                {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(e);
                    parent.add(node);
                    nodes.put(new Integer(rs.getInt(1)), node);
                }
            }
            rs.close();
            ps.close();
            model.reload();
        }
        finally
        {
            // Released even when the query fails.
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    /** stores the tree as it is now, in place of what was stored (init is not needed for it) */
    public void writeTree(TreeInitializer init) throws SQLException
    {
        Connection c = DatabaseManager.theDatabase.getConnection("DatabaseTree.writeTree");
        boolean written = false;
        try
        {
            // The delete and all the inserts form one transaction, so the stored tree is either
            // the old one or the new one in full.
            c.setAutoCommit(false);
            PreparedStatement ps = c.prepareStatement("delete from databaseTree where treeName=?");
            ps.setString(1, treeName);
            ps.executeUpdate();
            ps.close();
            ps = c.prepareStatement("insert into databaseTree (treeName, nodeId, parentId, kind, "
                + "elementId, extraData) values (?,?,?,?,?,?)");
            Hashtable ids = new Hashtable();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
            ids.put(root, new Integer(0));
            int nodeId = 0;
            for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
                if (node == root)
                    continue;
                TreeElement element = (TreeElement)node.getUserObject();
                Object extra = element.getExtraData();
                // The node gets its number before its children are visited, so their parentId
                // lookup finds it. For example, a root with A (child A1) and B gives A=1 parent 0,
                // A1=2 parent 1, B=3 parent 0.
                ids.put(node, new Integer(++nodeId));
                ps.setString(1, treeName);
                ps.setInt(2, nodeId);
                ps.setInt(3, ((Integer)ids.get(node.getParent())).intValue());
                ps.setString(4, element.getClass().getName());
                ps.setString(5, String.valueOf(element.getId()));
                ps.setString(6, extra == null ? null : extra.toString());
                ps.executeUpdate();
            }
            ps.close();
            c.commit();
            written = true;
        }
        finally
        {
            // Any exception before the commit undoes the delete and the inserts.
            if (!written)
                c.rollback();
            // Autocommit is restored because released connections are handed out again to other
            // callers.
            c.setAutoCommit(true);
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }

    /**
     * @return the node nearest the root whose element's id has the text id, or null (init is not
     *         needed to search: the nodes hold their elements)
     */
    public DefaultMutableTreeNode findNode(String id, TreeInitializer init)
    {
        // Breadth-first order checks the root first and then level by level, so the match nearest
        // the root wins; an id equal to the root name returns the root.
        Enumeration e = ((DefaultMutableTreeNode)model.getRoot()).breadthFirstEnumeration();
        while (e.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            if (String.valueOf(((TreeElement)node.getUserObject()).getId()).equals(id))
                return node;
        }
        return null;
    }
}
