/*
 * Serializable holder for one criterion's check box. The display text, criterion name, id and view
 * type are fixed at construction, and the tick state is the one value that can change, through
 * setCheckState. The getters return the stored values as they were given.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 *  <b>CheckboxObject</b> is one criterion's check box on the query wizard's Inclusion or
 *  Exclusion tab: its text, the criterion's name and id, the view type it belongs to and
 *  whether it is ticked.
 */
public class CheckboxObject implements Serializable
{
    String checkboxString;
    String criteriaName;
    String criteria_id;
    Integer viewType;
    /**
     * The only field with a setter; all the others keep their constructor values.
     */
    boolean checkState;

    public CheckboxObject(String checkboxString, String criteriaName, String criteria_id,
                          Integer viewType, boolean checkState)
    {
        this.checkboxString = checkboxString;
        this.criteriaName = criteriaName;
        this.criteria_id = criteria_id;
        this.viewType = viewType;
        this.checkState = checkState;
    }

    public String getCheckboxString()
    {
        return checkboxString;
    }

    public String getCriteriaName()
    {
        return criteriaName;
    }

    public String getCriteria_id()
    {
        return criteria_id;
    }

    public Integer getViewType()
    {
        return viewType;
    }

    public boolean getCheckState()
    {
        return checkState;
    }

    public void setCheckState(boolean checkState)
    {
        this.checkState = checkState;
    }
}
