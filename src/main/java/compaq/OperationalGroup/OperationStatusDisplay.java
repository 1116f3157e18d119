/*
 * Holds the status entry of one operation run, serializable so it can travel between the server
 * model and its applet copy. The id and run count are fixed when the entry is built; only the
 * status text changes.
 */
package compaq.OperationalGroup;

import java.io.Serializable;

/**
 *  <b>OperationStatusDisplay</b> is the status of one run of an operation (a task): the
 *  operation id and run count, which order the entries of an OperationStatusDataModel, and the
 *  status text the run reports.
 */
public class OperationStatusDisplay implements Serializable
{
    static final long serialVersionUID = 1L;

    int operationId;
    int runCount;
    String statusText;

    public OperationStatusDisplay(int operationId, int runCount)
    {
        this.operationId = operationId;
        this.runCount = runCount;
    }

    public int getOperationId()
    {
        return operationId;
    }

    public int getRunCount()
    {
        return runCount;
    }

    public String getStatusText()
    {
        return statusText;
    }

    public void setStatusText(String statusText)
    {
        this.statusText = statusText;
    }

    /** takes the status of another entry of the same run */
    public void update(OperationStatusDisplay other)
    {
        // The id and run count are neither compared nor copied, so the caller must match the two
        // entries first; only the text moves across.
        statusText = other.statusText;
    }
}
