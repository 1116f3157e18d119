/*
 * Keeps one shared Font instance for each UI role, all in the logical "Dialog" family, and hands
 * them out through static getters. Every applet that uses a getter therefore gets the same object,
 * so one change here changes the look everywhere. Sizes run from 11 points for system text to 14
 * points bold for titles.
 */
package compaq.ui.Utility;

import java.awt.Font;

/**
 *  <b>MapleFonts</b> holds the fonts shared by the applets.
 */
public class MapleFonts
{
    private static final Font CONTROL = new Font("Dialog", Font.PLAIN, 12);
    private static final Font TITLE = new Font("Dialog", Font.BOLD, 14);
    private static final Font TEXT = new Font("Dialog", Font.PLAIN, 12);
    private static final Font SYSTEM = new Font("Dialog", Font.PLAIN, 11);
    private static final Font SUBTITLE_ITALIC = new Font("Dialog", Font.ITALIC, 12);

    /** buttons, borders and other controls */
    public static Font controlFont()
    {
        return CONTROL;
    }

    /** titles */
    public static Font titleFont()
    {
        return TITLE;
    }

    /** body text and links */
    public static Font textFont()
    {
        return TEXT;
    }

    /** small system text */
    public static Font systemFont()
    {
        return SYSTEM;
    }

    /** italic sub-titles */
    public static Font subTitleItalicFont()
    {
        return SUBTITLE_ITALIC;
    }
}
