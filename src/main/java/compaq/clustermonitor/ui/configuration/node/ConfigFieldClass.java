/*
 * Node-panel text field whose user edits set NodePanel's static dirty flag and enable its Apply
 * button.
 */
package compaq.clustermonitor.ui.configuration.node;

import compaq.clustermonitor.ui.configuration.ConfigTextField;

/**
 * Contact field of the node panel: a change the user makes marks the panel changed and enables
 * its Apply button; a load does not.
 */
public class ConfigFieldClass extends ConfigTextField
{
    NodePanel parent;

    public ConfigFieldClass(NodePanel thisParent, String val, int length)
    {
        super(val, length);
        parent = thisParent;
    }

    protected void userChanged()
    {
        // The flag is static, hence shared by every NodePanel.
        NodePanel.node_isdirty = true;
        parent.node_applybutton.setEnabled(true);
    }
}
