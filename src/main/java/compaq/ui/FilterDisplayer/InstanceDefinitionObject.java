/*
 * Serializable record for one criterion of a saved query. The constructor sets every field, and
 * the getters expose the criterion id, the include flag and the data object with the user's
 * choices.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;

/**
 *  <b>InstanceDefinitionObject</b> is one criterion of a saved query: the criterion's id in the
 *  criteria list, whether it includes or excludes, and its data object with the user's choices.
 */
public class InstanceDefinitionObject implements Serializable
{
    private String queryName;
    private String criteriaId;
    /**
     * true for the Inclusion side, false for the Exclusion side.
     */
    private boolean include;
    private CriteriaDataObject data;

    public InstanceDefinitionObject(String queryName, String criteriaId, boolean include,
                                    CriteriaDataObject data)
    {
        this.queryName = queryName;
        this.criteriaId = criteriaId;
        this.include = include;
        this.data = data;
    }

    public String getCriteriaId()
    {
        return criteriaId;
    }

    public boolean isInclude()
    {
        return include;
    }

    public CriteriaDataObject getData()
    {
        return data;
    }
}
