package compaq.ui.FilterDisplayer.criteria.DeviceByName;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class has a 1 to many relationship with the class HmmoObject, which identifies
 * the device being communicated with. This class will also contain the SQL statement
 * which will be sent to the database via the engine.
 *
 * This class also has to implement NetClientListener so that it can listen for information
 * coming back from the database for the data it sent.
 */

public class HmmoNameDataObject extends ListCriteriaDataObject implements NetClientListener
{
    /**
     * False until the first server response has been processed, then true so getData reuses m_root
     * instead of asking again. Being transient, it is null after deserialization, and getData then
     * sends a fresh request.
     */
    private transient Boolean m_doOnce = new Boolean(false);
    /**
     * setSavedObjects replaces this reference with the caller's Vector, and getSavedObjects hands
     * the same Vector back.
     */
    private Vector m_selectedHmmoNameVector = new Vector(2);
    transient DefaultMutableTreeNode m_root;		// tree model
    /**
     * Filled from the tree nodes in eventOccurred and read by concatHmmoSelectedList, so the
     * selection turns into no UrlName terms until a response has arrived.
     */
    private Vector m_allExistingHmmoObjects = new Vector(2);
    /**
     * Message id of the response event; eventOccurred ignores events with any other id.
     */
    transient int m_iStatusResponseId;
    /**
     * Cleared by the first matching response so that later deliveries of the same event are
     * ignored.
     */
    transient boolean m_bListenForEvent = true;

/**
 * Basic Constructor
 */
    public HmmoNameDataObject()
    {
        super();
        // Join condition handed to the base class, pairing each device row with its deviceurls
        // rows.
        this.setLinkTableQuery("devices.deviceKey=deviceurls.devicekey");
    }

/**
 * toString():String
 */
    public String toString()
    {
        return this.toString("en");
    }

/**
 * toString( String ):String:  Returns the selected names as a comma separated list.
 */
    public String toString(String LCID)
    {
        String sHmmoName = "";
        boolean bAddComma = false;
        for (int i=0; i<m_selectedHmmoNameVector.size(); i++)
        {
            HmmoObject oHmmoObject = (HmmoObject)m_selectedHmmoNameVector.elementAt(i);
            // For example, two selected objects give "A, B", and an empty selection gives "".
            sHmmoName = sHmmoName + (bAddComma ? ", " : "") + oHmmoObject.toString();
            bAddComma = true;
        }
    	return sHmmoName;
    }

    public boolean isEmpty()
    {
        return m_selectedHmmoNameVector.isEmpty();
    }

/**
 * Return a Vector of Strings of the tables used by this object.
 */
    public Vector getFromTables()
    {
        Vector tempV = new Vector(1);
        tempV.addElement("deviceurls");
        return tempV;
    }

/**
 * Return a Vector of Strings of the columns used by this object.
 */
    public Vector getSelectedColumnNames()
    {
        Vector tempV = new Vector(1);
        // Falls back to UrlName when UrlDescription is empty. A NULL description also takes the
        // else branch, because comparing NULL to '' is not true.
        tempV.addElement("'Web Agent'= case when UrlDescription != '' then UrlDescription else UrlName end");
        return tempV;
    }

/**
 * Return a Vector of SQLWhereObjects of WHERE conditions on the table
 * NOTE: conditions should be ADDITIVE.
 */
    public Vector getWhereConditions()
    {
        Vector whereV = new Vector(5);
        String WhereStatement = "";

        // The same OR list is inserted twice. The first copy keeps only devices owning a selected
        // URL name, and the second keeps only the selected URL rows of those devices.
        WhereStatement = " devices.devicekey IN (SELECT DISTINCT devices.devicekey FROM devices (NOLOCK), deviceurls (NOLOCK) WHERE devices.deviceKey=deviceurls.devicekey AND deviceurls.UrlName IN (SELECT UrlName FROM deviceurls (NOLOCK) WHERE ";
        WhereStatement = WhereStatement + concatHmmoSelectedList();
        WhereStatement = WhereStatement + ")) AND (Urlname IN (SELECT UrlName FROM deviceurls (NOLOCK) WHERE ";
        WhereStatement = WhereStatement + concatHmmoSelectedList();
        WhereStatement = WhereStatement + "))";

        // now add it to whereVector
        SQLWhereObject tempObj = new SQLWhereObject(WhereStatement, 0);
        whereV.addElement(tempObj);
        return whereV;
    }

/**
 * Return a Vector of SQLWhereObjects of Exclusive WHERE conditions on the table
 * NOTE: conditions should be ADDITIVE.
 */
    public Vector getExclusiveWhereConditions() 
    {
        Vector whereV = new Vector(5);
        String WhereStatement = "";

        // Unlike getWhereConditions, the second clause has no filter, so every URL row of a
        // matching device is kept.
        WhereStatement = " devices.devicekey IN (SELECT DISTINCT devices.devicekey FROM devices (NOLOCK), deviceurls (NOLOCK) WHERE devices.deviceKey=deviceurls.devicekey AND deviceurls.UrlName IN (SELECT UrlName FROM deviceurls (NOLOCK) WHERE ";
        WhereStatement = WhereStatement + concatHmmoSelectedList();
        WhereStatement = WhereStatement + ")) AND (Urlname IN (SELECT UrlName FROM deviceurls (NOLOCK)))";

        // now add it to whereVector
        SQLWhereObject tempObj = new SQLWhereObject(WhereStatement, 0);
        whereV.addElement(tempObj);
        return whereV;
    }

// Method:
/**
 * concatHmmoSelectedList:String
 * 	This method will be called from the where condition getters to get the list of hmmo objects
 *  which the user selected, so that this list may be appended on to the WHERE statement.
 */
    private String concatHmmoSelectedList()
    {
        String whereToRet = "";
        boolean addOR = false;

        // Selected objects are matched to stored ones by description, ignoring case, but the term
        // uses the stored object's subclass. Two matches give " UrlName = 'a'  OR  UrlName = 'b'
        // ".
        for (int iSel=0; iSel<m_selectedHmmoNameVector.size(); iSel++)
        {   // for all the selected objects that are now saved permantly
            HmmoObject hObjCurrent = (HmmoObject)m_selectedHmmoNameVector.elementAt(iSel);
            for (int iSavedIdx=0; iSavedIdx<m_allExistingHmmoObjects.size(); iSavedIdx++)
            {   // for all the existing objects retrived from the database
                HmmoObject hObjStored = (HmmoObject)m_allExistingHmmoObjects.elementAt(iSavedIdx);
                if (hObjCurrent.getHmmoDescription().equalsIgnoreCase(hObjStored.getHmmoDescription()))
                {   // if these two objects represent the same Hmmo, then add them to the where string
                    // quotes are doubled so the name stays inside the SQL string literal
                    whereToRet = whereToRet + (addOR ? " OR " : "") + " UrlName = '" + String.valueOf(hObjStored.getHmmoSubClass()).replace("'", "''") + "' ";
                    addOR = true;	// set this to true so that subsequent times thru the loop, we will put an OR in the list
                }
            }   // for all the 'all the existing objects'
        }   // for all the 'selected objects'
        return whereToRet;
    }

/**
 * setSavedObjects( Vector ):
 *  Sets the objects which should appear as 'selected'.
 */
    public void setSavedObjects(Vector savedObjs)
    {
        m_selectedHmmoNameVector = savedObjs;
    }

/**
 * getSavedObjects():Vector
 *  Return a vector of HmmoObjects which are saved and now represent 'what is
 * currently selected'.
 */
    public Vector getSavedObjects()
    {
        return m_selectedHmmoNameVector;
    }

   
    /**
     * Adds any saved HmmoObject that is not already in the tree as a direct child of the root, so
     * earlier selections stay visible. m_root must already be set.
     */
    private void checkSavedObjects(Vector saved)
    {
        for (int i=0; i<saved.size(); i++)
        {   // for all objects in the saved vector, make sure that it is present in the tree
            Object obj = saved.elementAt(i);
            if ((obj instanceof HmmoObject) == false) continue; // if this object is not a HmmoObject, then this is really weird

            boolean found = false;
            HmmoObject hmmoObj = (HmmoObject)obj;
            // The depth-first walk includes the root itself, and matching uses HmmoObject.equals.
            Enumeration dItem = m_root.depthFirstEnumeration();
            while (dItem.hasMoreElements())
            {   // first, find this object inside the tree
                DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode)dItem.nextElement();
                if (hmmoObj.equals(tempTree.getUserObject()))
                {
                    found = true;
                    break;
                }
            }   // end while:  for all the tree nodes, check them against this one

            if (found)
            {
                continue;
            }
            else
            {   // if we are here, then the object was not found in the tree,
                //  so it is added under the root.
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(hmmoObj);
                m_root.add(node);
                continue;
            }
        }
    }

/**
 * getRoot():DefaultMutableTreeNode
 *  Return the root of the entieer device tree.
 */
    public DefaultMutableTreeNode getRoot()
    {
        return m_root;
    }

// Method:
/**
 * getData():void
 * 	Send a request for the data to the engine server,
 * and then wait for a response
 */
    public void getData()
    {
        // Only the first call does anything until the inherited gotten-data flag is cleared.
        if (this.getGottenData() == false)
        {
            this.setGottenData(true);
            // After the first response the stored tree is shown again without a server round trip.
            if ((m_doOnce != null) && (m_doOnce.booleanValue()))
            {
                DeviceByNameDisplayer treeListDisplayer =
                        (DeviceByNameDisplayer)this.getHotDialog();
                treeListDisplayer.initializeTree(m_root, this.getSavedObjects());
            }
            else
            {
                // set the listeners first of course!
                m_iStatusResponseId = Message.getMessageId("compaq.Filter.criteria.HmmoNameResponse");
                // The sink is registered, the response id stored and the flag set before the request
                // is fired, so a quick reply is not missed.
                setEvents();
                m_bListenForEvent = true;
                // send the request
                InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, "compaq.Filter.criteria.HmmoNameRequest", null));
            }
        }
    }

    /**
     * Clears only the selection; the tree, m_doOnce and the gotten-data flag are left as they are.
     */
    public void reset()
    {
        m_selectedHmmoNameVector = new Vector(2);
    }

    public void setEvents()
    {
        // register with the engine that we want to listen for this event
        InterconnectEngine.maEngine.addEventSink(this,"compaq.Filter.criteria.HmmoNameResponse");
    }

// Method:
/**
 * eventOccured:void
 *  This is the net interface method.  When the data comes back from the
 * server, we get notified here.
 */
    public void eventOccurred(AutomationEvent ae)
    {
        // check that the id is the same as what we are looking for
        if ((ae.getEventId() == m_iStatusResponseId) &&
            (m_bListenForEvent == true))
        {   // if we detect the response coming off of the server, then put the data
            // in a class later useable.
            m_bListenForEvent = false;
            // The sink is removed so that this object handles only one response per request.
            InterconnectEngine.maEngine.removeEventSink(this, "compaq.Filter.criteria.HmmoNameResponse");
            NetAutomationEvent event = (NetAutomationEvent)ae;

            // the response carries the device tree
            m_root = (DefaultMutableTreeNode)event.getParameterSet();
            // This runs before duplicate removal, so saved objects added here take part in the
            // duplicate check.
            checkSavedObjects(this.getSavedObjects());

            // Remove all duplicate HMM objects in tree - otherwise checkboxes may get confused.
            boolean bRootSkipped = false;    // don't want to include the root
            m_allExistingHmmoObjects.removeAllElements();
            Vector vNodesToBeDeleted = new Vector(2);
            // Breadth-first order keeps the first node of each description and queues later ones.
            // The root is skipped, and a tree holding only the root stops here.
            for (Enumeration e=m_root.breadthFirstEnumeration(); e.hasMoreElements(); )
            {
                DefaultMutableTreeNode treeNode;
                if (bRootSkipped == false)
                {
                    treeNode = (DefaultMutableTreeNode)e.nextElement();
                    bRootSkipped = true;
                    if (!e.hasMoreElements())
                        break;
                }
                treeNode = (DefaultMutableTreeNode)e.nextElement();
                
                HmmoObject hObjCurrent = (HmmoObject)treeNode.getUserObject();
                for (int x=0; x<m_allExistingHmmoObjects.size(); x++)
                {
                    HmmoObject hObjStored = (HmmoObject)m_allExistingHmmoObjects.elementAt(x);
                    if (hObjCurrent.getHmmoDescription() != null &&
                        hObjStored.getHmmoDescription() != null)
                    {
                        if (hObjCurrent.getHmmoDescription().equalsIgnoreCase(hObjStored.getHmmoDescription()))
                        {   // then these two objects represent the same thing, so delete one.
                            vNodesToBeDeleted.addElement(treeNode);
                            break;
                        }
                    }
                }   // for x
                // Duplicates are still recorded, so this list can repeat a description.
                m_allExistingHmmoObjects.addElement(hObjCurrent);
            }   // for enumeration of nodes
            
            // deleting nodes
            for (int x=0; x<vNodesToBeDeleted.size(); x++)
                m_root.remove((DefaultMutableTreeNode)vNodesToBeDeleted.elementAt(x));

            // now display the data!!!
            DeviceByNameDisplayer treeListDisplayer = (DeviceByNameDisplayer)this.getHotDialog();
            treeListDisplayer.initializeTree(m_root, this.getSavedObjects());

            // set boolean so that we take the treemodel as-is, the next time
            m_doOnce = new Boolean(true);
        }
    }

    public Boolean getDoOnce()
    {
        return m_doOnce;
    }
}  // END CLASS HmmoNameDataObject
