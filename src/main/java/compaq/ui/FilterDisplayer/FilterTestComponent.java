/*
 * Panel that requests a filter's data, builds the filter wizard from the reply, and reports save
 * results. start registers the save-response sink, resolves both message ids, finds the enclosing
 * Frame, and blocks for the data reply, which it passes to eventOccurred itself. A reply naming
 * another current editor prompts the user to leave or continue with saving disabled. stop removes
 * the sink and, only when no other editor was named, announces that this editor is done.
 */
package compaq.ui.FilterDisplayer;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientListener;
import compaq.ui.MessageDialog.MessageDialog;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FilterTestComponent
	extends JPanel
	implements NetClientListener
	{
	DebugSubsystem wapDebugLevel = null;
	WbemApplet app;
	String viewId;
	int statusResponseId;
	int saveResponseId;
	MessageDialog warningPanel;
	Frame f;
	String category;
	String publicId;
	String viewType;
	FilterWizardUI1 queryWizardPanel;
	boolean	saveAs = false;
	String curEditor = null;


	public FilterTestComponent(WbemApplet app, String viewId, String category, String publicId, String viewType )
		{
		this.app = app;
		this.viewId = viewId;
		this.category = category;
		this.publicId = publicId;
		this.viewType = viewType;
		wapDebugLevel = DebugOutput.getDebugSubsystem( "QueryCategoryDialog" );
		if( wapDebugLevel.check( 25 ) )
			{
			System.out.println( "\tFilterTestComponent constructor" );
			System.out.println( "\tviewId = " + viewId );
			System.out.println( "\tcategory = " + category );
			System.out.println( "\tpublicId = " + publicId );
			System.out.println( "\tviewType = " + viewType );
			}
		}

	public FilterWizardUI1 getQueryWizardPanel()
		{
		return queryWizardPanel;
		}

	public void destroy()
		{
		app = null;
		viewId = null;
		category = null;
		publicId = null;
		viewType = null;
		if (queryWizardPanel != null)
			{
			queryWizardPanel.destroy();
			}
		queryWizardPanel = null;
		}
		
	public void start()
		{
		// set events
		setEvents();

		// Both ids must be resolved before eventOccurred compares them; until start runs, both are
		// 0.
		statusResponseId = Message.getMessageId("compaq.Filter.FilterDataResponse");
		saveResponseId = Message.getMessageId("compaq.Filter.FilterSaveResponse");
		
		RequestDataObject rDO = new RequestDataObject( viewId, publicId, viewType );

		Component c = app.getParent();
		// Walks up the parents to the nearest Frame, which the wizard dialogs use. The applet must
		// sit inside a Frame, otherwise the walk reaches null and fails.
		while (!(c instanceof Frame))
			c = c.getParent();
		f = (Frame)c;

	  	NetAutomationEventRequest rm = new NetAutomationEventRequest( this, "compaq.Filter.FilterDataRequest", rDO );
		setLayout(new BorderLayout());
		// Waits synchronously for up to 100000 ms. A timeout returns null and no wizard is built.
		// The data response is handled here, not through the sink, which is registered only for
		// save responses.
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent( rm, 100000 );  // 100sec
		if( reply != null && reply.getEventId( ) == statusResponseId )
		   	eventOccurred( reply );
		}

	public void stop()
		{
		// remove events
		InterconnectEngine.maEngine.removeEventSink( this, "compaq.Filter.FilterSaveResponse" );
		if( curEditor == null )
			{
			NetAutomationEventRequest rm = new NetAutomationEventRequest( this, "compaq.ViewEditorDone", viewId );
		   	InterconnectEngine.maEngine.fireEvent( rm );
			System.out.println( "\tFired off taskEditorDone event" );
			curEditor = null;
			}
		}

	public void setEvents()
		{
		// register events
		InterconnectEngine.maEngine.addEventSink( this, "compaq.Filter.FilterSaveResponse" );
		}

	public void eventOccurred( AutomationEvent ae )
		{
		if(ae.getEventId() == statusResponseId)
			{
			this.removeAll();

			NetAutomationEvent event = (NetAutomationEvent) ae;
			Vector data = (Vector) event.getParameterSet( );
			// Element 0 is the filter's tree model; its root user object is the query name shown
			// in the prompt.
			DefaultTreeModel tModel = (DefaultTreeModel)data.elementAt(0);

			queryWizardPanel= new FilterWizardUI1( f, app, tModel, viewId, category, publicId, viewType );
			add( queryWizardPanel , BorderLayout.CENTER  );
			this.invalidate();
			this.validate();
			queryWizardPanel.validateAll();
			app.getContentPane().invalidate();
			app.getContentPane().validate();
			app.getContentPane().repaint();			

			// A second element is the name of an editor already working on this filter. Storing it
			// also makes stop skip the done event.
			if( data.size() > 1 )
				{
				curEditor = (String)data.elementAt(1);

				DefaultMutableTreeNode root = (DefaultMutableTreeNode)tModel.getRoot();
				String queryName = (String)root.getUserObject();
		        int response = JOptionPane.showConfirmDialog(
				    			this,
								"'" + queryName + msgFilterDisplayer.getString(31,WbemApplet.getLanguage()) +
								curEditor + msgFilterDisplayer.getString(32,WbemApplet.getLanguage()),
								msgFilterDisplayer.getString(36,WbemApplet.getLanguage()),
						        JOptionPane.OK_CANCEL_OPTION,
       			 				JOptionPane.WARNING_MESSAGE);
				// Only Cancel returns to the previous page. OK or closing the dialog keeps the
				// wizard open with saving disabled.
				if( response == JOptionPane.CANCEL_OPTION )
					{
					((FilterTestApplet)app).reloadPreviousPage();
					}
				else
					{
					queryWizardPanel.SetDisableSaveButton();
					}
				}
			}
		else if(ae.getEventId( ) == saveResponseId )
			{
			if( queryWizardPanel != null )
				queryWizardPanel.removeSaveMessage();
			NetAutomationEvent event = (NetAutomationEvent) ae;
			SaveMessageDataObject dO = (SaveMessageDataObject) event.getParameterSet( );
			String saveStatus = dO.getStatus( );
			// Success is matched case-insensitively against "saved_OK". For any other status, the
			// data model's element 0 is the dialog title and element 1 the message.
			if( saveStatus.equalsIgnoreCase( "saved_OK" ) )
				{
				queryWizardPanel.setSaveStatus( true );
				}
			else
				{
				Vector messages = dO.getDataModel();
				JOptionPane.showMessageDialog(
  			                this,
				                (String)messages.elementAt(1),
				                (String)messages.elementAt(0),
				                JOptionPane.ERROR_MESSAGE);
				if( queryWizardPanel != null )
					queryWizardPanel.setSaveStatus( false );
				else
					{
					((FilterTestApplet)app).reloadPreviousPage();
					}
				// An invalid category also disables the save button after the error is shown.
				if( saveStatus.equalsIgnoreCase( "invalidCategoryError" ) && queryWizardPanel != null )
					{
					queryWizardPanel.saveButton.setEnabled(false);
					}
				}
			}
		}
	}
