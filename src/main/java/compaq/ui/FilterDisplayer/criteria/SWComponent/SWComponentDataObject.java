package compaq.ui.FilterDisplayer.criteria.SWComponent;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Devices.SWDeployment.DivisionXlate;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.components.SWTreeEventData;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** This data object contains/translates the data that comes and goes from
  the interface and the datamanager.
  @see ListCriteriaDataObject
  *Use this object for data that can be represented as a list
*/
public class SWComponentDataObject extends ListCriteriaDataObject implements NetClientListener
{
  /**
   * Becomes true once a tree response has been handled, and getData then sends no further request.
   * setSelectedRepository puts it back to false. If the object is deserialized, this transient
   * field comes back null, and getData treats null as not yet loaded.
   */
  private transient Boolean doOnce = new Boolean(false);
  transient int statusResponseId;
  transient boolean listenForEvent = true;
  transient Hashtable swComponentNodeHash;
  transient Vector OSList;
  transient DefaultMutableTreeNode root;
  transient Vector repositoryList;

  String selectedRepository = "";
  Hashtable leafHash = null;
  int opStat = 0;
 
  public static  DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");


	SWTreeEventData eventData = null;
  protected Vector selectedVector = new Vector(4);
  private String toStringText = "Software Component Filter";
  String whereString = "";


/** Constructor
* @param None
* @return None
*/
  public SWComponentDataObject()
  {
    super();
    // set up bits of the query that makes a join between the device table and the software inventory table
    setLinkTables(true);
    // Joins each device to its inventory rows and each inventory row to its OS mapping.
    // getFromTables must keep naming all three tables for this join.
    setLinkTableQuery("devices.devicekey = dc_swinventory.devicekey AND dc_swinventory.ostype = mibostovcos.mibos");
    setLinkColumnInside("dc_swinventory.devicekey");
    setLinkColumnOutside("devices.DeviceKey");
  }

  /**
  Returns  the Root from the soft tree list.
  @param None
  @return DefaultMutableTreeNode Contains the root of the soft tree
  */
  public DefaultMutableTreeNode getRoot()
  {
  	return root;
  }
  
 /**
  Returns  the repository list from the soft tree list.
  @param None
  @return Vector Contains the repository list of the soft tree
*/
  public Vector getRepositoryList()
  {
  	return repositoryList;
  }
  
  public void setSelectedRepository(String newRepository)
  {	doOnce = new Boolean(false);
    // Clears both flags so the next getData sends a new tree request for the new repository.
    setGottenData(false);
  	selectedRepository= newRepository;
  }
  public String getSelectedRepository()
  {
  	return selectedRepository;
  }
  public Hashtable getLeafHash()
  {
  	return leafHash;
  }

  public int getOpStat()
  {
    return opStat;
  }

  public Boolean getDoOnce()
  {
	  return doOnce;
  }

  public String toString()
{
  String language="en";
  return toString(language);
}
  /**
   * Only "ja" selects the Japanese bundle; any other code uses US. If the bundle is missing, the
   * result is an empty string. Example: "Foo - <Comparison2 text> Version 1.2; Bar - <Comparison0
   * text>". Comparison 0 adds no version part.
   */
  public String toString( String language )
  {
    String toStringText = "";
    ResourceBundle rbTranslatedText = null;
    try
    {
      Locale locale = Locale.US;
      if (language.equals("ja"))
      {
        locale = Locale.JAPAN;
      }
      rbTranslatedText = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentPanel",locale);
    }
    catch(MissingResourceException mre)
    {
      System.out.println("\nERROR In SWComponentDataObject - Could not get ResourceBundle containing translated text! \n"+ mre);
    }

    if (!selectedVector.isEmpty() && rbTranslatedText != null)
    {
      int count = selectedVector.size();
      for (int i = 0; i < count; i++)
      {
        SWComponentObject swComponent = (SWComponentObject)selectedVector.elementAt(i);
        toStringText += swComponent.getSWName() + " - ";
        // Determine the description for the selected Comparison

        int comparison = swComponent.getSelectedComparison();
        String tStr = Integer.toString(comparison);
        toStringText += rbTranslatedText.getString("Comparison" + tStr);

        if (comparison != 0)
        {
          // Get the selected Version
          toStringText += " ";
          toStringText += rbTranslatedText.getString("Version");
          toStringText += " ";
          // A non-zero comparison needs a real selected version index here. NO_SELECTED_VERSION
          // (-1) would make the Vector lookup throw.
          SWComponentObject.WeightedVersion wVersion = swComponent.getVersion(swComponent.getSelectedVersion());
          toStringText += wVersion.getVersion();
        }
        if (i<(count)-1)
          toStringText += "; ";
      }
    }
    return toStringText;
 }

/*
 Is the vector empty?
 @param None
 @return boolean True if the vector is empty, false otherwise.
*/
  public boolean isEmpty()
  {
    return selectedVector.isEmpty();
  }

/** getFromTables
 * @param None
 * @return Vector
 */
  public Vector getFromTables()
  {
    Vector v = new Vector(1);
    v.addElement("DC_SWInventory");
    v.addElement("mibOSToVCOS");
    v.addElement("devices");
    return v;
  }

/** getSelectedColumnNames
 * @param None
 * @return Vector
 */
  public Vector getSelectedColumnNames()
  {
    Vector v = new Vector(1);
    v.addElement("DC_SWInventory.SWDescription");
    v.addElement("DC_SWInventory.SWVersion");
    return v;
  }

/*  createWhereString
    Pre: None
    Post: "(KeyFilename = '<keyName>' "
            appended to whereString
          "and (mibostovcos.packageos = <OSKey>)"
           appended to whereString
          " and (devices.producttype = <divisionKey>)"
           appended to whereString
          if (comparison = NoComparison) then
            One closing parenthesis appended
          if (comparison is Less Than) then
            " and VersionWeight < <VersionWeight>)"
             appended to whereString
          if (comparison is Less Than or equal) then
            " and VersionWeight <= <VersionWeight>)"
              appended to whereString
          if (comparison is equal to) then
            " and SWVersion = '<version>')"
             appended to whereString
          if (comparison is greater than or equal) then
            " and VersionWeight >= <VersionWeight>)"
             appended to whereString
          if (comparison is greater than) then
            " and VersionWeight > <VersionWeight>)"
             appended to whereString
 */

private void createWhereString(String keyName, String version,
                int weight, int osKey, int divisionKey,
                int selComp)
{
  // start where clause for device (KeyName)
  whereString += "(KeyFilename = '" + keyName + "' ";
  // Appends to the whereString field and never resets it, so the caller sets the prefix first.
  // Each branch closes the parenthesis opened before KeyFilename. Example: "abc", osKey 3,
  // divisionKey 7, selComp 2, weight 500 gives "(KeyFilename = 'abc' and (mibostovcos.packageos =
  // 3) and (devices.producttype = 7) and VersionWeight <= 500)".
  whereString += "and (mibostovcos.packageos = " + osKey + ")";
  whereString += " and (devices.producttype = " + divisionKey + ")";

  // Only 0 to 5 close the clause; any other selComp leaves it open.
  if (selComp == 0)
    whereString += ")";
  else switch (selComp) {
    // for the following cases the string is closed inside the case.
    // Doing this keeps us from having to sort out the closing parenthesis
           case 1 :
            whereString += " and VersionWeight < " +
              weight + ")";
            break;
           case 2 :
            whereString += " and VersionWeight <= " +
              weight  + ")";
            break;
           case 3 :
            whereString +=
              " and SWVersion = '" +
              version + "'" + ")";
            break;
           case 4 :
            whereString += " and VersionWeight >= " +
             weight + ")";
            break;
           case 5 :
            whereString += " and VersionWeight > " +
                weight + ")";
            break;
         }
}

  /**
   * Result order: join condition first, then the OR list of key file names inserted at index 1,
   * then one entry per package or per bundle member. The first component opens an extra "(" and
   * the last one closes it. With no selections the result is only the join and "()".
   */
  public Vector getWhereConditions()
  {
    String keyName = null;
    String version = null;
    int osKey=0, divisionKey=0;
    int selVer=0, weight = 0;
    int selComp = 0;
    SWComponentObject.WeightedVersion wVersion = null;
    SWComponentObject swCompObj;
    SQLWhereObject whereObj;
    boolean startParen = false;
    boolean endParen = false;
    // Opened here and closed once after the loop, whatever the selection holds.
    String keyWhereString = "(";

    Vector whereVector = new Vector(1);

	  whereString = "devices.deviceKey = DC_SWInventory.deviceKey";
	  whereObj = new SQLWhereObject(whereString, 1);
	  whereVector.addElement(whereObj);
    for (int i = 0; i< selectedVector.size();i++)
    {

      swCompObj = (SWComponentObject)selectedVector.elementAt(i);
      divisionKey = swCompObj.getDivisionKey();
      // The stored division key is translated before it reaches devices.producttype.
      divisionKey = DivisionXlate.getUnityDivisionKey(divisionKey);
      osKey = swCompObj.getOsKey();
      selVer = swCompObj.getSelectedVersion();
      wVersion = null;

      //we want to put a parenthesis around the whole bunch of objects so we can sort out the
      //boolean stuff easier later.
      if (i == 0)
      {
        whereString = "(";
      }
      else
      {
        whereString = "";
      }
      if (swCompObj.getDeliverableType() == SWComponentObject.BUNDLE)
      {
        // Bundles use the selected version index directly, so a bundle must have a selected
        // version. That version's bundle components must also be set, or the size call fails on
        // null.
        wVersion = swCompObj.getVersion(selVer);
        Vector bundlePkgs = wVersion.getBundleComponents();
        for (int j = 0; j < bundlePkgs.size(); j++)
        {
          SWComponentObject.BundlePkgObject bundlePkg = ((SWComponentObject.BundlePkgObject)(bundlePkgs.get(j)));
          keyName = InvalidCharCheck.sqlSafeThis(bundlePkg.getPkgKeyName());
          //Create joins to symbolise that we are looking for all the packages in this bundle
          //joins jointly the different packages in the list with "or" because any package can turn up in a bundle
          if (!((i==0)&&(j==0)))
            keyWhereString += " or ";
          keyWhereString += "dc_swinventory.keyfilename=" + "'" + keyName + "'";

          version = InvalidCharCheck.sqlSafeThis(bundlePkg.getPkgVersion());
          // Bundle members always match on their exact version; the bundle's own comparison is not
          // used.
          selComp = 3;
          weight = 0;
          // The first member adds its own "(", on top of the overall "(" when this is the first
          // component.
          if (j==0)
          {
            whereString += "(";
          }
          else
          {
            whereString = "";
          }

          whereString += "(devices.devicekey in (select devicekey from dc_swinventory where ";
          createWhereString(keyName, version, weight, osKey,
            divisionKey, selComp);
          whereString += "))";
          // The last member closes its bundle group and, for the last component, the overall group
          // as well.
          if (j == bundlePkgs.size()-1)
          {
            whereString += ")";
            if (i == selectedVector.size() - 1)
              whereString += ")";
          } //this keeps us from either gaining or losing parentheses

          whereObj = new SQLWhereObject(whereString, 1);
          whereVector.addElement(whereObj);
        }
      }
      else //it's a package, so add it to the list of packages to build a join to look for.
      {

        keyName = InvalidCharCheck.sqlSafeThis(swCompObj.getKeyName());
        if (i !=0)
        {
          keyWhereString += " or ";
        }
        keyWhereString += "dc_swinventory.keyfilename=" + "'" + keyName + "'";

        selComp = swCompObj.getSelectedComparison();
        // Version and weight are only used when a version is chosen and a comparison is set.
        // Otherwise createWhereString gets null and 0.
        if (selVer != SWComponentObject.NO_SELECTED_VERSION &&
          selComp != 0)
        {
          wVersion = swCompObj.getVersion(selVer);
          weight = wVersion.getWeight();
          version = InvalidCharCheck.sqlSafeThis(wVersion.getVersion());
        }
        else
        {
          version = null;
          weight = 0;
        }

        createWhereString(keyName, version, weight, osKey,
            divisionKey, selComp);
        // Closes the overall "(" opened by the first component.
        if (i ==  selectedVector.size() - 1)
          whereString += ")";
        whereObj = new SQLWhereObject(whereString, 0);
	      whereVector.addElement(whereObj);
      }
    }  // next selected SWComponent

    //here are our results serialized by a big OR clause
    keyWhereString += ")";
    whereObj = new SQLWhereObject(keyWhereString, 1);
    // Index 1 puts the name list right after the join and before every component condition.
    // Example for one package "abc": ["devices.deviceKey = DC_SWInventory.deviceKey",
    // "(dc_swinventory.keyfilename='abc')", "((KeyFilename = 'abc' and (mibostovcos.packageos = 3)
    // and (devices.producttype = 7)))"].
    whereVector.insertElementAt(whereObj,1);

    return whereVector;
  }
 /*
  *  Requests the software tree unless it has already been received
  *
  */
  public void getData()
  {
  	if (!getGottenData())
    {
	    // Set before the request so that repeat calls do not send another request while one is
	    // pending.
	    setGottenData(true);
	    if (doOnce!=null && doOnce.booleanValue())
	    {
          SWComponentDisplayer hotDialog = (SWComponentDisplayer)getHotDialog();
        }
        else
        {
          // The id, sink and flag are set up before firing, so a response delivered while fireEvent
          // runs still finds this listener.
          statusResponseId = Message.getMessageId("compaq.Filter.criteria.SWTreeResponse");
          setEvents();
          listenForEvent = true;
          InterconnectEngine.maEngine.fireEvent(
          new NetAutomationEventRequest(this,"compaq.Filter.criteria.SWTreeRequest", selectedRepository));
        }
   }
 }

  public void reset()
  {
  	// Uses a new Vector rather than clearing, so a vector already returned by getSavedObjects
  	// keeps its contents.
  	selectedVector = new Vector(4);
  }

/**
* @param Vector
* @return None
*/
  public void setSavedObjects(Vector savedObjs)
  {
    // Keeps the caller's Vector itself, so later changes through either reference are shared.
    selectedVector = savedObjs;
  }

/**
* @param None
* @return Vector
*/
  public Vector getSavedObjects()
  {
    return this.selectedVector;
  }

/**Registers this object to listen for events of type "compaq.Filter.criteria.SWTreeResponse"
* @param None
*/
  public void setEvents()
  {
  	InterconnectEngine.maEngine.addEventSink(this,"compaq.Filter.criteria.SWTreeResponse");
  }

	private void checkSavedObjects(Vector savedObjs)
	{
  		for(int i=0; i<savedObjs.size(); ++i)
  		{
  			boolean found;
  			Object obj = savedObjs.elementAt(i);
  			if (obj instanceof SWComponentObject)
  			{
  				SWComponentObject swObj = (SWComponentObject) obj;
  				found = false;
					Enumeration dItem = root.depthFirstEnumeration();
  				while(dItem.hasMoreElements() && !found)
  				{
  					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode)dItem.nextElement();
  					if (tempTree.isLeaf())
  					{
  					SWComponentObject tmpObj = (SWComponentObject)tempTree.getUserObject();
  					if (swObj.equals(tmpObj))
  						found=true;
  					}
  				}
  		}
  	}
  }


  public void eventOccurred( AutomationEvent ae )
  {

    // Handles only the first matching response. The sink is removed and listenForEvent cleared so
    // later responses are ignored until getData re-arms them.
    if ( ae.getEventId() == statusResponseId && listenForEvent)
    {
    	listenForEvent = false;
    	InterconnectEngine.maEngine.removeEventSink(this,
      "compaq.Filter.criteria.SWTreeResponse" );
    	NetAutomationEvent event = (NetAutomationEvent)ae;
	    eventData = (SWTreeEventData) event.getParameterSet();
	    root = eventData.getRoot();
	    repositoryList = eventData.getRepositoryList();
      // Replaces any repository set through setSelectedRepository with the default reported in the
      // response.
      selectedRepository = eventData.getDefaultRepository();
      leafHash = eventData.getHashTable();
      opStat=eventData.getOpStat();
      // getHotDialog must return a SWComponentDisplayer here, or the cast fails.
      SWComponentDisplayer treeListDisplayer = (SWComponentDisplayer)getHotDialog();
  	  treeListDisplayer.initializeTree(root,repositoryList,getSavedObjects());
      // Set last, after the tree is handed to the displayer.
      doOnce = new Boolean(true);
	 }
  }
}
