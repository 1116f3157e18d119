package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Security.SessionList;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <b>SerializedDataHandler</b> is the server end of the applets' transport.
 *  <p>POST /PostSerializedData?SessionId=n carries one serialized event from the applet of that
 *  session to the server's sinks; a class outside the packages of SENT_PACKAGES is not read.
 *  GET /GetSerializedData?SessionId=n[&amp;Wait=ms] answers with a serialized Vector of the
 *  events queued for the session, waiting for the first one up to Wait milliseconds.
 */
public class SerializedDataHandler implements HttpHandler
{
    int defaultWait;

    public SerializedDataHandler(int defaultWait)
    {
        this.defaultWait = defaultWait;
    }

    /** the packages of the classes an applet's event is made of */
    static final String[] SENT_PACKAGES = {"compaq.", "java.lang.", "java.util.", "java.math.",
        "sun.util.calendar.", "javax.swing.tree.", "com.objectspace."};

    /** @return whether an applet's event may hold the class (or array of it) of that name */
    static boolean isSentClass(String name)
    {
        String element = name.replaceFirst("^\\[+L?", "");
        if (element.length() == 1 && name.startsWith("["))
            return true;
        for (int i = 0; i < SENT_PACKAGES.length; i++)
            if (element.startsWith(SENT_PACKAGES[i]))
                return true;
        return false;
    }

    public void handle(HttpExchange ex) throws IOException
    {
        Hashtable query = PageHandler.parseQuery(ex.getRequestURI().getRawQuery());
        String id = (String)query.get("SessionId");
        UserSession session = id == null ? null : SessionList.sessionList.getSession(Integer.parseInt(id));
        if (session == null)
        {
            ServerStart.answer(ex, 404, "text/plain", "no such session".getBytes("UTF-8"));
            return;
        }
        try
        {
            if (ex.getRequestURI().getPath().startsWith("/PostSerializedData"))
            {
                AutomationEvent e = (AutomationEvent)new ObjectInputStream(ex.getRequestBody()) {
                    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                    {
                        if (!isSentClass(desc.getName()))
                            throw new InvalidClassException(desc.getName(), "not a class an applet sends");
                        return super.resolveClass(desc);
                    }
                }.readObject();
                InterconnectEngine.maEngine.receiveFromClient(e, session);
                ServerStart.answer(ex, 200, "text/plain", new byte[0]);
            }
            else
            {
                String wait = (String)query.get("Wait");
                Vector events = InterconnectEngine.maEngine.takeEvents(session.getId(),
                    wait != null ? Integer.parseInt(wait) : defaultWait);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(events);
                out.close();
                ServerStart.answer(ex, 200, "application/octet-stream", bytes.toByteArray());
            }
        }
        catch (Exception e)
        {
            DebugOutput.log(ServerStart.serverDebug, 1, ex.getRequestURI() + ": " + e);
            e.printStackTrace();
            ServerStart.answer(ex, 500, "text/plain", e.toString().getBytes("UTF-8"));
        }
    }
}
