/*
 * Multi-line counterpart of ConfigTextField for the cluster panel. It reuses that class's length
 * cut and load check through the static isUserEdit.
 */
package compaq.clustermonitor.ui.configuration.cluster;

import compaq.clustermonitor.ui.configuration.ConfigTextField;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Text area of the cluster panel, holding at most limit characters. Like its contact fields
 * (ConfigFieldClass), a change the user makes marks the panel changed and enables Apply; the
 * text a load sets does not.
 */
public class ConfigTextArea extends TextArea implements TextListener
{
    ClusterPanel parent;
    int limit;
    String loaded;

    public ConfigTextArea(ClusterPanel thisParent, String val, int length)
    {
        // Zero rows and columns leave the size to the layout. With only a vertical scroll bar, AWT
        // wraps long lines.
        super(val, 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        parent = thisParent;
        limit = length;
        loaded = val;
        addTextListener(this);
    }

    public void setText(String t)
    {
        // Recorded before the set, so the event that follows is taken as a load.
        loaded = t == null ? "" : t;
        super.setText(t);
    }

    public void textValueChanged(TextEvent te)
    {
        if (ConfigTextField.isUserEdit(this, loaded, limit))
        {
            ClusterPanel.clus_isdirty = true;
            parent.clus_applybutton.setEnabled(true);
        }
    }
}
