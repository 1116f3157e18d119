/*
 * Exercises the message path between a page's client side and server-side event sinks, and how the
 * server picks the user of a page. The first test fetches a page for operator and connects the
 * client sender with the session id and the send and receive URLs the page carries. It then
 * registers a sink that echoes each request as a reply, and checks both the reply text and the
 * session the sink saw. The second test carries the session cookie from one page to another.
 * sessionOf reads a page's SessionId out of its HTML.
 */
package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.SessionList;
import compaq.Security.UserSession;
import compaq.netsupport.clientside.NetClientSenderThread;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TransportTest
{
    /**
     * Set by the sink before it fires the reply, so it is filled by the time the reply reaches the
     * test.
     */
    UserSession seen;

    @Test
    public void requestReachesAServerSinkWithItsSessionAndTheReplyComesBack() throws Exception
    {
        TestBrowser page = new TestBrowser("/ui/cmreinit?user=operator");
        // The session id arrives as a PARAM of the page. connect must succeed before any request
        // can travel to the server.
        int sessionId = Integer.parseInt((String)page.params.get("SessionId"));
        assertTrue(NetClientSenderThread.connect(TestBrowser.start(), sessionId,
            (String)page.params.get("URLsend"), (String)page.params.get("URLreceive"), null));

        // Registered only for compaq.Test.EchoRequest. The reply joins the request data, " for "
        // and the session's user name, so "hello" sent in operator's session comes back as "hello
        // for operator".
        InterconnectEngine.maEngine.addEventSink(new AutomationListener() {
            public void eventOccurred(AutomationEvent e)
            {
                NetAutomationEvent request = (NetAutomationEvent)e;
                seen = request.getSession();
                InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, "compaq.Test.EchoResponse",
                    request.getData() + " for " + seen.getUser().getUserName(),
                    (NetAutomationEventRequest)request, null));
            }
        }, "compaq.Test.EchoRequest");

        // Blocks up to 10000 ms; the sink passes this request into the reply it builds.
        NetAutomationEvent reply = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(new Object(), "compaq.Test.EchoRequest", "hello"), 10000);
        assertEquals("hello for operator", reply.getParameterSet());
        assertEquals(sessionId, seen.getId());

        // nothing answers this one
        long before = System.currentTimeMillis();
        // No sink listens for compaq.Test.NobodyRequest, so the result is null only after the full
        // 500 ms timeout, which the elapsed-time check confirms.
        assertNull(InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(new Object(), "compaq.Test.NobodyRequest", null), 500));
        assertTrue(System.currentTimeMillis() - before >= 500);
    }

    @Test
    public void aPageNamingNoUserIsServedToTheUserOfTheBrowsersSession() throws Exception
    {
        HttpURLConnection first = (HttpURLConnection)new URL(TestBrowser.start() + "/ui/clusterm?user=operator").openConnection();
        int operatorSession = sessionOf(first);
        // Keeps only name=value, dropping cookie attributes after the first ';'.
        String cookie = first.getHeaderField("Set-Cookie").split(";")[0];

        // This page names no user; the first page's cookie makes the server use operator's
        // existing session.
        HttpURLConnection opened = (HttpURLConnection)new URL(TestBrowser.start() + "/ui/clusterdv").openConnection();
        opened.setRequestProperty("Cookie", cookie);
        assertEquals(operatorSession, sessionOf(opened));
        assertEquals("operator", SessionList.sessionList.getSession(operatorSession).getUser().getUserName());

        // without a session the page is the administrator's
        HttpURLConnection fresh = (HttpURLConnection)new URL(TestBrowser.start() + "/ui/clusterdv").openConnection();
        assertEquals("administrator", SessionList.sessionList.getSession(sessionOf(fresh)).getUser().getUserName());
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body. If
     * the page carries no SessionId PARAM, the assertion fails the test.
     */
    static int sessionOf(HttpURLConnection page) throws Exception
    {
        InputStream in = page.getInputStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        Matcher m = Pattern.compile("NAME=\"SessionId\" VALUE=\"(\\d+)\"").matcher(html);
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }
}
