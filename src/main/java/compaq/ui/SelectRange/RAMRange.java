/*
 * Stores the typed sizes in fields that depend on the mode. A range fills dbFromText and dbToText,
 * and the other modes fill only dbDataText, so the getters for the other mode return null.
 * toString builds the list text from these fields, and SRDisplay uses that text to find
 * duplicates.
 */
package compaq.ui.SelectRange;

import java.io.Serializable;

/**
 *  <b>RAMRange</b> is one memory size range in MB: more than a size (mode 0), from one size to
 *  another (1) or less than a size (2).
 */
public class RAMRange implements Serializable
{
    public static final int GREATER = 0;
    public static final int RANGE = 1;
    public static final int LESS = 2;

    int selectedDataMode;
    String dbFromText;
    String dbToText;
    String dbDataText;

    /**
     * @param first the size, or for a range its lower end
     * @param second for a range its upper end, else not used
     */
    public RAMRange(int selectedDataMode, String first, String second)
    {
        this.selectedDataMode = selectedDataMode;
        // Any mode other than RANGE, including an unknown number, takes the single-value branch,
        // and toString then reads it as "less than".
        if (selectedDataMode == RANGE)
        {
            dbFromText = first;
            dbToText = second;
        }
        else
            dbDataText = first;
    }

    public int getSelectedDataMode()
    {
        return selectedDataMode;
    }

    public String getDBFromText()
    {
        return dbFromText;
    }

    public String getDBToText()
    {
        return dbToText;
    }

    public String getDBDataText()
    {
        return dbDataText;
    }

    /** e.g. "more than 256 MB", "256 MB to 512 MB", "less than 64 MB" */
    public String toString()
    {
        if (selectedDataMode == RANGE)
            return dbFromText + " MB to " + dbToText + " MB";
        return (selectedDataMode == GREATER ? "more than " : "less than ") + dbDataText + " MB";
    }
}
