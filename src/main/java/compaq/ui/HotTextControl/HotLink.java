/*
 * Pairs a link's text with the dialog it opens: Displayer reads the text and calls open on a
 * click. The dialog and frame are transient, so after serialization only the text survives. open
 * then does nothing until setHotFrame is called again.
 */
package compaq.ui.HotTextControl;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.Serializable;

/**
 *  <b>HotLink</b> is the underlined text of a Displayer line that opens its dialog when it is
 *  clicked. The dialog and the frame it is shown over belong to the applet, not to the text.
 */
public class HotLink implements Serializable
{
    String text;
    transient Dialog hotFrame;
    transient Frame parentContainer;

    public HotLink(String text)
    {
        this.text = text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String toString()
    {
        return text;
    }

    public void setHotFrame(Dialog hotFrame)
    {
        this.hotFrame = hotFrame;
    }

    public void setParentContainer(Frame parentContainer)
    {
        this.parentContainer = parentContainer;
    }

    /** shows the dialog over the parent frame */
    void open()
    {
        if (hotFrame == null)
            return;
        hotFrame.pack();
        hotFrame.setLocationRelativeTo(parentContainer);
        hotFrame.setVisible(true);
    }
}
