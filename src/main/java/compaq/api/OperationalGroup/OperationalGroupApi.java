/*
 * Each call returns a new Vector, so a caller may add to it without affecting any other caller.
 */
package compaq.api.OperationalGroup;

import java.util.Vector;

/**
 * The server's entry points for operational groups that the views use.
 */
public class OperationalGroupApi
{
    /**
     * @return the GroupOperations (tasks run on the contents of a group). No task is stored in
     *         this database (it has no task table) and nothing here creates one, so the list is
     *         empty.
     */
    public static Vector getGroupOperationsList()
    {
        return new Vector();
    }
}
