/*
 * Listens to a WbemTableModel, queues its row changes and markers as RangeChange entries in
 * toSend, and sends them to one client session as DataModelUpdate objects. Row inserts and updates
 * are merged into the last queued entry when RangeChange.combine accepts them; otherwise they are
 * appended. Each run swaps the queue for a fresh one under the toSend lock, then sends the old
 * entries in order. startToSend decides when a run is handed to Runnable2.runThis: it is set after
 * construction and on STOP_UPDATING, and cleared as run begins. When waitToSend is true, run first
 * waits for clientIsReady.
 */
package compaq.datamodel;

import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.Runnable2;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This is the data model filter for when a client is interested in all
 * updates for a table model. It accumulates updates until the client
 * indicates it is ready for them. Then it will merge as many contiguous
 * changes as possible into a single update for this table model.
 *
 */
public class TableModelSender extends DataModelSender implements TableModelListener,Runnable
{
    // Event types beyond the standard TableModelEvent ones
    private static final int START_UPDATING = 1000;
    private static final int STOP_UPDATING = 1001;
    private static final int STRUCTURE_HEADER_CHANGE = 1002;

    WbemTableModel model;
    /**
     * Queue of pending RangeChange entries; every new queue starts with a placeholder of type
     * 500000, which matches no case in run's switch and so is never sent.
     */
    Vector toSend = new Vector();
    int start;
    int senderId;

    /**
     * While true, run polls clientIsReady before sending; it is cleared after the first successful
     * wait, so later runs send at once.
     */
    boolean waitToSend = true;
    /**
     * Gates scheduling: once run clears it, later row events only queue until a STOP_UPDATING
     * event sets it again.
     */
    boolean startToSend = false;
    private synchronized void setStartToSend(boolean s)
    {
        startToSend = s;
    }

    public TableModelSender(WbemTableModel model, int sendMore, int start, Object owner)
    {
        // The owner must be a UserSession, or this cast throws ClassCastException.
        super((UserSession)owner);
	        this.start = start;
        this.model = model;
        senderId = getSenderIdNumber();
        DebugOutput.log(DataModelReceiver.dataModel,15,"Sender created ");

	//We may not be all the way populated yet
        //First we need to indicate we are not ready...
        toSend.addElement(new RangeChange(0, 0, 500000, null));

        // The listener is registered before existing rows are read, so changes made while they are
        // being read are queued too.
        model.addTableModelListener(this);
        if (model.isTableReady()) {
           //Second send whatever we have.
           DebugOutput.log(DataModelReceiver.dataModel,15,"* Sending existing table data out... "+sendMore);
           toSend.addElement(new RangeChange(-1, -1, START_UPDATING, null));

           // With sendMore 25, for example, this queues an INSERT for rows 0 to 24, built through
           // rowsChanged like a live insert.
           if(sendMore > 0)
                rowsChanged(new TableModelEvent(model,0,sendMore-1,-1,TableModelEvent.INSERT));
           //Then indicate the update has been completed.
           toSend.addElement(new RangeChange(-1, -1, STOP_UPDATING, null));
        }

        setStartToSend(true);
        //Third send any additional changes that may have occured
	    synchronized (this) {
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: after synchronize(this)");
            if(startToSend) Runnable2.runThis(this);
        }
	// A mismatch between the requested and actual row count is only logged; nothing is corrected.
	if(sendMore != model.getRowCount()){
	    DebugOutput.log(DataModelReceiver.dataModel,5,"NOTE !!!! Sender count not same... "+sendMore+", "+model.getRowCount());
	}

    }

    /**
     * This constructor queues no existing rows and schedules no run; nothing is sent until a
     * STOP_UPDATING event sets startToSend.
     */
    public TableModelSender(WbemTableModel model, int sendMore, int start)
    {
        toSend.addElement(new RangeChange(0, 0, 500000, null));

        this.model = model;

        model.addTableModelListener(this);
        this.start = start;
        senderId = getSenderIdNumber();
    }//end TableModelSender()



    /**
     * Nulling model makes run stop both its readiness wait and its send loop.
     */
    public void close() {
        model.removeTableModelListener(this);
        model = null;
        super.close();
    }

    private static int idCount = 0;
    /**
     * Ids start at 1 and rise by one per sender created.
     */
    private synchronized int getSenderIdNumber() {
	return(++idCount);
    }

    public void setWaitToSend(boolean s) {
	waitToSend = s;
    }

    public int getSenderId() { return senderId;}

    public void run() {

    try{

	setStartToSend(false);
	if(waitToSend) {
            int cnt = 0;
            // Polls every 100 ms for at most 300 sleeps, roughly 30 seconds, and leaves early if
            // close has nulled the model.
            while(!clientIsReady) {
		cnt++;
		if(cnt > 300) break;
		try {
		    Thread.sleep(100);
		    if(model == null) break;
		}
		catch ( Exception e ) {
		}
	    }
	    // On timeout the model is asked to drop this client's view, and the queued entries are not
	    // sent.
	    if(clientIsReady == false) {
               if(model != null) {
                    DebugOutput.log(DataModelReceiver.dataModel,10,"*** Client was NOT ready, Timeout");
                    model.removeClientView(getUserSession(), getSenderId());
               }
		return;
	    }
	    waitToSend = false;
        }

	Vector sending;
	// Swapping under the lock lets tableChanged keep queuing into a new vector, with its own
	// placeholder, while the old entries are sent without holding the lock.
	synchronized(toSend) {
	    sending = toSend;
	    toSend = new Vector();
	    toSend.addElement(new RangeChange(0, 0, 500000, null));
	}
    Enumeration e = sending.elements();
	while(e.hasMoreElements() && model != null) {
        
	    Object change[] = null;
            RangeChange o = (RangeChange) e.nextElement();
            int type = o.getType();
            boolean send = false;
            // DELETE sends only the range; INSERT and UPDATE also send the copied rows; the update
            // markers send an empty vector; a header change sends the model's current header info.
            switch(type) {
            case TableModelEvent.DELETE:
                change = new Object[1];
                IntRange r = o.getRange();
                change[0] = new TableModelEvent(model,r.low,r.high,-1,type);
                send = true;
                break;
            case TableModelEvent.INSERT:
	    case TableModelEvent.UPDATE:
                r = o.getRange();
		change = new Object[2];
		change[0] = new TableModelEvent(model,r.low,r.high,-1,type);
		change[1] = o.getChanges();
                send = true;
		break;
            case START_UPDATING:
            case STOP_UPDATING:
                change = new Object[2];
                change[0] = new TableModelEvent(model,-1,-1,-1,type);
                change[1] = new Vector(0);
                send = true;
		break;
            case STRUCTURE_HEADER_CHANGE:
                change = new Object[2];
                change[0] = new TableModelEvent(model,-1,-1,-1,type);
                change[1] = model.getHeaderInfo();
                send = true;
                break;
            }
            // The model is checked again because close can null it while the loop runs.
            if(send && model != null) {
                DebugOutput.log(DataModelReceiver.dataModel,15,"\tTableModelSender. Sending "+type+" type event for datamodel "+model.getModelId());
                if (type==TableModelEvent.INSERT || type==TableModelEvent.UPDATE)
                    DebugOutput.log(DataModelReceiver.dataModel,15,"\t\tEvent data size "+((Vector)change[1]).size());
                sendChanges(new DataModelUpdate(model,change));
            }
        }//while more things to send
        } catch (Exception e ) {
    // Any exception ends the send loop, and entries not yet sent from this batch are dropped.
    System.out.println("\tTableModelSender.Run() Error "+e);
    }
    }

    public void tableChanged(TableModelEvent event){
        RangeChange rc = null;
        switch(event.getType()){
        case TableModelEvent.DELETE:
            rowsDeleted(event);
            break;
        case TableModelEvent.UPDATE:
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender.received update:"+event.getFirstRow()+","+event.getLastRow());
            rowsChanged(event);
            break;
        case TableModelEvent.INSERT:
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender.received insert:"+event.getFirstRow()+","+event.getLastRow());
            rowsChanged(event);
            break;
        // The three marker types are appended as range-less entries and are never merged.
        case START_UPDATING:
            DebugOutput.log(DataModelReceiver.dataModel,15,"TableModelSender.Received update started. Tosend size"+toSend.size());
            rc = new RangeChange(-1, -1, event.getType(), null);
            toSend.addElement(rc);
            break;
        case STOP_UPDATING:
            DebugOutput.log(DataModelReceiver.dataModel,15,"TableModelSender.Received update completed toSend size "+toSend.size());
            rc = new RangeChange(-1, -1, event.getType(), null);
            toSend.addElement(rc);
            // Re-enabling here means the run scheduled below fires once a complete update batch
            // has been queued.
            setStartToSend(true);
            break;
        case STRUCTURE_HEADER_CHANGE:
            DebugOutput.log(DataModelReceiver.dataModel,15,"TableModelSender.Received reload. Tosend size"+toSend.size());
            rc = new RangeChange(-1, -1, event.getType(), null);
            toSend.addElement(rc);
            break;
        }//end switch
        DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: before synchronize(this)");
	    synchronized (this) {
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside tableChanged: after synchronize(this)");
            if(startToSend) Runnable2.runThis(this);
        }
        DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: exiting tableChanged()");
    }

    public final void rowsChanged(TableModelEvent event) {
        DebugOutput.log(DataModelReceiver.dataModel,10,"TableModelSender:Rows Changed received "+event);
        int firstRow = event.getFirstRow();
	int lastRow = event.getLastRow();
	// buildChanges takes an exclusive end, so lastRow+1 includes the last row; an event for rows 3
	// to 5 copies rows 3, 4 and 5.
	Vector changes = buildChanges(model,firstRow,lastRow+1);
        DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: before synchronized(toSend)");
	    synchronized (toSend) {
            DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after synchronized(toSend)");
            RangeChange rc = null;
            // With the placeholder always at index 0, this index is at least 0 for any queue this
            // class builds.
            int elementNum = toSend.size() - 1;

        if(elementNum >= 0){
            rc = (RangeChange) toSend.elementAt(elementNum);
            // When combine accepts the new range into the last entry, nothing is appended;
            // otherwise a new entry is added after it.
            boolean merged = rc.combine(firstRow, lastRow, event.getType(), changes);

               DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after rc.combine(): merged= "+merged);
       if (!merged) {
                rc = new RangeChange(firstRow, lastRow, event.getType(), changes);
                DebugOutput.log(DataModelReceiver.dataModel,30,"TableModelSender: inside rowsChanged: after rangeChange()");

                toSend.addElement(rc);
	    } //endif (!merged)
        } else DebugOutput.log(DataModelReceiver.dataModel,30,"-------------- ERROR?: No elements in rowsChanged()");
    }
    }//end rowsChanged()

    public final void rowsDeleted(TableModelEvent event) {
	int firstRow = event.getFirstRow();
	int lastRow = event.getLastRow();
	synchronized (toSend) {
	    RangeChange rc = (RangeChange) toSend.elementAt(0);
	    boolean merged = rc.combine(firstRow, lastRow, event.getType(), null);
	    if (!merged) {
		rc = new RangeChange(firstRow, lastRow, event.getType(), null);
		toSend.addElement(rc);
	    }
	}
    }

    /**
     * Rows are read with getRow when this is called, so an update carries the rows' contents at
     * that moment; if lastRow equals firstRow the vector is empty, and if lastRow is smaller, the
     * negative capacity makes the Vector constructor throw IllegalArgumentException.
     */
    public final Vector buildChanges(WbemTableModel model, int firstRow, int lastRow) {
	Vector changes = new Vector(lastRow - firstRow);
	for(;firstRow < lastRow;firstRow++) {
	    changes.addElement(model.getRow(firstRow));
	}
	return changes;
    }

}
