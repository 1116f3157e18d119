/*
 * Combo box for the configuration panels that drops deselection events and clamps insert positions
 * to the end of the list.
 */
package compaq.clustermonitor.ui.configuration;

import java.awt.event.ItemEvent;

import javax.swing.JComboBox;

/**
 * Drop-down list of the configuration panels. It is a JComboBox with two differences the panels
 * rely on: an item listener hears only selections (SELECTED), not the deselection of the item
 * before, so one change of selection asks the server once; and insertItemAt with a position past
 * the end appends the item. Its list opens in a window of its own, so that neither the panels'
 * AWT text fields nor the edge of a small applet hide it.
 */
public class CMComboBox extends JComboBox
{
    public CMComboBox()
    {
        super();
        setLightWeightPopupEnabled(false);
    }

    protected void fireItemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
            super.fireItemStateChanged(e);
    }

    public void insertItemAt(Object item, int index)
    {
        // With 3 items, insertItemAt(x, 7) inserts at position 3, the end, instead of passing an
        // index beyond the end to JComboBox.
        super.insertItemAt(item, Math.min(index, getItemCount()));
    }
}
