/*
 * Holds a filter criterion that selects events by cleared status, kept as a list of the labels the
 * user picked. getData builds a tree holding the three status labels in the current language and
 * passes it to the dialog along with the saved selection. labelId maps a label saved in English or
 * Japanese back to its message id. toString and getWhereConditions then use that id, so they work
 * whichever language the label was saved in.
 */
package compaq.ui.FilterDisplayer.criteria.EventByClearedStatus;

import compaq.OperationalGroup.NoticeState;
import compaq.ui.FilterDisplayer.ListCriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer;
import compaq.ui.baseapplet.WbemApplet;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class EventByClearedStatusCriteriaDataObject	extends ListCriteriaDataObject {

   /**
    * Holds label strings, not ids; setSavedObjects swaps in the caller's Vector itself.
    */
   Vector userSelectionVector = new Vector(2);
	transient DefaultMutableTreeNode root;
	/**
	 * Transient, so after deserialization it is null, and getData's null check then rebuilds the
	 * transient root.
	 */
	transient Boolean doOnce = new Boolean( false );
	String language;

   public EventByClearedStatusCriteriaDataObject() {

	   language = "en";
   }

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	public String toString() {
		return toString("en");
	}

	public String toString(String language) {
		String toStringText = "";

		for(int i = 0;i < userSelectionVector.size();i++) {
			String tmpStr = (String)userSelectionVector.elementAt(i);

			if(i > 0) {
				toStringText += ", ";
			}

			// a label saved in either language is shown in this one
			int id = labelId( tmpStr );
			toStringText += id < 0 ? tmpStr : msgEventByClearedStatus.getString( id, language );
		}

		return toStringText;
	}

	public boolean isEmpty() {

		return userSelectionVector.isEmpty();
	}

	/**
	 * Adds no tables or columns, because the conditions only compare notices.State.
	 */
	public Vector getFromTables() {
		Vector tempV=new Vector(1);

		return tempV;
	}

	public Vector getSelectedColumnNames() {
		Vector tempV=new Vector(1);

		return tempV;
	}

	public Vector getWhereConditions() {
		Vector whereVector = new Vector(10);
		String whereString = "";

		SQLWhereObject whereObj = null;
		language = WbemApplet.getLanguage();

		// Each recognised label adds its own where objects. NOT_CLEARED adds two, one for ACTIVE
		// and one for DISCOVERED, while unrecognised labels add nothing.
		for ( int i = 0; i < userSelectionVector.size(); i++ ) {

			String tempStr = (String)userSelectionVector.elementAt( i );

			// the label may have been saved in either language
			int id = labelId( tempStr );
			if( id == msgEventByClearedStatus.CLEARED ) {

				whereString = "notices.State = " + new Integer( NoticeState.COMPLETED.ord ).toString();
				whereObj = new SQLWhereObject( whereString, 0 );
				whereVector.addElement( whereObj );
			} else if( id == msgEventByClearedStatus.NOT_CLEARED ) {

				whereString = "notices.State = " + new Integer( NoticeState.ACTIVE.ord ).toString();
				whereObj = new SQLWhereObject( whereString, 0 );
				whereVector.addElement( whereObj );

				whereString = "notices.State = " + new Integer( NoticeState.DISCOVERED.ord ).toString();
				whereObj = new SQLWhereObject( whereString, 0 );
				whereVector.addElement( whereObj );
			} else if ( id == msgEventByClearedStatus.IN_PROGRESS ) {

				whereString = "notices.State = " + new Integer( NoticeState.INPROGRESS.ord ).toString();
				whereObj = new SQLWhereObject( whereString, 0 );
				whereVector.addElement( whereObj );
			}
		}
		return whereVector;
   }

	/** @return the message id of a label in English or Japanese, or -1 */
	static int labelId( String label ) {
		// Relies on the ids from CLEARED to IN_PROGRESS being consecutive integers, and returns
		// the first id whose English or Japanese text equals the label.
		for ( int id = msgEventByClearedStatus.CLEARED; id <= msgEventByClearedStatus.IN_PROGRESS; id++ ) {
			if ( label.equals( msgEventByClearedStatus.getString( id, "en" ) )
				 || label.equals( msgEventByClearedStatus.getString( id, "ja" ) ) ) {
				return id;
			}
		}
		return -1;
	}

	public void setSavedObjects( Vector savedObjs ) {
		userSelectionVector = savedObjs;
	}

	public Vector getSavedObjects() {
		return userSelectionVector;
	 }

	public void getData() {

		language = WbemApplet.getLanguage();
		setGottenData( true );

		// Builds the tree only once per object. Later calls reuse the same root, so its labels
		// stay in the language of the first call.
		if (null == doOnce || false == doOnce.booleanValue()) {
			/** make the root **/
			root = new DefaultMutableTreeNode( "root" );

			/** hang its children on **/
			DefaultMutableTreeNode tempNode = null;

			// Children take message ids 0, 1 and 2 in that order, matching the range labelId
			// searches.
			tempNode = new DefaultMutableTreeNode( msgEventByClearedStatus.getString( 0, language ) );
			root.add( tempNode );
			tempNode = new DefaultMutableTreeNode( msgEventByClearedStatus.getString( 1, language ) );
			root.add( tempNode );
			tempNode = new DefaultMutableTreeNode( msgEventByClearedStatus.getString( 2, language ) );
			root.add( tempNode );
		}

		DeviceByNameDisplayer treeListDisplayer;

		// A DeviceByNameDisplayer dialog must already be set before getData is called, since it is
		// used here without a null check.
		treeListDisplayer = (DeviceByNameDisplayer) getHotDialog();

		// Fill dialog with nodes.
	  	treeListDisplayer.initializeTree( root,getSavedObjects());
		doOnce = new Boolean( true );
	}
	public void reset() {
		userSelectionVector = new Vector( 2 );
	}

	public Boolean getDoOnce() {
		return doOnce;
	}
}
