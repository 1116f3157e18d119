/*
 * Builds the text as a vertical stack of row panels. print, printTab and the link form of println
 * add labels to the current row, which line() creates on first use. println then closes that row,
 * so the next label starts a new one. The line field is the only state shared between calls, and
 * removeAll clears it along with the components so printing afterwards starts fresh.
 */
package compaq.ui.HotTextControl;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  <b>Displayer</b> prints lines of text and hot links, top to bottom, like a console: print
 *  adds to the current line, println ends it. A hot link is printed underlined in blue and
 *  opens its dialog when it is clicked.
 */
public class Displayer extends JPanel
{
    JPanel line;

    public Displayer()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void destroy()
    {
        removeAll();
    }

    public void removeAll()
    {
        super.removeAll();
        line = null;
        revalidate();
        repaint();
    }

    /**
     * The row uses a left FlowLayout with no gaps so labels sit edge to edge. It is transparent so
     * the panel background shows, and left-aligned so BoxLayout does not center it.
     */
    JPanel line()
    {
        if (line == null)
        {
            line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            line.setOpaque(false);
            line.setAlignmentX(LEFT_ALIGNMENT);
            add(line);
        }
        return line;
    }

    JLabel label(String text)
    {
        JLabel l = new JLabel(text);
        // Every label starts in the panel's font; print replaces it only when the StringObj
        // carries one.
        l.setFont(getFont());
        line().add(l);
        return l;
    }

    public void print(StringObj s)
    {
        JLabel l = label(s.text);
        if (s.font != null)
            l.setFont(s.font);
    }

    public void printTab()
    {
        label("        ");
    }

    public void println(StringObj s)
    {
        print(s);
        println();
    }

    public void println(final HotLink link)
    {
        // & is escaped before <, so the &lt; just inserted is not escaped again; unescaped, "a<b"
        // would be read as a tag, escaped it becomes <u>a&lt;b</u>.
        JLabel l = label("<html><u>" + link.text.replaceAll("&", "&amp;").replaceAll("<", "&lt;") + "</u></html>");
        l.setForeground(Color.blue);
        l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        l.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                link.open();
            }
        });
        println();
    }

    public void println()
    {
        // An empty or missing row gets a blank label, so a bare println still leaves a line of
        // full height.
        if (line == null || line.getComponentCount() == 0)
            label(" ");
        // Caps the row at its preferred height; without this BoxLayout would stretch rows to fill
        // the panel's spare space.
        line.setMaximumSize(new Dimension(Integer.MAX_VALUE, line.getPreferredSize().height));
        line = null;
        revalidate();
        repaint();
    }
}
