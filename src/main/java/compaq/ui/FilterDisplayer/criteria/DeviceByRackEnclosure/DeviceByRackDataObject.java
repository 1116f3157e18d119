/*
 * Builds a rack/enclosure filter criterion. getData loads rack and enclosure devices (product
 * types 13 and 14) into containerHash and records each enclosure's rack from device_associations.
 * buildRoot then nests enclosures under their racks, and the tree goes with the saved selection to
 * the hot dialog. The selected RackEnclosureObjects drive toString and getWhereConditions, which
 * use buildSQLQuery to make nested association subqueries for each container. An enclosure whose
 * rack is also selected is left out of both the text and the conditions. The steps must run in
 * order, because stickREAssociationsIntoHash and buildRoot read containerHash.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure;

import compaq.Automation.AutomationEvent;
import compaq.Utility.InvalidCharCheck;
import compaq.ui.BrowserSideDatabase.BrowserResultSet;
import compaq.ui.BrowserSideDatabase.DataBaseCommandObject;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class DeviceByRackDataObject extends ListCriteriaDataObject {

	/**
	 * Selected RackEnclosureObjects. getWhereConditions casts every entry, while toString removes
	 * entries of other types.
	 */
	private Vector selectedVector = new Vector(1);
	/**
	 * Becomes true after the first full build. It is transient, so it is null after
	 * deserialization, which getData treats as not yet built.
	 */
	private transient Boolean doOnce = new Boolean(false);



	transient DefaultMutableTreeNode root;
	/**
	 * Tree nodes for every rack and enclosure, keyed by device key.
	 */
	transient Hashtable containerHash;
     
        /**
         * Translated labels. The field is transient, so toString and buildRoot reload it when it
         * is null.
         */
        transient ResourceBundle rbTranslatedText = null;

	public static final String devkeyEqualsDevkey1 = "devices.deviceKey = device_associations.deviceKey1";
	public static final String devkeyEqualsDevkey2 = "devices.deviceKey = devContainerAndRole.devicekey";
	public static final String devsInString1 = "(devices.devicekey in\n";
	public static final String devsInString1WO = "(devicekey in\n";
	public static final String orDevsInString = "or devices.devicekey in\n";
	public static final String orDevsInStringWO = "or devicekey in\n";
	public static final String devkey1String = "(select devicekey1 from device_associations where devicekey2 in\n";
	public static final String devkeyString = "(select devicekey from devices where ";
	public static final String prodTypeString = "and devices.producttype = ";
	/**
	 * Device key of the placeholder rack that holds enclosures with no known rack; it produces no
	 * filter text and no condition.
	 */
	public static final int UNKNOWN_RACK_DEVKEY = 100000;
	
	public DeviceByRackDataObject() {
          setRBTranslatedText();
		setLinkTables(true);
		setLinkTableQuery("devContainerAndRole.devicekey = devices.DeviceKey");
		setLinkColumnInside("devContainerAndRole.devicekey");
		setLinkColumnOutside("devices.DeviceKey");

	}

    private void setRBTranslatedText() {
	try {
          // Loads the Japanese bundle for "ja" and the US bundle for any other language. If
          // loading fails, the error is printed and the field stays null.
          if( WbemApplet.getLanguage().equals( "ja" ) ) {
	    rbTranslatedText = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackPanel", Locale.JAPAN );
          } else {
	       rbTranslatedText = ResourceBundle.getBundle("compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackPanel", Locale.US );
          }
        } catch ( MissingResourceException mre ) {
	       System.out.println( "\nERROR In RackEnclosureDataObject - Could not get ResourceBundle containing translated text! \n" + mre );
             }

    }

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public String toString() {

		int i;

		String toStringText = "";
		RackEnclosureObject reObj = null;
          if( rbTranslatedText == null ) {
	       setRBTranslatedText();
          }

		if (selectedVector != null) {
			for ( i = 0; i < selectedVector.size(); i++) {

               boolean includeString = true;
               Object obj = selectedVector.get( i );
               if( obj instanceof RackEnclosureObject ) {
				   reObj = (RackEnclosureObject)selectedVector.get(i);
			      // A rack gets the DevsInRack label, except the placeholder rack, which is left
			      // out.
			      if( reObj.getContainerType().intValue() == 13 ) {
                   if( reObj.getContainerKey().intValue() != UNKNOWN_RACK_DEVKEY ) {
                      toStringText += rbTranslatedText.getString( "DevsInRack" );
                      toStringText += " " + reObj.toString();
                   }
                   else {
                      includeString = false;
                   }

			      } else if( !isRackSelected( reObj ) ) {
                   toStringText += rbTranslatedText.getString( "DevsInEnclosure" );
                   toStringText += " " + reObj.toString();
                   Integer parentKey = reObj.getParentKey();
                   if( parentKey != null ) {
                      toStringText += " (" + reObj.getParentName() + ")";
                   }
			      } else {
                   includeString = false;
               }
                // The separator follows only an entry that produced text and is not at the last
                // index.
                if( i<selectedVector.size()-1 && includeString ) { //there are more filters, and we need to concatenate this string
				   toStringText += "; ";
			    }
            }
            else {
               // Entries that are not RackEnclosureObjects are removed from the selection itself.
               selectedVector.remove( i );
            }
				
			}
		}

		return toStringText;
	}

	public boolean isEmpty() {
		return selectedVector.isEmpty();
	}

	public Vector getFromTables() {
		Vector tempV = new Vector(1);
		tempV.addElement("devContainerAndRole");
		return tempV;
	}

	public Vector getSelectedColumnNames() {
		Vector tempV = new Vector(2);
		tempV.addElement("devContainerAndRole.EnclosureName");
		tempV.addElement("devContainerAndRole.RackName");
		return tempV;
	}


	/**
	 * Builds an IN clause for devices reached from the container through association hops, with
	 * one branch for each hop count from numLevels down to 1. For an enclosure with guid G
	 * (numLevels 2) the result has the shape (devices.devicekey in A2 or devices.devicekey in A1).
	 * Here Ak wraps k "select devicekey1 from device_associations where devicekey2 in" levels
	 * around the lookup of the device with guid='G'. A rack adds an A3 branch. useDevicesTableName
	 * only sets whether the column carries the devices. prefix.
	 */
	public static String buildSQLQuery( RackEnclosureObject reObj, int index, boolean useDevicesTableName ) {

		String whereString = "";	
		int numLevels = 2;

		if( useDevicesTableName ) {
			whereString = DeviceByRackDataObject.devsInString1;

		}
		else {
			whereString = DeviceByRackDataObject.devsInString1WO;

		}

		// racks sit one association level above enclosures
		if( reObj.getContainerType().intValue() == 13 ) {
			numLevels = 3;
		}
		

		for( int i=0; i<numLevels; i++ ) {
			for( int j=0; j<numLevels-i; j++ ) {
				whereString += DeviceByRackDataObject.devkey1String;
			}

			whereString += devkeyString;
			whereString += "guid=" + "'" + InvalidCharCheck.sqlSafeThis(reObj.getContainerId()) + "'";

			// Closes the k association levels plus the inner devices lookup, leaving the outer
			// parenthesis open for the final ")".
			for( int j=0; j<numLevels-i+1; j++ ){
				whereString += ")";
			}

			whereString += "\n";
	
			if( i<numLevels-1 ) {
				if( useDevicesTableName ) {
					whereString += DeviceByRackDataObject.orDevsInString;
				}
				else {
					whereString += DeviceByRackDataObject.orDevsInStringWO;
				}				

			}
			
		}
		
		whereString += ")";

		return whereString;
	}

	/**
	 * True only for an enclosure (type 14) whose parent key equals the container key of an entry
	 * in the selection.
	 */
	private boolean isRackSelected( RackEnclosureObject tmpREObj ){

		boolean found = false;

		Integer parentKey = tmpREObj.getParentKey();
		if( tmpREObj.getContainerType().intValue() == 14 &&
			 parentKey != null ) {

			for (int j=0; j < selectedVector.size(); j++) {
				Object obj = (Object)selectedVector.elementAt(j);
				if( obj instanceof RackEnclosureObject ) {
					RackEnclosureObject tmpREObj2 = (RackEnclosureObject)obj;
					Integer tmpContainerKey = tmpREObj2.getContainerKey();
					if( tmpContainerKey != null && parentKey.intValue() == tmpContainerKey.intValue() ) {
						found = true;
						break;
					}
				}
			}
		}

		return found;
	}

	public Vector getWhereConditions() {
			
		int i;
		Vector whereVector = new Vector(10);
		String whereString = null;

		// An enclosure is skipped when its rack is selected, because the rack's deeper clause
		// already matches the devices the enclosure's clause would. Any other container gets a
		// clause unless it is the placeholder rack.
		for( i=0; i < selectedVector.size(); i++ ) {
			whereString = null;
			RackEnclosureObject tmpREObj = (RackEnclosureObject)selectedVector.elementAt(i);

			if( tmpREObj.getContainerType().intValue() == 14 ) {

				if( !isRackSelected( tmpREObj ) ) {
					whereString = buildSQLQuery( tmpREObj, i, true );
			    }
			}
			else if(  tmpREObj.getContainerKey().intValue() != UNKNOWN_RACK_DEVKEY ){
				whereString = buildSQLQuery( tmpREObj, i, true );
			}

			if( whereString != null ) {				
				SQLWhereObject whereObj = new SQLWhereObject(whereString, 0);
				whereVector.addElement(whereObj);
            }
            
		}

		return whereVector;

	}

	public void setSavedObjects(Vector savedObjs) {

		selectedVector = savedObjs;
	}

	public Vector getSavedObjects() {

		return selectedVector;
	}

	private void checkSavedObjects(Vector savedObjs) {
	}


	public void getData() {


		if (!getGottenData()) {

			setGottenData(true);

			// Reuses the cached tree; the queries below run only on the first build or after
			// deserialization.
			if (doOnce != null && doOnce ) {
				DeviceByRackDisplayer treeListDisplayer = (DeviceByRackDisplayer)getHotDialog();
				treeListDisplayer.initializeTree(root, getSavedObjects());
			}

			else {
				// Loads every rack (13) and enclosure (14) device with its key, name, GUID and
				// type.
				String queryString =  "SELECT DISTINCT deviceKey, Name,  GUID, productType FROM devices WHERE productType = 13 or productType = 14";

				DataBaseCommandObject commandObject = new DataBaseCommandObject();
				BrowserResultSet rs = commandObject.executeQuery(queryString);
				stickContainersIntoHash(rs);

				// Pairs each enclosure key with an associated devicekey2, which is used as its
				// rack key. Because of the outer join, enclosures with no association come back
				// with a null rack column.
				queryString = "select distinct 'rack_devkey'=device_associations.devicekey2, 'encl_devkey'=devices.devicekey from device_associations FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1 where devices.devicekey in (select devicekey from devices where producttype = " + new Integer( 14 ).toString() + ")";
				rs = commandObject.executeQuery(queryString);
				stickREAssociationsIntoHash( rs );

				buildRoot();
				checkSavedObjects(getSavedObjects());

				DeviceByRackDisplayer rackDisplayer = (DeviceByRackDisplayer)getHotDialog();
				rackDisplayer.initializeTree(root, getSavedObjects());
				doOnce = new Boolean(true);
			}

		}
	}

	public void stickContainersIntoHash( BrowserResultSet rs ) {

		// Replaces any earlier hash. Names and GUIDs are trimmed, and parent key and name start as
		// null.
		containerHash = new Hashtable();

		while (rs.next()) {

         Integer containerKey = (Integer)rs.getObject( 1 );
			String containerName = ((String) rs.getObject(2)).trim();
         String containerId = ((String) rs.getObject( 3 )).trim();
         Integer containerType = (Integer)rs.getObject( 4 );
			RackEnclosureObject rackEnclosureObject = new RackEnclosureObject( containerKey, containerName, containerId, containerType, null, null );
			DefaultMutableTreeNode containerNode = new DefaultMutableTreeNode( rackEnclosureObject );
			containerHash.put( containerKey, containerNode );
		}
	}

	public void stickREAssociationsIntoHash( BrowserResultSet rs ) {

		while( rs.next() ) {

			Integer rackKey = (Integer)rs.getObject( 1 );
			Integer enclosureKey = (Integer)rs.getObject( 2 );
			// A null rack key leaves the enclosure without a parent. If an enclosure has several
			// rows, the last rack key read wins. The parent name is set only when the rack is
			// among the loaded containers.
			if( rackKey != null ) {
				DefaultMutableTreeNode containerNode = (DefaultMutableTreeNode)containerHash.get( enclosureKey );
				RackEnclosureObject tmpREObj = (RackEnclosureObject)containerNode.getUserObject();
				tmpREObj.setParentKey( rackKey );

				DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)containerHash.get( rackKey );
				if( tmpNode != null ) {
					RackEnclosureObject tmpREObj2 = (RackEnclosureObject)tmpNode.getUserObject();
					if( tmpREObj2 != null ) {
						 tmpREObj.setParentName( tmpREObj2.getContainerName() );
					}
				}
			}

		}

	}
		
	public void buildRoot() {

		DefaultMutableTreeNode unknownRackNode = null;

		root = new DefaultMutableTreeNode("Root");

		// Racks and any non-enclosure types go directly under root. An enclosure goes under its
		// rack's node, and it stays out of the tree if that rack key is not in containerHash.
		// Enclosures with no parent key share one placeholder rack, created the first time it is
		// needed.
		Enumeration keyEnum = containerHash.elements();
		while (keyEnum.hasMoreElements()) {
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)keyEnum.nextElement();
			RackEnclosureObject tmpREObj = (RackEnclosureObject)tmpNode.getUserObject();
			if( tmpREObj.getContainerType().intValue() == 14 ) {
				Integer parentKey = tmpREObj.getParentKey();					
				if( parentKey != null ) {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)containerHash.get( parentKey );
					if( parentNode != null ) {
						parentNode.add( tmpNode );
					}
				} 
				else {
					//create UnknownRackNode
					if( unknownRackNode == null ) {
                      if( rbTranslatedText == null ) {
                         setRBTranslatedText();
                      }
                      // The placeholder has key UNKNOWN_RACK_DEVKEY, GUID "0", type 13 and parent
                      // key 0.
                      RackEnclosureObject rackEnclosureObject = new RackEnclosureObject(new Integer(UNKNOWN_RACK_DEVKEY), rbTranslatedText.getString("UnknownRack"), "0", new Integer(13), new Integer(0),null );
						unknownRackNode = new DefaultMutableTreeNode( rackEnclosureObject );
						root.add( unknownRackNode );
   				}
   				unknownRackNode.add( tmpNode );
				}
			}
			else {
				root.add( tmpNode );
			}
			
		}
		
	}

	public void reset() {

		// Clears the selection by swapping in a new Vector rather than emptying the old one.
		selectedVector = new Vector(10);

	}

    public void eventOccurred(AutomationEvent ae) {
    }

	public Boolean getDoOnce() {
		return doOnce;
	}

}
