/*
 * Tracks, in one static table shared by all handler instances, which sessions monitor which
 * operation id. register creates the handler and hooks it to the monitor request and to
 * session-list events. A monitor request adds the session to the operation's list, while stop
 * requests and session events remove it through stop. An operation leaves the table as soon as its
 * list is empty, so isMonitored is a plain key lookup. Every change happens under the table's
 * lock.
 */
package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <b>OperationStatusMonitorHandler</b> answers compaq.OperationStatusDisplayMonitor, which
 *  OperationStatusDataModel.monitorOperation and stopMonitorOperation send with data
 *  [Integer 1 (monitor) or 2 (stop), Integer operation id]. It keeps which sessions monitor
 *  which operation, until they stop or their session ends; whoever runs the operations asks
 *  isMonitored to know whether an applet is waiting for the status of an operation's runs.
 */
public class OperationStatusMonitorHandler implements AutomationListener, SessionListListener
{
    public static final String MONITOR_REQUEST = "compaq.OperationStatusDisplayMonitor";

    static DebugSubsystem opGroupDbg = DebugOutput.getDebugSubsystem("OperationalGroup");

    /** Integer operation id to the Vector of the UserSessions that monitor it */
    static Hashtable monitors = new Hashtable();

    public static void register()
    {
        OperationStatusMonitorHandler h = new OperationStatusMonitorHandler();
        InterconnectEngine.maEngine.addEventSink(h, MONITOR_REQUEST);
        SessionList.sessionList.addSessionListListener(h);
    }

    /** @return true while a session monitors the operation */
    public static boolean isMonitored(int operationId)
    {
        // A key is present only while its list holds a session, because stop removes the key when
        // the list empties and a new list always gets its first session at once.
        return monitors.containsKey(new Integer(operationId));
    }

    public void eventOccurred(AutomationEvent e)
    {
        NetAutomationEvent ne = (NetAutomationEvent)e;
        Vector data = (Vector)ne.getData();
        int code = ((Integer)data.elementAt(0)).intValue();
        Integer operationId = (Integer)data.elementAt(1);
        DebugOutput.log(opGroupDbg, 10, "OperationStatusMonitorHandler: " + (code == 1 ? "monitor" : "stop")
                        + " operation " + operationId + " for " + ne.getSession());
        synchronized (monitors)
        {
            // Code 1 adds the session and code 2 removes it; any other code is only logged and
            // changes nothing.
            if (code == 1)
            {
                Vector sessions = (Vector)monitors.get(operationId);
                if (sessions == null)
                    monitors.put(operationId, sessions = new Vector(1));
                // A repeated request from the same session is ignored, so a single stop removes
                // the session completely.
                if (!sessions.contains(ne.getSession()))
                    sessions.addElement(ne.getSession());
            }
            else if (code == 2)
                stop(operationId, ne.getSession());
        }
    }

    /** a session that ended monitors nothing */
    public void eventOccurred(SessionListEvent e)
    {
        synchronized (monitors)
        {
            // Walks a clone of the table so that keys removed by stop do not disturb the
            // enumeration; the ended session is removed from every operation's list.
            for (Enumeration en = ((Hashtable)monitors.clone()).keys(); en.hasMoreElements(); )
                stop(en.nextElement(), e.getSource());
        }
    }

    /** the session no longer monitors the operation; call with monitors locked */
    static void stop(Object operationId, Object session)
    {
        Vector sessions = (Vector)monitors.get(operationId);
        if (sessions == null)
            return;
        sessions.removeElement(session);
        if (sessions.isEmpty())
            monitors.remove(operationId);
    }
}
