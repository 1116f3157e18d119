package compaq.clustermonitor.ui.cmx;

import compaq.clustermonitor.cmx.InternalStatus;
import compaq.clustermonitor.cmx.cpucmx.CpuElem;
import compaq.clustermonitor.cmx.diskcmx.DiskElem;
import compaq.clustermonitor.cmx.properties.NodeThresholds;
import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  <b>CmxStatusBar</b> is one row of a CMX frame: the name of a CPU or disk, a bar of its load
 *  or space used, and the percentage. The bar is green below the node's warning threshold,
 *  yellow from it and red from the critical one; the thresholds are marked on the bar. When the
 *  CMX could not read the figures (InternalStatus) the bar is grey and empty.
 *  <p>A name that does not fit the name column (a CPU index of three digits or more, a disk
 *  name longer than two characters, or any disk of a node when forceTwoLines) takes a row of its
 *  own: line 1 shows the name, line 2 the bar. getstatusLineNumber tells the frame which line
 *  to build next, 0 when the resource is done.
 */
public class CmxStatusBar extends JPanel
{
    /** width of the name column */
    static final int NAME_WIDTH = 30;
    /** length of a full bar */
    static final int BAR_WIDTH = 250;

    static final Color OK_COLOR = new Color(0, 153, 0);
    static final Color WARNING_COLOR = new Color(255, 204, 0);
    static final Color CRITICAL_COLOR = Color.red;

    /**
     * Set by build: 2 after the name-only first line of a two-line resource, otherwise 0.
     */
    int nextLine;

    /** a CPU's row: its load against the node's CPU thresholds */
    public CmxStatusBar(CpuElem cpu, NodeThresholds thresholds, InternalStatus status, int whichLine)
    {
        // The index as text decides the layout: CPU 7 or 42 fits beside its bar, while CPU 100
        // takes two lines.
        String name = String.valueOf(cpu.getCpuIndex());
        build(name, cpu.getUtilization(), thresholds == null ? 0 : thresholds.getCpuWarning(),
              thresholds == null ? 0 : thresholds.getCpuCritical(), status, whichLine, name.length() > 2);
    }

    /** a disk's row: its space used against the node's disk thresholds */
    public CmxStatusBar(DiskElem disk, NodeThresholds thresholds, InternalStatus status, int whichLine,
                        boolean forceTwoLines)
    {
        // A two-character name such as "C:" fits the column; anything longer, or forceTwoLines,
        // takes two lines.
        String name = disk.getDriveLetter();
        build(name, disk.getPercentUsed(), thresholds == null ? 0 : thresholds.getDiskWarning(),
              thresholds == null ? 0 : thresholds.getDiskCritical(), status, whichLine,
              forceTwoLines || name.length() > 2);
    }

    /** @return the line to build next for this resource, 0 when it is done */
    public int getstatusLineNumber()
    {
        return nextLine;
    }

    void build(String name, int percent, int warning, int critical, InternalStatus status, int whichLine,
               boolean twoLines)
    {
        // Absolute positions: the name at x 10, the bar at 10 + NAME_WIDTH = 40, and the
        // percentage at 20 + 30 + 250 = 300.
        setLayout(null);
        setOpaque(false);
        setPreferredSize(new Dimension(401, PanelScroll.ROW));
        // A missing InternalStatus counts as available, so the figures are shown.
        boolean available = status == null || status.isAvailable();

        if (twoLines && whichLine == 1)
        {
            JLabel nameLabel = label(name);
            nameLabel.setBounds(10, 0, 380, PanelScroll.ROW);
            add(nameLabel);
            nextLine = 2;
            return;
        }
        nextLine = 0;
        if (!twoLines)
        {
            JLabel nameLabel = label(name);
            nameLabel.setBounds(10, 0, NAME_WIDTH, PanelScroll.ROW);
            add(nameLabel);
        }
        // -1 tells Bar to paint grey and empty, and the percentage label shows "--" instead.
        Bar bar = new Bar(available ? percent : -1, warning, critical);
        // Two pixels wider than BAR_WIDTH, for the one-pixel outline on each side.
        bar.setBounds(10 + NAME_WIDTH, 9, BAR_WIDTH + 2, 17);
        add(bar);
        JLabel text = label(available ? percent + "%" : "--");
        text.setBounds(20 + NAME_WIDTH + BAR_WIDTH, 0, 60, PanelScroll.ROW);
        add(text);
    }

    JLabel label(String text)
    {
        JLabel l = new JLabel(text);
        l.setFont(GlobalSymbols.fontLabel);
        l.setForeground(Color.black);
        return l;
    }

    /** the bar itself: filled to the percentage, outlined, with the thresholds marked */
    static class Bar extends JComponent
    {
        int percent;
        int warning;
        int critical;

        /** @param percent -1 when the figure is not known */
        Bar(int percent, int warning, int critical)
        {
            this.percent = percent;
            this.warning = warning;
            this.critical = critical;
        }

        /**
         * Critical is tested first, so a figure past both thresholds is red; a threshold of 0 is
         * never reached, so warning 80, critical 0 and load 95 give yellow.
         */
        Color getColor()
        {
            if (percent < 0)
                return Color.lightGray;
            if (critical > 0 && percent >= critical)
                return CRITICAL_COLOR;
            if (warning > 0 && percent >= warning)
                return WARNING_COLOR;
            return OK_COLOR;
        }

        public void paintComponent(Graphics g)
        {
            int h = getHeight();
            g.setColor(percent < 0 ? Color.lightGray : Color.white);
            // Background first: grey when the figure is unknown, white otherwise.
            g.fillRect(1, 1, BAR_WIDTH, h - 2);
            if (percent > 0)
            {
                g.setColor(getColor());
                // Figures over 100 are capped, so the fill never passes the outline; 60% fills 60
                // * 250 / 100 = 150 pixels.
                g.fillRect(1, 1, Math.min(100, percent) * BAR_WIDTH / 100, h - 2);
            }
            g.setColor(Color.darkGray);
            // Marks are drawn only for thresholds strictly between 0 and 100; a warning of 80 is a
            // line at x 1 + 200 = 201.
            if (warning > 0 && warning < 100)
                g.drawLine(1 + warning * BAR_WIDTH / 100, 1, 1 + warning * BAR_WIDTH / 100, h - 2);
            if (critical > 0 && critical < 100)
                g.drawLine(1 + critical * BAR_WIDTH / 100, 1, 1 + critical * BAR_WIDTH / 100, h - 2);
            g.setColor(Color.black);
            g.drawRect(0, 0, BAR_WIDTH + 1, h - 1);
        }
    }
}
