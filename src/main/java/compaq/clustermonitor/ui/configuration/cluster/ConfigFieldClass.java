/*
 * Cluster-panel text field whose user edits set the panel's shared dirty flag and turn Apply on.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.clustermonitor.ui.configuration.ConfigTextField;

/**
 * Contact field of the cluster panel: a change the user makes marks the panel changed and
 * enables its Apply button; a load does not.
 */
public class ConfigFieldClass extends ConfigTextField
{
    ClusterPanel parent;

    public ConfigFieldClass(ClusterPanel thisParent, String val, int length)
    {
        super(val, length);
        parent = thisParent;
    }

    protected void userChanged()
    {
        // The flag is static, so it is shared by every ClusterPanel.
        ClusterPanel.clus_isdirty = true;
        parent.clus_applybutton.setEnabled(true);
    }
}
