/*
 * Makes white grouping panels whose border is either a line in the shared line colour or an etched
 * edge.
 */
package compaq.clustermonitor.ui.configuration;

import compaq.clustermonitor.mam.GlobalSymbols;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 *  <b>CMGroupBox</b> is a panel framed by a thin line that groups the fields of a configuration
 *  panel or data viewer; a raised box (CMGroupBox(true)) is framed by an etched edge instead.
 */
public class CMGroupBox extends JPanel
{
    public CMGroupBox()
    {
        // The default box is the plain line-framed one.
        this(false);
    }

    /** @param raised whether the box is framed by an etched edge rather than a line */
    public CMGroupBox(boolean raised)
    {
        setBorder(raised ? BorderFactory.createEtchedBorder()
                         : BorderFactory.createLineBorder(GlobalSymbols.fgColorLine));
        setBackground(Color.white);
    }
}
