/*
 * Keeps one connection per JVM between an applet and its server session over HTTP. connect probes
 * the receive URL and then starts two threads. This thread posts queued events in order, each one
 * serialized, to the send URL. A receiver thread keeps asking the receive URL for queued events
 * and hands them to the InterconnectEngine. A failure in either thread goes to lost, which drops
 * the connection and runs onLost; the shared running flag stops both loops.
 */
package compaq.netsupport.clientside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 *  <b>NetClientSenderThread</b> is an applet's connection to the server: one per JVM, for the
 *  session of the page that opened it.
 *  <p>This thread posts the events fired in the applet, one serialized event a request, to the
 *  send URL. A second thread asks the receive URL for the events queued for the session and
 *  hands them to the InterconnectEngine.
 */
public class NetClientSenderThread extends Thread
{
    static DebugSubsystem netDebug = DebugOutput.getDebugSubsystem("NetClient");

    /**
     * The single open connection, or null; only connect and disconnect assign it, both under the
     * class lock.
     */
    static NetClientSenderThread connection;
    /** milliseconds the receiver pauses between two asks that brought nothing */
    static int preferredWaitTime = 200;

    String sendUrl;
    String receiveUrl;
    int sessionId;
    Vector outgoing = new Vector();
    boolean running = true;
    Runnable onLost;

    NetClientSenderThread(String host, int sessionId, String sendName, String receiveName)
    {
        super("NetClientSenderThread");
        setDaemon(true);
        this.sessionId = sessionId;
        sendUrl = host + "/" + sendName + "?SessionId=" + sessionId;
        receiveUrl = host + "/" + receiveName + "?SessionId=" + sessionId;
    }

    /**
     * Opens the connection for a session, unless it is open already.
     * @param host the server, as protocol://host:port
     * @param onLost run once when the server can no longer be reached
     * @return false when the server does not answer for that session
     */
    public static synchronized boolean connect(String host, int sessionId, String sendName,
                                               String receiveName, Runnable onLost)
    {
        // Asking again for the same session leaves the running connection alone, even if the host
        // or the names differ.
        if (connection != null && connection.sessionId == sessionId)
            return true;
        // The old connection is closed before the probe, so a failed probe leaves no connection at
        // all.
        disconnect();
        NetClientSenderThread c = new NetClientSenderThread(host, sessionId, sendName, receiveName);
        try
        {
            c.receive(0);
        }
        catch (IOException ioe)
        {
            DebugOutput.log(netDebug, 1, "cannot reach " + c.receiveUrl + ": " + ioe);
            return false;
        }
        c.onLost = onLost;
        connection = c;
        // The threads start only after connection is set, so lost can recognise this connection as
        // the current one.
        c.start();
        c.startReceiver();
        return true;
    }

    public static synchronized void disconnect()
    {
        if (connection != null)
        {
            connection.running = false;
            // The interrupt wakes the sender from its wait; the receiver is not interrupted and
            // stops once its current ask ends and it sees running false.
            connection.interrupt();
            connection = null;
        }
    }

    public static boolean isConnected()
    {
        return connection != null;
    }

    public static void send(AutomationEvent e)
    {
        NetClientSenderThread c = connection;
        // With no connection the event is dropped without notice.
        if (c == null)
            return;
        synchronized (c.outgoing)
        {
            c.outgoing.addElement(e);
            c.outgoing.notifyAll();
        }
    }

    public static void setPreferredWaitTime(int ms)
    {
        preferredWaitTime = ms;
    }

    public void run()
    {
        while (running)
        {
            AutomationEvent e;
            synchronized (outgoing)
            {
                try
                {
                    while (outgoing.isEmpty())
                        outgoing.wait();
                }
                catch (InterruptedException ie)
                {
                    return;
                }
                // Events leave in the order send queued them.
                e = (AutomationEvent)outgoing.remove(0);
            }
            try
            {
                HttpURLConnection http = (HttpURLConnection)new URL(sendUrl).openConnection();
                http.setDoOutput(true);
                http.setRequestMethod("POST");
                http.setRequestProperty("Content-Type", "application/octet-stream");
                ObjectOutputStream out = new ObjectOutputStream(http.getOutputStream());
                out.writeObject(e);
                out.close();
                // Any answer other than 200 counts as a lost connection.
                if (http.getResponseCode() != 200)
                    throw new IOException("HTTP " + http.getResponseCode());
                http.getInputStream().close();
            }
            catch (IOException ioe)
            {
                // After lost, running is false for this connection, so the loop ends.
                lost(ioe);
            }
        }
    }

    void startReceiver()
    {
        Thread t = new Thread("NetClientReceiver") {
            public void run()
            {
                while (running)
                {
                    try
                    {
                        // A reply with events leads straight to the next ask; an empty reply first
                        // pauses for preferredWaitTime, which is 200 ms unless changed.
                        if (receive(5000) == 0)
                            Thread.sleep(preferredWaitTime);
                    }
                    catch (InterruptedException ie)
                    {
                        return;
                    }
                    catch (IOException ioe)
                    {
                        lost(ioe);
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * Asks the server for this session's events and hands them on.
     * @param waitMs how long the server may wait for a first event
     * @return the number of events received
     */
    int receive(int waitMs) throws IOException
    {
        HttpURLConnection http = (HttpURLConnection)new URL(receiveUrl + "&Wait=" + waitMs).openConnection();
        // The server may hold the request for up to waitMs, so the read allows 30 s beyond that:
        // 35000 ms for the 5000 ms asks and 30000 ms for the probe.
        http.setReadTimeout(waitMs + 30000);
        if (http.getResponseCode() != 200)
            throw new IOException("HTTP " + http.getResponseCode());
        InputStream in = http.getInputStream();
        Vector events;
        try
        {
            // The body is one serialized Vector of AutomationEvents; a class the applet does not
            // know becomes an IOException.
            events = (Vector)new ObjectInputStream(in).readObject();
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new IOException(cnfe.toString());
        }
        finally
        {
            in.close();
        }
        for (int i = 0; i < events.size(); i++)
            InterconnectEngine.maEngine.receiveFromServer((AutomationEvent)events.elementAt(i));
        return events.size();
    }

    void lost(IOException ioe)
    {
        DebugOutput.log(netDebug, 1, "connection lost: " + ioe);
        synchronized (NetClientSenderThread.class)
        {
            // Only the current connection is dropped, so a failure of an old connection that was
            // already replaced does not close the new one.
            if (connection == this)
                disconnect();
        }
        Runnable r = onLost;
        // Cleared before it runs, so a later call finds null and onLost does not run again.
        onLost = null;
        if (r != null)
            r.run();
    }
}
