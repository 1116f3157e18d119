/*
 * Checks how the alert list processor orders its alerts and tracks which ones the user has seen.
 * Each test feeds a fresh processor CmxResponse statuses and compares the rows helper's rendering
 * of its sorted elements with an expected list. The last test also attaches a ContextInfo of
 * visited alerts, once before the statuses arrive and once after, to show that marking does not
 * depend on call order.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.VisitedAlert;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The alert list's order and which alerts are new. */
public class AlertListTest
{
    /**
     * Two fixed change times, the second later, so that ties between equal statuses can be checked
     * without the clock.
     */
    static final Date OLD = new Date(1000000L);
    static final Date NEWER = new Date(2000000L);

    /**
     * Every status is for cluster c1, with the current time as its first date and the given time
     * as its change date; a null node is passed through and rows prints it as null.
     */
    static CmxResponse status(String node, String cmx, int status, Date changed)
    {
        return new CmxResponse("c1", node, cmx, status, new Date(), changed);
    }

    /** @return "node/cmx status visited" of each sorted element */
    static Vector rows(AlertListElementProsessor p)
    {
        Vector v = new Vector();
        // Walks the processor's sorted enumeration, so the result follows its order and not the
        // insertion order; Vector.toString then gives the bracketed, comma-separated form the
        // assertions compare.
        for (Enumeration e = p.getSortedListElements(); e.hasMoreElements(); )
        {
            AlertListElement a = (AlertListElement)e.nextElement();
            v.addElement(a.getNodeName() + "/" + a.getCmxName() + " " + a.getStatus() + (a.isVisited() ? " visited" : ""));
        }
        return v;
    }

    @Test
    public void mostSevereFirstThenMostRecentAndAnOkStatusIsNoAlert()
    {
        AlertListElementProsessor p = new AlertListElementProsessor();
        p.addCmxResponse(status("n1", "DISK", 400, OLD));
        p.addCmxResponse(status("n2", "DISK", 400, NEWER));
        p.addCmxResponse(status(null, "MSCS", 600, OLD));
        p.addCmxResponse(status("n1", "CPU", 200, NEWER));
        p.addCmxResponse(status("n2", "CPU", 500, OLD));
        // The 200 CPU status on n1 never appears, so 200 counts as no alert. The two 400 DISK
        // alerts come after the higher codes 600 and 500, and sort among themselves by change
        // time, with NEWER (n2) before OLD (n1).
        assertEquals("[null/MSCS 600, n2/CPU 500, n2/DISK 400, n1/DISK 400]", rows(p).toString());

        // a later status replaces the item's alert; OK removes it
        p.addCmxResponse(status("n1", "DISK", 600, NEWER));
        p.addCmxResponse(status(null, "MSCS", 200, NEWER));
        // n1 DISK now leads at 600, and MSCS is gone after its 200, leaving three rows from four.
        assertEquals("[n1/DISK 600, n2/CPU 500, n2/DISK 400]", rows(p).toString());
    }

    @Test
    public void aVisitedAlertStaysVisitedUntilItsStatusChanges()
    {
        AlertListElementProsessor p = new AlertListElementProsessor();
        p.addCmxResponse(status("n1", "DISK", 400, OLD));
        // With one alert, the first sorted element is that alert; setVisited marks the element the
        // processor holds, as the later rows show.
        AlertListElement e = (AlertListElement)p.getSortedListElements().nextElement();
        assertFalse(e.isVisited());
        e.setVisited(true);

        // the same status again (a status sent again with the clusters) keeps it visited
        p.addCmxResponse(status("n1", "DISK", 400, OLD));
        // The same item, status and change time count as the same alert, so the visited flag is
        // kept.
        assertEquals("[n1/DISK 400 visited]", rows(p).toString());

        // a new status is a new alert
        p.addCmxResponse(status("n1", "DISK", 500, NEWER));
        // A different status and change time produce a new, unvisited element for the same item.
        assertEquals("[n1/DISK 500]", rows(p).toString());
    }

    @Test
    public void theUsersVisitedAlertsMarkTheSameItemStatusAndDate()
    {
        ContextInfo visited = new ContextInfo();
        visited.addVisitedAlert(new VisitedAlert("c1", "n1", "DISK", 400, OLD));
        visited.addVisitedAlert(new VisitedAlert("c1", "n2", "DISK", 400, OLD));
        visited.addVisitedAlert(new VisitedAlert("c1", null, "MSCS", 600, OLD));
        // contains and getIndexOf match the item only
        assertTrue(visited.contains(new VisitedAlert("c1", "n2", "DISK", 600)));
        assertEquals(2, visited.getIndexOf(new VisitedAlert("c1", null, "MSCS", 200)));
        assertEquals(-1, visited.getIndexOf(new VisitedAlert("c1", "n3", "DISK", 400)));

        AlertListElementProsessor p = new AlertListElementProsessor();
        p.setContextInfo(visited);
        p.addCmxResponse(status("n1", "DISK", 400, OLD));
        p.addCmxResponse(status("n2", "DISK", 400, NEWER));
        p.addCmxResponse(status("n3", "DISK", 400, OLD));
        // Only n1 matches its stored status and date. n2 has NEWER rather than OLD, so it stays
        // unvisited, and being newer it sorts first.
        assertEquals("[n2/DISK 400, n1/DISK 400 visited, n3/DISK 400]", rows(p).toString());

        // a context that comes after the statuses marks them too
        p = new AlertListElementProsessor();
        p.addCmxResponse(status(null, "MSCS", 600, OLD));
        p.addCmxResponse(status("n1", "DISK", 500, OLD));
        p.setContextInfo(visited);
        // MSCS at 600 with OLD matches its stored entry, while n1 DISK at 500 differs from the
        // stored 400 and stays unvisited.
        assertEquals("[null/MSCS 600 visited, n1/DISK 500]", rows(p).toString());
    }
}
