/*
 * JLabel with a public static banding colour and an icon setter used by the status renderers.
 */
package compaq.ui.View.TableView;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 *  <b>DottedCell</b> is the label a table cell or a status count is drawn with: text and a
 *  status icon. Odd rows of the tables are banded in cellColor.
 */
public class DottedCell extends JLabel
{
    /**
     * The field is public, static and mutable, so assigning a new Color changes the banding in
     * every table.
     */
    public static Color cellColor = new Color(238, 238, 246);

    public void setColorIcon(Icon icon)
    {
        setIcon(icon);
    }
}
