/*
 * Answers the one question the views put to the report templates.
 */
package compaq.Reports;

/**
 * The part of the report templates' SQL support that the views use.
 */
public class SQLBase
{
    /**
     * @return whether a report template uses the view. This database keeps no report templates
     *         (it has no template table), so no view is used by one.
     */
    public static boolean FindViewInTemplates(int viewId)
    {
        // viewId is not looked at: every id gives false.
        return false;
    }
}
