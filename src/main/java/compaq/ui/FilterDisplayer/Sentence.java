/*
 * Joins a criterion's fixed text and optional hot link to the criterion's data object. The data
 * object comes either from the constructor, as a saved one, or is made by reflection from the
 * class name the first time it is asked for. isSelected, changeHotLink and reset all check whether
 * that object holds values: the link shows the values when it does, and the text it started with
 * when it does not.
 */
package compaq.ui.FilterDisplayer;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.io.Serializable;

/**
 *  <b>Sentence</b> is how a criterion reads in the query wizard's bottom panel: its fixed text
 *  and, for a criterion whose values are picked in a dialog, a hot link that shows the picked
 *  values (or the link's own text while nothing is picked) and opens the dialog.
 *  <p>The sentence makes its criterion's data object from the criterion's class name; the
 *  server hands the saved object instead when it loads a saved query.
 */
public class Sentence implements Serializable
{
    static DebugSubsystem debug = DebugOutput.getDebugSubsystem("Sentence");

    StringObj text;
    HotLink hotLink;
    /** the text of the hot link while nothing is picked */
    String linkText;
    String criteriaClassName;
    CriteriaDataObject dataObject;

    public Sentence(StringObj text, HotLink hotLink)
    {
        this.text = text;
        this.hotLink = hotLink;
        // The default link text is taken once, here, so later setText calls on the link do not
        // change what reset and changeHotLink fall back to.
        if (hotLink != null)
            linkText = hotLink.toString();
    }

    /**
     * @param criteriaClassName the criterion's CriteriaDataObject class
     * @param saved the data object the query was saved with, or null
     */
    public Sentence(StringObj text, HotLink hotLink, String criteriaClassName, CriteriaDataObject saved)
    {
        this(text, hotLink);
        this.criteriaClassName = criteriaClassName;
        dataObject = saved;
    }

    public StringObj getStringObj()
    {
        return text;
    }

    public HotLink getHotLink()
    {
        return hotLink;
    }

    /** @return the saved data object, or a new one of the criterion's class */
    public CriteriaDataObject createCriteriaDataObject()
    {
        // The object is made only when asked for and then kept, so later calls return the same
        // object. A saved object passed to the constructor is never replaced.
        if (dataObject == null && criteriaClassName != null)
        {
            try
            {
                // Reflection needs the named class to be a CriteriaDataObject with a public
                // no-argument constructor.
                dataObject = (CriteriaDataObject)Class.forName(criteriaClassName).newInstance();
            }
            catch (Exception e)
            {
                // On failure dataObject stays null, so this call returns null and the next call
                // tries again.
                DebugOutput.log(debug, 1, "Sentence: no criterion " + criteriaClassName + ": " + e);
            }
        }
        return dataObject;
    }

    public CriteriaDataObject getSelectedDataObject()
    {
        return dataObject;
    }

    /** @return whether values are picked */
    public boolean isSelected()
    {
        // A data object that exists but holds nothing counts as not selected.
        return dataObject != null && !dataObject.isEmpty();
    }

    /** shows the picked values in the hot link */
    public void changeHotLink(String language)
    {
        if (hotLink != null)
            hotLink.setText(isSelected() ? dataObject.toString(language) : linkText);
    }

    /** forgets the picked values */
    public void reset()
    {
        // The data object is emptied but kept, so a later createCriteriaDataObject returns this
        // same object.
        if (dataObject != null)
            dataObject.reset();
        if (hotLink != null)
            hotLink.setText(linkText);
    }
}
