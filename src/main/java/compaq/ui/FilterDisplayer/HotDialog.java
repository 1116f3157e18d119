package compaq.ui.FilterDisplayer;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 *  <b>HotDialog</b> is the dialog behind a criterion's hot link. Shown, it asks its criterion
 *  for the data to choose from; the criterion hands the data back to the dialog.
 */
public class HotDialog extends JDialog
{
    protected CriteriaDataObject criteriaDataObject;

    public HotDialog(Frame parent)
    {
        super(parent, true);
    }

    public void setCriteriaDataObject(CriteriaDataObject criteriaDataObject)
    {
        this.criteriaDataObject = criteriaDataObject;
    }

    public void setVisible(boolean visible)
    {
        if (visible && criteriaDataObject != null)
            criteriaDataObject.getData();
        super.setVisible(visible);
    }
}
