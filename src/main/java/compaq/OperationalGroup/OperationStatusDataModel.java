/*
 * Holds a sorted set of operation status entries, ordered by operation id and run count, and tells
 * registered listeners when entries are added or changed. Changes arrive locally through
 * addOperationStatus and modifyOperationStatus, or as DataModelUpdate objects through
 * processChange, which applies them and forwards the event. The set's comparator is a shared
 * predicate whose rangeSearch flag, switched on inside synchronized methods, makes lookups match
 * every run of one operation. Serialization is paired with streamingToSession, which takes the
 * busy flag and records the session; writeObject releases that flag once it has written the model.
 */
package compaq.OperationalGroup;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.ForwardIterator;
import com.objectspace.jgl.InputIterator;
import com.objectspace.jgl.OrderedSet;
import com.objectspace.jgl.OrderedSetIterator;
import com.objectspace.jgl.Range;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.events.OperationStatusDataModelEvent;
import compaq.OperationalGroup.events.OperationStatusDataModelListener;
import compaq.Utility.BusyFlagMultiThread;
import compaq.Utility.DebugOutput;
import compaq.datamodel.DataModelId;
import compaq.datamodel.DataModelReceiver;
import compaq.datamodel.DataModelUpdate;
import compaq.datamodel.PartialSendDataModel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OperationStatusDataModel implements PartialSendDataModel, Serializable
{
   /**
    * One shared reference, set by openModel and setOpenedModel and read by getOpenedModel;
    * openModel replaces it with a fresh empty model on every call.
    */
   static OperationStatusDataModel openedModel = null;
   int modelId;
   /**
    * Sorted by OperationStatusDisplayPredicate and guarded by this object's monitor; unlike the
    * listener vectors, it is serialized.
    */
   OrderedSet operationStatuses;
   /**
    * Created on first add and reset to null when the last listener is removed, so null means no
    * listeners; being transient, a deserialized copy starts with none.
    */
   transient Vector listenerList;
   transient DataModelReceiver myReceiver;
   /**
    * Transient, so a deserialized copy has this field null until readObject rebuilds it.
    */
   transient BusyFlagMultiThread writeBlocker = new BusyFlagMultiThread();
   /**
    * Recorded by streamingToSession and handed to OperationStatusModelSender during writeObject.
    */
   transient Object session;
   transient Vector changeListeners;

   public OperationStatusDataModel()
   {
      operationStatuses = new OrderedSet(new OperationStatusDisplayPredicate());
      modelId = DataModelId.getModelId();
   }

   public void setModelId(int id)
   {
      modelId = id;
   }

   public int getModelId()
   {
      return modelId;
   }

   /**
    * Type 2 means a stored entry changed; any other type is treated as a new entry and goes
    * through addOperationStatus, which fires its own type 1 event.
    */
   public void processChange(DataModelUpdate update)
   {
      OperationStatusDataModelEvent event =
         (OperationStatusDataModelEvent)update.getChanges();
      if (event.getType() == 2)
      {
         // With rangeSearch false the lookup matches both operation id and run count, and the
         // incoming status is copied into that stored object in place.
         synchronized (this)
         {
            OperationStatusDisplay osd = (OperationStatusDisplay)operationStatuses.get(event.getChange());
            osd.update((OperationStatusDisplay)event.getChange());
         }
         // Listeners receive the incoming event itself, after the lock is released.
         if (listenerList != null)
         {
            Enumeration e = listenerList.elements();
            while(e.hasMoreElements())
            {
               OperationStatusDataModelListener o = (OperationStatusDataModelListener)e.nextElement();
               o.modelChanged(event);
            }
         }
      }
      else
      {
         addOperationStatus((OperationStatusDisplay)event.getChange());
      }
   }   

   public int getTotalItemCount()
   {
      return 0;
   }
   
   public int getCurrentItemCount()
   {
      return 0;
   }
   
   /**
    * Call this before serializing the model: the busy flag taken here is released only at the end
    * of writeObject, so a second call blocks until that write finishes.
    */
   public void streamingToSession(Object session)
   {
      DebugOutput.log(DataModelReceiver.dataModel, 15, "OperationStatusDataModel:streamingToSession: Requesting busyFlag");
      writeBlocker.getBusyFlag();
      this.session = session;
      DebugOutput.log(DataModelReceiver.dataModel, 15, "OperationStatusDataModel:streamingToSession: Got busyFlag");
   }

   /**
    * Duplicates are not checked, so a listener added twice is notified twice.
    */
   public void addNewItemListener(ChangeListener listener)
   {
      if (changeListeners==null)
      {
         changeListeners = new Vector(1);
      }
      changeListeners.addElement(listener);
   }

   public void removeNewItemListener(ChangeListener listener)
   {
      if (changeListeners==null)
      {
         return;
      }
      changeListeners.removeElement(listener);
      // Dropping the empty vector keeps the null checks in the notify loops as the only test for
      // having listeners.
      if (changeListeners.size() == 0)
      {
         changeListeners = null;
      }
   }

   public void addDataModelListener(OperationStatusDataModelListener listener)
   {
      if (listenerList == null)
      {
         listenerList = new Vector(1);
      }
      listenerList.addElement(listener);
   }

   public void removeDataModelListener(OperationStatusDataModelListener listener)
   {
      if (listenerList == null)
      {
         return;
      }
      listenerList.removeElement(listener);
      if (listenerList.size() == 0)
      {
         listenerList = null;
      }
   }


   /**
    * Runs listeners on the caller's thread; from modifyOperationStatus this happens while the
    * monitor is held, and from addOperationStatus after it is released.
    */
   private void notifyChange(int type, OperationStatusDisplay change)
   {
      if (listenerList==null)
      {
         return;
      }
      OperationStatusDataModelEvent event = new OperationStatusDataModelEvent(this, type, change);
      Enumeration e = listenerList.elements();
      while(e.hasMoreElements())
      {
         OperationStatusDataModelListener o = (OperationStatusDataModelListener)e.nextElement();
         o.modelChanged(event);
      }
   }

   /**
    * myReceiver is assigned only in readObject, so this needs a deserialized copy.
    */
   public void close()
   {
      myReceiver.close();
   }

   public void removeSession(Object session)
   {
   }
   
   /**
    * Synchronized so the set cannot change while it is written; modelId then operationStatuses
    * must match the order readObject reads them in.
    */
   private synchronized void writeObject(ObjectOutputStream stream) throws IOException
   {
      try
      {
         stream.writeInt(modelId);
         stream.writeObject(operationStatuses);
         // Built with the session stored by streamingToSession, after the model's state is
         // written.
         new OperationStatusModelSender(this, session);
      }
      catch (Exception e)
      {
      }
      finally
      {
          // In finally so the flag taken in streamingToSession is released whether or not writing
          // succeeds.
          writeBlocker.freeBusyFlag();
      }
   }
   
   /**
    * Transient fields are not restored from the stream, so the lock object and receiver are
    * rebuilt here; the listener vectors and session stay null.
    */
   private void readObject(ObjectInputStream stream) throws IOException
   {
      modelId = stream.readInt();
      try
      {
         operationStatuses = (OrderedSet)stream.readObject();
      }
      catch(Exception e)
      {
         // A set that cannot be read leaves this copy empty, with the same ordering as a new
         // model.
         operationStatuses = new OrderedSet(new OperationStatusDisplayPredicate());
      }
      writeBlocker = new BusyFlagMultiThread();
      myReceiver = new DataModelReceiver(this);
      myReceiver.setEvents();
   }

   /**
    * Inserts under the lock, then notifies outside it: data-model listeners get a type 1 event,
    * and change listeners get a ChangeEvent whose source is this model.
    */
   public void addOperationStatus(OperationStatusDisplay osd)
   {
      synchronized (this)
      {
         operationStatuses.add(osd);
      }
      notifyChange(1, osd);
      if (changeListeners != null)
      {
         Enumeration e = changeListeners.elements();
         while(e.hasMoreElements())
            ((ChangeListener)e.nextElement()).stateChanged(new ChangeEvent(this));
      }
   }

   public synchronized void modifyOperationStatus(OperationStatusDisplay osd)
   {
      // The stored entry takes the status of osd (osd may be that entry). An entry not in the
      // set produces no event.
      if (operationStatuses.find(osd) != operationStatuses.end())
      {
         ((OperationStatusDisplay)operationStatuses.get(osd)).update(osd);
         notifyChange(2, osd);
      }
   }

   /**
    * Removes every entry with osd's operation id, whatever its run count; e.g. with (5,1), (5,2),
    * (6,1) stored, osd (5,9) removes the first two.
    */
   public synchronized void removeOldOperationStatus(OperationStatusDisplay osd)
   {
      OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)operationStatuses.getComparator();
      // The set shares this predicate object, so the flag is set and cleared within this
      // synchronized method; left true, later inserts and exact lookups would treat all runs of
      // one operation as equal.
      osdp.rangeSearch = true;
      Range range = operationStatuses.equalRange(osd);
      osdp.rangeSearch = false;
      operationStatuses.remove(range.begin, range.end);
   }

   /**
    * Returns all runs of one operation in ascending run count; the probe's run count 0 is ignored
    * while rangeSearch is true, and an unknown id gives an empty Vector.
    */
   public synchronized Vector getOperationStatus(int operationId)
   {
      OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)operationStatuses.getComparator();
      osdp.rangeSearch = true;
      Range range = operationStatuses.equalRange(new OperationStatusDisplay(operationId, 0));
      Vector v = new Vector(1);
      for (ForwardIterator begin = range.begin;
         !begin.equals(range.end);begin.advance())
      {
         v.addElement(((InputIterator)begin).get());
      }
      osdp.rangeSearch = false;
      return v;
   }

   /**
    * Exact match on both operation id and run count.
    */
   public synchronized OperationStatusDisplay getOperationStatus(int operationId, int runCount)
   {
      OperationStatusDisplay osd = (OperationStatusDisplay)operationStatuses.get(new OperationStatusDisplay(operationId, runCount));
      return osd;
   }

   /**
    * With rangeSearch true, upperBound points to the first entry of a higher operation id, and
    * retreat steps back to the highest run of operationId; e.g. (5,1), (5,2), (6,1) gives (6,1),
    * then (5,2). operationId needs at least one stored entry.
    */
   public synchronized OperationStatusDisplay getLatestOperationStatus(int operationId)
   {
      OperationStatusDisplayPredicate osdp = (OperationStatusDisplayPredicate)operationStatuses.getComparator();
      osdp.rangeSearch = true;
      OrderedSetIterator osi = operationStatuses.upperBound(new OperationStatusDisplay(operationId, 0));
      osi.retreat();
      OperationStatusDisplay osd = (OperationStatusDisplay)osi.get();
      osdp.rangeSearch = false;
      return osd;
   }

   public static OperationStatusDataModel openModel()
   {
      openedModel = new OperationStatusDataModel();
      return openedModel;
   }

   public static OperationStatusDataModel getOpenedModel()
   {
      return openedModel;
   }

   public static void setOpenedModel(OperationStatusDataModel m)
   {
      openedModel = m;
   }

   /**
    * Fires a request whose payload is [1, operationId]; stopMonitorOperation sends the same
    * request with 2 in place of 1.
    */
   public static void monitorOperation(int operationId)
   {
      Vector v = new Vector(2);
      v.addElement(new Integer(1));
      v.addElement(new Integer(operationId));
      NetAutomationEventRequest rm = new NetAutomationEventRequest(
         new Object(), "compaq.OperationStatusDisplayMonitor", v);
      InterconnectEngine.maEngine.fireEvent(rm);
   }


   public static void stopMonitorOperation(int operationId)
   {
      Vector v = new Vector(2);
      v.addElement(new Integer(2));
      v.addElement(new Integer(operationId));
      NetAutomationEventRequest rm = new NetAutomationEventRequest(
         new Object(), "compaq.OperationStatusDisplayMonitor", v);
      InterconnectEngine.maEngine.fireEvent(rm);
   }

   /**
    * Strict less-than ordering: lower operation id first, then lower run count. With rangeSearch
    * true, equal ids never compare less either way, so all runs of one operation are equivalent;
    * e.g. (5,1) against (5,2) gives true normally and false both ways under rangeSearch.
    */
   class OperationStatusDisplayPredicate implements BinaryPredicate
   {
      /** when set, entries are compared by operation id only, ignoring the run count */
      public boolean rangeSearch = false;
      
      public boolean execute(Object first, Object second)
      {
         OperationStatusDisplay one = (OperationStatusDisplay)first;
         OperationStatusDisplay two = (OperationStatusDisplay)second;
         if (one.getOperationId() < two.getOperationId())
         {
            return true;
         }
         else if (one.getOperationId() > two.getOperationId())
         {
            return false;
         }
         else if (rangeSearch)
         {
            return false;
         }
         else if (one.getRunCount() < two.getRunCount())
         {
            return true;
         }
         return false;
      }
   }
}
