/*
 * A HotDialog holding three texts for a criterion. setText stores them in protected fields for
 * subclasses to read when they build or update their display; nothing in this class draws them.
 */
package compaq.ui.FilterDisplayer;

import java.awt.Frame;

/**
 *  <b>CriteriaDialog</b> is a HotDialog that shows the wizard's texts for its criterion: the
 *  instruction, the criterion's check-box text and the text shown when nothing is picked.
 */
public class CriteriaDialog extends HotDialog
{
    protected String instructionText;
    protected String checkboxText;
    protected String errorText;

    public CriteriaDialog(Frame parent)
    {
        super(parent);
    }

    public void setText(String instructionText, String checkboxText, String errorText)
    {
        this.instructionText = instructionText;
        this.checkboxText = checkboxText;
        this.errorText = errorText;
    }
}
