/*
 * Serializable value for one name comparison: the mode, the text to compare, and the language its
 * description is written in. Nothing here changes the fields after construction.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 *  <b>ComparisonDataModel</b> is one name comparison: the text and how a name must match it
 *  (0 contains, 1 starts with, 2 ends with, 3 equals).
 */
public class ComparisonDataModel implements Serializable
{
    protected int selectedDataMode;
    protected String dbInputText;
    protected String language;

    public ComparisonDataModel(int selectedDataMode, String dbInputText, String language)
    {
        this.selectedDataMode = selectedDataMode;
        this.dbInputText = dbInputText;
        this.language = language;
    }

    public int getSelectedDataMode()
    {
        return selectedDataMode;
    }

    public String getDBInputText()
    {
        return dbInputText;
    }

    /** e.g. "Name containing abc" */
    public String toString()
    {
        // The mode is added to CONTAINS_STRING to pick the phrase, so modes 0 to 3 need
        // consecutive message entries. The input text is appended as typed.
        return msgFilterDisplayer.getString(msgFilterDisplayer.CONTAINS_STRING + selectedDataMode, language)
            + dbInputText;
    }
}
