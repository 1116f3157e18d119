/*
 * Keeps an unsorted Vector of alert elements that server responses update through addCmxResponse,
 * and that the context of visited alerts marks as visited. getSortedListElements gives the display
 * order on a copy. All public methods synchronize on the processor, so responses, context changes
 * and sorting can come from different threads.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.cmx.CmxResponse;
import compaq.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import compaq.clustermonitor.mam.mammanager.uisupport.VisitedAlert;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  <b>AlertListElementProsessor</b> keeps the alerts of the monitor: one element per item whose
 *  last status is not OK (200). A status of an item replaces its element unless the status and
 *  the date it last changed are the same, which keeps the element and whether it was visited;
 *  an OK status removes it. A new element is visited when the user's visited alerts (the
 *  context) hold the item with that status and date.
 *  <p>The sorted elements are the most severe first, then the most recently changed, then by
 *  cluster, node and CMX name.
 */
public class AlertListElementProsessor
{
    /**
     * Elements in arrival order; one per item, because lookups use AlertListElement.equals.
     */
    Vector elements = new Vector();
    /**
     * Null until setContextInfo is called; then no element counts as visited in it.
     */
    ContextInfo context;

    public AlertListElementProsessor()
    {
    }

    /** the user's visited alerts; the elements it holds with their status and date are visited */
    public synchronized void setContextInfo(ContextInfo info)
    {
        context = info;
        // Marks only to true: an element already visited stays visited even if the new context
        // lacks it.
        for (int i = 0; i < elements.size(); i++)
        {
            AlertListElement e = (AlertListElement)elements.elementAt(i);
            if (isVisitedInContext(e))
                e.setVisited(true);
        }
    }

    boolean isVisitedInContext(AlertListElement e)
    {
        if (context == null)
            return false;
        // Looks up the item by names; the status passed in the key does not decide the match, so
        // status and date are checked again below.
        int i = context.getIndexOf(new VisitedAlert(e.getClusterName(), e.getNodeName(), e.getCmxName(), e.getStatus()));
        if (i < 0)
            return false;
        VisitedAlert v = context.getElementAt(i);
        // The stored alert counts only if the item still has the status and change date it had
        // when visited; a newer change makes the alert new again.
        return v.getStatus() == e.getStatus() && sameDate(v.getRawDate(), e.getDateLastChanged());
    }

    static boolean sameDate(Date a, Date b)
    {
        // Two null dates are the same; one null and one set are not.
        return a == null ? b == null : a.equals(b);
    }

    public synchronized void addCmxResponse(CmxResponse resp)
    {
        // A null response changes nothing.
        if (resp == null)
            return;
        AlertListElement e = new AlertListElement(resp);
        // Finds the item's current element, if any, by names alone.
        int i = elements.indexOf(e);
        // Status 200 is OK: the item's alert is dropped, and an OK item with no alert is ignored.
        if (resp.getStatus() == 200)
        {
            if (i >= 0)
                elements.removeElementAt(i);
            return;
        }
        if (i >= 0)
        {
            AlertListElement old = (AlertListElement)elements.elementAt(i);
            // An unchanged status and date keep the old element, so its visited flag survives
            // repeated polls.
            if (old.getStatus() == e.getStatus() && sameDate(old.getDateLastChanged(), e.getDateLastChanged()))
                return;
            // A changed status or date replaces the element, so the visited flag is recomputed
            // from the context.
            elements.removeElementAt(i);
        }
        e.setVisited(isVisitedInContext(e));
        // Appended at the end; display order comes only from sorting.
        elements.addElement(e);
    }

    /** @return the elements (AlertListElement), sorted */
    public synchronized Enumeration getSortedListElements()
    {
        // Sorting a clone leaves the kept order alone, and the Enumeration is a snapshot that
        // later responses cannot change.
        Vector sorted = (Vector)elements.clone();
        Collections.sort(sorted, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                AlertListElement a = (AlertListElement)o1;
                AlertListElement b = (AlertListElement)o2;
                if (a.getStatus() != b.getStatus())
                    return b.getStatus() - a.getStatus();
                Date da = a.getDateLastChanged();
                Date db = b.getDateLastChanged();
                // A missing date on either side skips the date step, so the order falls to the
                // names.
                if (da != null && db != null && !da.equals(db))
                    return db.compareTo(da);
                // Null names count as empty strings, so they sort before any name.
                int c = text(a.getClusterName()).compareTo(text(b.getClusterName()));
                if (c == 0)
                    c = text(a.getNodeName()).compareTo(text(b.getNodeName()));
                if (c == 0)
                    c = text(a.getCmxName()).compareTo(text(b.getCmxName()));
                return c;
            }
        });
        return sorted.elements();
    }

    static String text(String s)
    {
        return s == null ? "" : s;
    }
}
