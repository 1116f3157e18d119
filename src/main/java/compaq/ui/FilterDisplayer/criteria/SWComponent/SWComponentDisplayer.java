/*
 * Adds a repository box above the inherited check-box tree, plus comparison and version boxes
 * below it, and keeps the component selected in the tree in shown. The tree's selection listener
 * calls showVersion, which fills the lower boxes from that component; the comparison and version
 * boxes write back into it. The repository box asks the criterion for another repository, whose
 * data comes back through the three-argument initializeTree. filling is set around every refill,
 * because setting a combo box's items or selection fires its action listeners.
 */
package compaq.ui.FilterDisplayer.criteria.SWComponent;

import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  <b>SWComponentDisplayer</b> is the dialog of SWComponentDataObject: the software components
 *  of a repository (picked above the tree) to tick, and for the component selected in the tree
 *  how its version must compare (any version, less than, ..., greater than) with which of its
 *  versions. Picking another repository asks the criterion for that repository's tree.
 */
public class SWComponentDisplayer extends DeviceByNameDisplayer
{
    JComboBox repositoryBox = new JComboBox();
    JComboBox comparisonBox = new JComboBox();
    JComboBox versionBox = new JComboBox();
    /** the component whose version is shown, or null */
    SWComponentObject shown;
    /** set while the dialog fills its boxes, whose listeners then do nothing */
    boolean filling;

    public SWComponentDisplayer(Frame parent)
    {
        super(parent);
        ResourceBundle texts = ResourceBundle.getBundle(
            "compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentPanel",
            language().equals("ja") ? Locale.JAPAN : Locale.US);
        // Reads keys Comparison0 to Comparison5, so the bundle must hold six. Index 0 means any
        // version, and the box index is the comparison stored in the component.
        for (int i = 0; i <= 5; i++)
            comparisonBox.addItem(texts.getString("Comparison" + i));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(repositoryBox);
        JPanel version = new JPanel(new FlowLayout(FlowLayout.LEFT));
        version.add(comparisonBox);
        version.add(new JLabel(texts.getString("Version")));
        version.add(versionBox);
        content.add(top, BorderLayout.NORTH);
        content.add(version, BorderLayout.SOUTH);
        // Starts with nothing shown, so both lower boxes begin disabled.
        showVersion(null);

        repositoryBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (filling || repositoryBox.getSelectedItem() == null)
                    return;
                SWComponentDataObject sw = (SWComponentDataObject)criteriaDataObject;
                // Only a change away from the criterion's current repository triggers a reload;
                // reselecting the same one does nothing.
                if (!repositoryBox.getSelectedItem().equals(sw.getSelectedRepository()))
                {
                    sw.setSelectedRepository((String)repositoryBox.getSelectedItem());
                    sw.getData();
                }
            }
        });
        comparisonBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (filling || shown == null)
                    return;
                shown.setSelectedComparison(comparisonBox.getSelectedIndex());
                // Choosing a real comparison for a component with no version chosen yet picks its
                // first version, so the comparison has something to compare against.
                if (comparisonBox.getSelectedIndex() != 0 && shown.getSelectedVersion() == SWComponentObject.NO_SELECTED_VERSION)
                    shown.setSelectedVersion(0);
                // showVersion refreshes the version box and enables it when the comparison is not
                // 0.
                showVersion(shown);
            }
        });
        versionBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // An index of -1, meaning no item, is not stored.
                if (!filling && shown != null && versionBox.getSelectedIndex() >= 0)
                    shown.setSelectedVersion(versionBox.getSelectedIndex());
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e)
            {
                Object o = e.getPath().getLastPathComponent();
                // A node whose object is not a component, such as a group, gives null, which
                // disables the version controls.
                o = o instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)o).getUserObject() : null;
                showVersion(o instanceof SWComponentObject ? (SWComponentObject)o : null);
            }
        });
    }

    /** shows the repositories and the components of the criterion's repository */
    public void initializeTree(final DefaultMutableTreeNode root, final Vector repositories, final Vector savedObjects)
    {
        // Posts itself to the event thread like the two-argument version, so the boxes and the
        // tree change only there.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    initializeTree(root, repositories, savedObjects);
                }
            });
            return;
        }
        // filling keeps the repository listener from starting a reload while the box is refilled
        // and reselected.
        filling = true;
        repositoryBox.removeAllItems();
        for (int i = 0; repositories != null && i < repositories.size(); i++)
            repositoryBox.addItem(repositories.elementAt(i));
        // Selects the criterion's repository, so the box agrees with the tree about to be shown.
        repositoryBox.setSelectedItem(((SWComponentDataObject)criteriaDataObject).getSelectedRepository());
        filling = false;
        // The two-argument initializeTree calls this class's tickSaved. With a null root it
        // returns early, leaving the repository box filled but the tree unchanged.
        initializeTree(root, savedObjects);
    }

    /** ticks the saved components, with their comparisons and versions */
    protected void tickSaved(Vector savedObjects)
    {
        super.tickSaved(savedObjects);
        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
        {
            Object o = ((DefaultMutableTreeNode)e.nextElement()).getUserObject();
            if (!(o instanceof SWComponentObject))
                continue;
            SWComponentObject leaf = (SWComponentObject)o;
            // Every component is reset first, so comparisons left from an earlier visit disappear
            // unless they are saved.
            leaf.setSelectedComparison(0);
            leaf.setSelectedVersion(SWComponentObject.NO_SELECTED_VERSION);
            // indexOf depends on SWComponentObject's equals to find the saved copy; a null list
            // leaves every component reset.
            int i = savedObjects == null ? -1 : savedObjects.indexOf(leaf);
            if (i < 0)
                continue;
            SWComponentObject saved = (SWComponentObject)savedObjects.elementAt(i);
            leaf.setSelectedComparison(saved.getSelectedComparison());
            if (saved.getSelectedVersion() != SWComponentObject.NO_SELECTED_VERSION)
            {
                // The version is matched by its text, not its index, because the saved index
                // refers to the saved object's own version list. Example: saved index 2 naming
                // "1.5", in a leaf listing "1.4" and "1.5", selects index 1. If no version reads
                // "1.5", the comparison falls back to 0.
                String version = saved.getVersion(saved.getSelectedVersion()).getVersion();
                for (int v = 0; v < leaf.getVersions().size(); v++)
                    if (leaf.getVersion(v).getVersion().equals(version))
                        leaf.setSelectedVersion(v);
                if (leaf.getSelectedVersion() == SWComponentObject.NO_SELECTED_VERSION)
                    leaf.setSelectedComparison(0);
            }
        }
        // The lower boxes stay cleared until a component is selected again.
        showVersion(null);
    }

    /** shows the comparison and versions of a component, none for null */
    void showVersion(SWComponentObject sw)
    {
        // filling stays set across the whole refill, so the box listeners ignore the changes made
        // here.
        filling = true;
        shown = sw;
        versionBox.removeAllItems();
        for (int i = 0; sw != null && i < sw.getVersions().size(); i++)
            versionBox.addItem(sw.getVersion(i).getVersion());
        comparisonBox.setSelectedIndex(sw == null ? 0 : sw.getSelectedComparison());
        // With comparison 0 no version is selected, whatever version index the component holds.
        versionBox.setSelectedIndex(sw == null || sw.getSelectedComparison() == 0 ? -1 : sw.getSelectedVersion());
        comparisonBox.setEnabled(sw != null);
        versionBox.setEnabled(sw != null && sw.getSelectedComparison() != 0);
        filling = false;
    }
}
