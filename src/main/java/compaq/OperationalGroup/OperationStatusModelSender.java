/*
 * Forwards every change of one server-side status model to one session's applet copy. The
 * constructor registers three listeners: the model, the close event 41 and the session list. close
 * removes all three and then runs the base close, so no update is sent after it. Both
 * eventOccurred methods filter by this sender's session, so when another session closes its copy
 * or ends, this sender keeps running.
 */
package compaq.OperationalGroup;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelListener;
import compaq.Security.SessionList;
import compaq.Security.SessionListEvent;
import compaq.Security.SessionListListener;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.datamodel.DataModelReceiver;
import compaq.datamodel.DataModelSender;
import compaq.datamodel.DataModelUpdate;

import java.util.Vector;

/**
 *  <b>OperationStatusModelSender</b> sends each change of a server OperationStatusDataModel to
 *  the copy of it that went to a session's applet (OperationStatusDataModel.writeObject creates
 *  one as the copy is written). It stops when the applet closes its copy (event 41 with
 *  [model id, sender id]) or the session ends.
 */
public class OperationStatusModelSender extends DataModelSender
    implements OperationStatusDataModelListener, AutomationListener, SessionListListener
{
    /** the event that closes a model on the server, as DataModelReceiver sends it */
    static final int DATA_MODEL_CLOSE = 41;

    OperationStatusDataModel model;

    public OperationStatusModelSender(OperationStatusDataModel model, Object session)
    {
        super((UserSession)session);
        this.model = model;
        model.addDataModelListener(this);
        InterconnectEngine.maEngine.addEventSink(this, DATA_MODEL_CLOSE);
        SessionList.sessionList.addSessionListListener(this);
        DebugOutput.log(DataModelReceiver.dataModel, 15, "OperationStatusModelSender created for model "
                        + model.getModelId() + " session " + session);
    }

    public void modelChanged(OperationStatusDataModelEvent e)
    {
        // Each change is wrapped together with the model so the base sender can route it, giving
        // one update per added or modified entry, in the order the model fires them.
        sendChanges(new DataModelUpdate(model, e));
    }

    /** the applet closed its copy of the model */
    public void eventOccurred(AutomationEvent e)
    {
        NetAutomationEvent ne = (NetAutomationEvent)e;
        Vector data = (Vector)ne.getData();
        // Only element 0, the model id, and the session are checked. The sender id in element 1 is
        // ignored, so any close of this model by the same session ends this sender.
        if (ne.getSession() == getUserSession()
            && ((Integer)data.elementAt(0)).intValue() == model.getModelId())
            close();
    }

    /** the session ended */
    public void eventOccurred(SessionListEvent e)
    {
        // Only the end of this sender's own session closes it; events for other sessions are
        // ignored.
        if (e.getSource() == getUserSession())
            close();
    }

    public void close()
    {
        model.removeDataModelListener(this);
        InterconnectEngine.maEngine.removeEventSink(this, DATA_MODEL_CLOSE);
        SessionList.sessionList.removeSessionListListener(this);
        // The base close runs last, after the three registrations made in the constructor are
        // undone.
        super.close();
    }
}
