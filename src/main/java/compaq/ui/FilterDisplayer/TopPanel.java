/*
 * Lays out one check box per CheckboxObject in a white vertical column, each box starting in its
 * object's check state. buildUI must run before destroy, because destroy detaches the listener
 * that buildUI stored from each box and then empties the panel.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Color;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 *  <b>TopPanel</b> is one tab of the query wizard: a check box per criterion (CheckboxObject),
 *  ticked as the object says. The listener hears the user's ticks, not the initial ones.
 */
public class TopPanel extends JPanel
{
    /**
     * Kept so that destroy removes the same listener that buildUI attached.
     */
    ItemListener listener;

    public TopPanel()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(Color.white);
    }

    public void buildUI(Vector checkboxObjects, ItemListener listener)
    {
        this.listener = listener;
        for (int i = 0; i < checkboxObjects.size(); i++)
        {
            CheckboxObject cbObj = (CheckboxObject)checkboxObjects.elementAt(i);
            JCheckBox cb = new JCheckBox(cbObj.getCheckboxString(), cbObj.getCheckState());
            cb.setBackground(Color.white);
            cb.addItemListener(listener);
            add(cb);
        }
    }

    public void destroy()
    {
        for (int i = 0; i < getComponentCount(); i++)
            ((JCheckBox)getComponent(i)).removeItemListener(listener);
        removeAll();
    }
}
