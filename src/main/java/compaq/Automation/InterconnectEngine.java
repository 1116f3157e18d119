/*
 * Routes each fired event by its type. A NetAutomationEvent with a session is queued by session
 * id. A request goes to the server while a client connection is open. Anything else is delivered
 * locally, first to a waitForEvent caller and then to the sinks for its id. The tables are shared
 * across threads: the sink table and the queue table are guarded by the engine's lock, and each
 * waiter slot and session queue by its own monitor.
 */
package compaq.Automation;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientSenderThread;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <b>InterconnectEngine</b> delivers events to the sinks registered for their ids, and carries
 *  events between the applets and the server.
 *  <p>In an applet (a client connection is open) a NetAutomationEventRequest goes to the
 *  server, and the events the server sends come back through receiveFromServer. On the server a
 *  reply, or a NetAutomationEvent with a session, is queued for that session's applet, which
 *  fetches it with takeEvents; events from an applet come in through receiveFromClient. Every
 *  other event is delivered to the sinks of this JVM.
 */
public class InterconnectEngine
{
    public static InterconnectEngine maEngine = new InterconnectEngine();

    static DebugSubsystem engineDebug = DebugOutput.getDebugSubsystem("InterconnectEngine");

    /** Integer event id to Vector of AutomationListener */
    Hashtable sinks = new Hashtable();
    /** Long request key to the one element array the reply is put in */
    Hashtable waiters = new Hashtable();
    /** Integer session id to Vector of events waiting for that session's applet */
    Hashtable sessionQueues = new Hashtable();
    /** client: events from the server waiting for the dispatch thread */
    Vector clientEvents = new Vector();
    /**
     * Created by the first receiveFromServer; as a daemon thread it does not keep the JVM running.
     */
    Thread clientDispatcher;

    public void addEventSink(AutomationListener l, String eventName)
    {
        addEventSink(l, Message.getMessageId(eventName));
    }

    public synchronized void addEventSink(AutomationListener l, int eventId)
    {
        Integer key = new Integer(eventId);
        Vector v = (Vector)sinks.get(key);
        if (v == null)
        {
            v = new Vector(2);
            sinks.put(key, v);
        }
        if (!v.contains(l))
            v.addElement(l);
    }

    public void removeEventSink(AutomationListener l, String eventName)
    {
        removeEventSink(l, Message.getMessageId(eventName));
    }

    public synchronized void removeEventSink(AutomationListener l, int eventId)
    {
        Vector v = (Vector)sinks.get(new Integer(eventId));
        if (v != null)
            v.removeElement(l);
    }

    public void fireEvent(AutomationEvent e)
    {
        DebugOutput.log(engineDebug, 10, "fireEvent " + e);
        // The session test comes first, so on the server a reply, which carries its request's
        // session, is queued instead of delivered; a request falls through to local delivery when
        // no connection is open.
        if (e instanceof NetAutomationEvent && ((NetAutomationEvent)e).getSession() != null)
            queueForSession(((NetAutomationEvent)e).getSession(), e);
        else if (e instanceof NetAutomationEventRequest && NetClientSenderThread.isConnected())
            NetClientSenderThread.send(e);
        else
            deliver(e);
    }

    /**
     * Sends the request and waits for its reply.
     * @return the reply, or null when none came within timeoutMs
     */
    public AutomationEvent waitForEvent(AutomationEvent request, int timeoutMs)
    {
        Long key = new Long(((NetAutomationEventRequest)request).getRequestKey());
        AutomationEvent[] slot = new AutomationEvent[1];
        // Registered before fireEvent so that a reply arriving on another thread before the wait
        // starts still finds the slot.
        waiters.put(key, slot);
        try
        {
            fireEvent(request);
            // The deadline is fixed once and the remaining time is recomputed after each wake, so
            // early wakes don't extend it: with timeoutMs 5000 and a wake at 2000 ms, it waits at
            // most 3000 ms more.
            long end = System.currentTimeMillis() + timeoutMs;
            synchronized (slot)
            {
                while (slot[0] == null)
                {
                    long left = end - System.currentTimeMillis();
                    // Breaking here also keeps wait(0), which would wait without limit, from being
                    // called; a timeoutMs of 0 or less returns only a reply already in the slot.
                    if (left <= 0)
                        break;
                    slot.wait(left);
                }
            }
        }
        catch (InterruptedException ie)
        {
            DebugOutput.log(engineDebug, 5, "waitForEvent interrupted " + request);
        }
        finally
        {
            // Always removed, so a reply that comes after the timeout finds no slot and only
            // reaches the sinks.
            waiters.remove(key);
        }
        return slot[0];
    }

    /** gives the event to a waitForEvent on its request, then to the sinks for its id */
    void deliver(AutomationEvent e)
    {
        // The waiter is woken before the sinks run, so a slow sink does not hold up waitForEvent.
        resolveWaiter(e);
        deliverToSinks(e);
    }

    void resolveWaiter(AutomationEvent e)
    {
        if (e instanceof NetAutomationEventReply)
        {
            AutomationEvent[] slot = (AutomationEvent[])waiters.get(
                new Long(((NetAutomationEventReply)e).getRequest().getRequestKey()));
            if (slot != null)
            {
                synchronized (slot)
                {
                    slot[0] = e;
                    slot.notifyAll();
                }
            }
        }
    }

    void deliverToSinks(AutomationEvent e)
    {
        Vector v;
        synchronized (this)
        {
            v = (Vector)sinks.get(new Integer(e.getEventId()));
            if (v == null)
                return;
            // Sinks are called on a copy, outside the engine's lock, so a sink that adds or
            // removes sinks doesn't disturb this loop.
            v = (Vector)v.clone();
        }
        for (Enumeration en = v.elements(); en.hasMoreElements(); )
        {
            try
            {
                ((AutomationListener)en.nextElement()).eventOccurred(e);
            }
            catch (RuntimeException re)
            {
                // A failing sink is logged and skipped so the rest still get the event; Errors are
                // not caught here.
                DebugOutput.log(engineDebug, 1, "sink failed on " + e + ": " + re);
                re.printStackTrace();
            }
        }
    }

    /**
     * client: an event the server sent to this applet's session. A waitForEvent on it ends at
     * once; the sinks get the events in the order they came, on one dispatch thread, so a sink
     * may itself wait for a reply.
     */
    public void receiveFromServer(AutomationEvent e)
    {
        // Resolved on the receiving thread, not the dispatch thread, so a sink that waits for a
        // reply is not blocked behind its own queue.
        resolveWaiter(e);
        synchronized (clientEvents)
        {
            clientEvents.addElement(e);
            clientEvents.notifyAll();
            if (clientDispatcher == null)
            {
                clientDispatcher = new Thread(new Runnable() {
                    public void run()
                    {
                        for (;;)
                        {
                            AutomationEvent next;
                            synchronized (clientEvents)
                            {
                                while (clientEvents.isEmpty())
                                {
                                    try { clientEvents.wait(); }
                                    catch (InterruptedException ie) { return; }
                                }
                                // Removed under the lock but delivered after the lock is released,
                                // so receiveFromServer can keep queueing while a sink runs.
                                next = (AutomationEvent)clientEvents.remove(0);
                            }
                            deliverToSinks(next);
                        }
                    }
                }, "InterconnectEngine client dispatch");
                clientDispatcher.setDaemon(true);
                clientDispatcher.start();
            }
        }
    }

    /** server: an event an applet sent, delivered to the server's sinks on its own thread */
    public void receiveFromClient(final AutomationEvent e, UserSession session)
    {
        // The session is set before delivery so that a NetAutomationEventReply built from this
        // request copies it and is queued back to this applet.
        if (e instanceof NetAutomationEvent)
            ((NetAutomationEvent)e).setSession(session);
        // A new thread per event: a slow sink doesn't block the caller, but events from one applet
        // may reach the sinks out of order.
        Thread t = new Thread(new Runnable() {
            public void run()
            {
                deliver(e);
            }
        }, "InterconnectEngine " + e);
        t.setDaemon(true);
        t.start();
    }

    void queueForSession(UserSession session, AutomationEvent e)
    {
        Vector q = getQueue(session.getId());
        synchronized (q)
        {
            q.addElement(e);
            q.notifyAll();
        }
    }

    synchronized Vector getQueue(int sessionId)
    {
        Integer key = new Integer(sessionId);
        Vector q = (Vector)sessionQueues.get(key);
        if (q == null)
        {
            q = new Vector();
            sessionQueues.put(key, q);
        }
        return q;
    }

    /**
     * server: the events queued for a session, waiting up to waitMs for the first one.
     * @return the events, possibly none
     */
    public Vector takeEvents(int sessionId, long waitMs) throws InterruptedException
    {
        Vector q = getQueue(sessionId);
        synchronized (q)
        {
            // Waits at most once; with waitMs of 0 or less, or on an early wake, it may return an
            // empty Vector.
            if (q.isEmpty() && waitMs > 0)
                q.wait(waitMs);
            // Copy and clear happen under the queue's lock, so each event goes to exactly one
            // caller.
            Vector events = (Vector)q.clone();
            q.removeAllElements();
            return events;
        }
    }

    /** server: drops the queue of a session that has ended */
    public synchronized void removeSession(int sessionId)
    {
        sessionQueues.remove(new Integer(sessionId));
    }
}
