/*
 * Callback that the SaveAsPopUp OK button calls with a trimmed, non-blank name.
 */
package compaq.ui.FilterDisplayer;

/**
 *  <b>SaveAsPopUpSaver</b> saves the query under the name a SaveAsPopUp was given.
 */
public interface SaveAsPopUpSaver
{
    public void doTheSave(String name);
}
