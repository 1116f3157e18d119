/*
 * Runs one server-side OperationStatusDataModel and hands an applet-side copy over the client
 * connection through an automation request and reply. The order matters: the client connects
 * first, the sink is registered before the request is sent, and streamingToSession ties the server
 * model to that session so its later adds and modifies arrive at the copy as events. Monitor calls
 * go the other way, from client to server.
 */
package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.events.OperationStatusDataModelEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelListener;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.netsupport.serverside.TestBrowser;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Task-run status: a server model's changes reach an applet's copy; monitor requests reach the server. */
public class OperationStatusDataModelTest
{
    static OperationStatusDisplay status(int operationId, int runCount, String text)
    {
        OperationStatusDisplay osd = new OperationStatusDisplay(operationId, runCount);
        osd.setStatusText(text);
        return osd;
    }

    /**
     * Formats entries as "op/run text" joined by commas, e.g. "5/1 failed,5/2 running".
     */
    static String runs(Vector entries)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < entries.size(); i++)
        {
            OperationStatusDisplay osd = (OperationStatusDisplay)entries.elementAt(i);
            b.append(i > 0 ? "," : "").append(osd.getOperationId() + "/" + osd.getRunCount() + " " + osd.getStatusText());
        }
        return b.toString();
    }

    /** waits up to 10 s for the condition; @return it */
    interface Condition { boolean holds(); }
    static boolean waitFor(Condition c) throws InterruptedException
    {
        // 200 polls of 50 ms give the 10 s limit; the condition is read once more after the loop,
        // so a change during the last sleep still passes.
        for (int i = 0; i < 200 && !c.holds(); i++)
            Thread.sleep(50);
        return c.holds();
    }

    @Test
    public void serverChangesReachTheAppletsCopyInOrderAndMonitorRequestsReachTheServer() throws Exception
    {
        TestBrowser page = new TestBrowser("/ui/cmreinit");
        // The session id comes from the page's parameters, so the client's messages belong to that
        // browser session.
        assertTrue(NetClientSenderThread.connect(TestBrowser.start(), Integer.parseInt((String)page.params.get("SessionId")),
            "PostSerializedData", "GetSerializedData", null));

        // the server's model, and a request that hands an applet a copy of it
        final OperationStatusDataModel server = OperationStatusDataModel.openModel();
        server.addOperationStatus(status(5, 1, "running"));
        InterconnectEngine.maEngine.addEventSink(new AutomationListener() {
            public void eventOccurred(AutomationEvent e)
            {
                NetAutomationEventRequest request = (NetAutomationEventRequest)e;
                // Registers the requesting session before the reply is sent, so later model
                // changes are streamed to it.
                server.streamingToSession(request.getSession());
                InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
                    "compaq.Test.StatusModelResponse", server, request, null));
            }
        }, "compaq.Test.StatusModelRequest");

        // Waits up to 10000 ms for the reply that answers this request.
        NetAutomationEvent reply = (NetAutomationEvent)InterconnectEngine.maEngine.waitForEvent(
            new NetAutomationEventRequest(new Object(), "compaq.Test.StatusModelRequest", null), 10000);
        final OperationStatusDataModel copy = (OperationStatusDataModel)reply.getData();
        // The reply holds a separate object carrying the server's model id.
        assertNotSame(server, copy);
        assertEquals(server.getModelId(), copy.getModelId());
        assertEquals("5/1 running", runs(copy.getOperationStatus(5)));

        final Vector seen = new Vector();
        copy.addDataModelListener(new OperationStatusDataModelListener() {
            public void modelChanged(OperationStatusDataModelEvent e)
            {
                OperationStatusDisplay osd = (OperationStatusDisplay)e.getChange();
                seen.addElement(e.getType() + " " + osd.getOperationId() + "/" + osd.getRunCount());
            }
        });
        server.addOperationStatus(status(7, 2, "running"));
        server.addOperationStatus(status(7, 1, "done"));
        server.addOperationStatus(status(5, 2, "running"));
        server.modifyOperationStatus(status(5, 1, "failed"));
        assertTrue(waitFor(new Condition() { public boolean holds() { return seen.size() == 4; } }));
        // Events arrive in sending order: type 1 for each add, type 2 for the modify.
        assertEquals("[1 7/2, 1 7/1, 1 5/2, 2 5/1]", seen.toString());
        // both keep the entries in (operation, run) order, with the modified status
        assertEquals("5/1 failed,5/2 running", runs(copy.getOperationStatus(5)));
        // Entries are sorted by run, so 7/2, added first, is listed after 7/1.
        assertEquals("7/1 done,7/2 running", runs(copy.getOperationStatus(7)));
        // The latest entry is the highest run count, 2, though run 1 was added last.
        assertEquals(2, copy.getLatestOperationStatus(7).getRunCount());
        assertEquals("5/1 failed,5/2 running", runs(server.getOperationStatus(5)));

        // Static calls send the request from the client; isMonitored shows when the server has
        // handled it.
        OperationStatusDataModel.monitorOperation(7);
        assertTrue(waitFor(new Condition() { public boolean holds() { return OperationStatusMonitorHandler.isMonitored(7); } }));
        OperationStatusDataModel.stopMonitorOperation(7);
        assertTrue(waitFor(new Condition() { public boolean holds() { return !OperationStatusMonitorHandler.isMonitored(7); } }));

        // closing the copy stops its sender on the server
        copy.close();
        // The server's listenerList turns null once the copy's sender has been removed.
        assertTrue(waitFor(new Condition() { public boolean holds() { return server.listenerList == null; } }));
    }
}
