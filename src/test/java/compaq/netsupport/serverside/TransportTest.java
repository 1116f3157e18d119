package compaq.netsupport.serverside;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.netsupport.clientside.NetClientSenderThread;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TransportTest
{
    UserSession seen;

    @Test
    public void requestReachesAServerSinkWithItsSessionAndTheReplyComesBack() throws Exception
    {
        TestBrowser page = new TestBrowser("/ui/cmreinit?user=operator");
        int sessionId = Integer.parseInt((String)page.params.get("SessionId"));
        assertTrue(NetClientSenderThread.connect(TestBrowser.start(), sessionId,
            (String)page.params.get("URLsend"), (String)page.params.get("URLreceive"), null));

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

        NetAutomationEvent reply = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(new Object(), "compaq.Test.EchoRequest", "hello"), 10000);
        assertEquals("hello for operator", reply.getParameterSet());
        assertEquals(sessionId, seen.getId());

        // nothing answers this one
        long before = System.currentTimeMillis();
        assertNull(InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(new Object(), "compaq.Test.NobodyRequest", null), 500));
        assertTrue(System.currentTimeMillis() - before >= 500);
    }
}
