package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.ui.FilterDisplayer.HotDialog;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *  <b>DeviceByNameDisplayer</b> is the dialog of a list criterion: it shows the criterion's tree
 *  with the saved items selected; OK saves the selected leaves in the criterion.
 */
public class DeviceByNameDisplayer extends HotDialog
{
    JTree tree = new JTree(new DefaultMutableTreeNode());

    public DeviceByNameDisplayer(Frame parent)
    {
        super(parent);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                saveSelection();
                setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(300, 400);
    }

    public void initializeTree(DefaultMutableTreeNode root, Vector savedObjects)
    {
        tree.setModel(new DefaultTreeModel(root));
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            if (node != root && node.isLeaf() && savedObjects.contains(node.getUserObject()))
                tree.addSelectionPath(new TreePath(node.getPath()));
        }
    }

    void saveSelection()
    {
        Vector saved = new Vector();
        TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
            if (node.isLeaf() && node.getParent() != null)
                saved.addElement(node.getUserObject());
        }
        ((ListCriteriaDataObject)criteriaDataObject).setSavedObjects(saved);
        criteriaDataObject.sendDataToEngine();
    }
}
