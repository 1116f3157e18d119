/*
 * Shows the MSCS property panel and exchanges property requests with the property server over
 * InterconnectEngine events. initialize builds the panel, registers this sheet as the sink for the
 * response topic, fires a load request and starts a TimerThread. eventOccurred handles every
 * reply: apply replies report the save result, other replies fill the polling panel. startSave
 * fires a save request and starts a new timer. checkTimeout shows a timeout dialog for each
 * request whose waiting flag no reply has cleared. stop removes the sink and start adds it back.
 */
package compaq.clustermonitor.ui.properties.mscs;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.clustermonitor.cmx.properties.CmxPropertyRequest;
import compaq.clustermonitor.ui.configuration.ConfigDialogs;
import compaq.clustermonitor.ui.properties.CmxPropertySheet;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;
import compaq.clustermonitor.ui.properties.TimerThread;
import compaq.ui.baseapplet.WbemApplet;

import java.util.GregorianCalendar;

//-----------------------------------------------------------------------
/**
 *  <p><code>Mscs</code> property sheet
 *
 */
public class MscsCmxPropertySheet extends CmxPropertySheet
{
	public static DebugSubsystem
		deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

	/**
	 * Suffix of both the request topic and the response topic, so changing it changes the topics
	 * for both sending and listening.
	 */
	public static final String
		cmxName = "MSCS";

	/**
	 * Sent as the payload of each save request in startSave.
	 */
	PropertyData
		currentProperties ;
	int
		initCounter = 0 ;
	/**
	 * Set just before the load request is fired; cleared by any reply or by checkTimeout after its
	 * dialog.
	 */
	boolean
		isWaitingForLoadReply = false ;
	/**
	 * Set just before the save request is fired; cleared by any reply or by checkTimeout after its
	 * dialog.
	 */
	boolean
		isWaitingForSaveReply = false ;

	/**
	 * A new TimerThread is created and started for each load and each save, replacing the previous
	 * reference.
	 */
	TimerThread
		timer ;

	/**
	 * Null until initialize runs, which start relies on; eventOccurred and startSave dereference
	 * it, so initialize must come first.
	 */
	MscsCmxPropertyPanel
		frame ;

	//===================================================================
	/**
	 *  <p>Initialization
	 */
	public void init()
	{
		super.init();
	}
	//===================================================================
	/**
	 *  <p>Just before displays
	 */
	public void start()
	{
		super.start();
		// stop() removed the reply sink; a page shown again takes it back.
		if ( frame != null )
			setEvents() ;
	}

	public void stop()
	{
		// The topic must match the one in setEvents exactly, or the sink stays registered.
		InterconnectEngine.maEngine.removeEventSink( this, "compaq.clustermonitor.cmx.properties.resp." + cmxName ) ;
		DebugOutput.log( deviceDebug, 10, "MscsCmxPropertySheet.stop : removed the event sink" ) ;
		super.stop();
	}
	//===================================================================
	/**
	 *  <p>Cleanup
	 */
	public void destroy()
	{
		super.destroy();

	}

	/**
	 *  <p>Builds the panel and requests the current properties from the property server
	 */
	public void initialize()
	{
		frame = new MscsCmxPropertyPanel( this ) ;
		// Polling entry stays read-only until a reply with polling data arrives.
		frame.pollingPropertyPanel1.setEditEntry(false) ;
		getContentPane().add( frame ) ;
		frame.validate();

		// Code 2 asks for a load, while startSave sends code 1; eventOccurred tells the replies
		// apart with isApplyResponse.
		CmxPropertyRequest
			req = new CmxPropertyRequest( 2, true, "All", "All", "All", "All", new GregorianCalendar() ) ;
		// The sink is added before the request is fired, so an immediate reply is not missed.
		setEvents() ;
		NetAutomationEventRequest
			naer = new NetAutomationEventRequest( this, "compaq.clustermonitor.cmx.properties." + cmxName, req ) ;
		// Set before firing, so a reply that arrives at once clears it. If no reply clears it,
		// checkTimeout shows the load timeout dialog.
		isWaitingForLoadReply = true ;
		InterconnectEngine.maEngine.fireEvent( naer ) ;
		timer = new TimerThread( this ) ;
		timer.start() ;
		DebugOutput.log( deviceDebug, 10, "MscsCmxPropertySheet.initialize : Fired event to property server" ) ;
	}

	public void eventOccurred( AutomationEvent e)
	{
	    DebugOutput.log( deviceDebug, 0,"MscsCmxPropertySheet.eventOccurred :  WOW**** reply from property server !!");
	    // Any reply clears both flags, so a save reply also stops a pending load timeout.
	    isWaitingForSaveReply = false ; // reset the flag
	    isWaitingForLoadReply = false ; // reset the flag


		// The casts assume each reply is a NetAutomationEvent carrying a CmxPropertyRequest;
		// anything else throws ClassCastException.
		NetAutomationEvent
			event = (NetAutomationEvent) e ;
		CmxPropertyRequest
			properties = (CmxPropertyRequest )event.getParameterSet() ;
		if ( properties.isApplyResponse() )
		{
			// Save status 2 shows the failure dialog; any other status records the reply date as
			// the last saved time.
			if ( properties.getSaveStatus() == 2 )
			{
					ConfigDialogs.saveFailureWarningDialog( "clcxDBproblemTitle", WbemApplet.getLanguage() ) ;
			}
			else
			{
				frame.taskBarPanel1.setLastSavedTime( properties.getXeDate() ) ;
			}
		}
		else
		{
			DebugOutput.log( deviceDebug, 5, "MscsCmxPropertySheet.eventOccourred :  Returned properties : \n" + properties ) ;
			if ( properties.isPollingSet() )
			{
				PollingData
					pData = properties.getPollingData() ;
				frame.pollingPropertyPanel1.setPollingValues( pData ) ;
				// Editing is enabled only once loaded values are in place; Apply is disabled
				// because the panel now matches the server.
				frame.pollingPropertyPanel1.setEditEntry(true) ;
				frame.taskBarPanel1.setLastSavedTime( properties.getXeDate()) ;
				frame.taskBarPanel1.setEnableApplyButton(false);
				
			}
			else
			{
				DebugOutput.log( deviceDebug, 0, "MscsCmxPropertySheet.eventOccurred :  polling not set : **ERROR**" ) ;
			}
		}
	}

	public void setEvents()
	{
		InterconnectEngine.maEngine.addEventSink( this, "compaq.clustermonitor.cmx.properties.resp." + cmxName ) ;
		DebugOutput.log( deviceDebug, 10, "MscsCmxPropertySheet.setEvents : Added the event sink" ) ;
	}

	//===================================================================
	/**
	 *  <p>Fires the event to server to start saving
	 */

	public void startSave()
	{
		GregorianCalendar
			currentDate = new GregorianCalendar() ;
		CmxPropertyRequest
			req = new CmxPropertyRequest( 1, true, "All", "All", "All", "All", currentDate ) ;
		req.setPropertyData( currentProperties ) ;
		NetAutomationEventRequest
			naer = new NetAutomationEventRequest( this, "compaq.clustermonitor.cmx.properties." + cmxName, req ) ;
		isWaitingForSaveReply = true ;
		InterconnectEngine.maEngine.fireEvent( naer ) ;
		timer = new TimerThread( this ) ;
		timer.start() ;
		// Apply stays disabled while the save is pending.
		frame.taskBarPanel1.setEnableApplyButton( false ) ;
		DebugOutput.log( deviceDebug, 10, "MscsCmxPropertySheet.startSave :  Fired saving event to property server" ) ;
	}

	public void checkTimeout()
	{
		// Each flag is cleared before its dialog, so one timeout gives one dialog; if both
		// requests are pending, both dialogs appear.
		if ( isWaitingForSaveReply )
		{
			isWaitingForSaveReply = false ;
			ConfigDialogs.timeoutOnSaveDialog( "clcxDBproblemTitle", WbemApplet.getLanguage() ) ;
		}
		if ( isWaitingForLoadReply )
		{
			isWaitingForLoadReply = false ;
			ConfigDialogs.timeoutOnLoadDialog( "clcxDBproblemTitle", WbemApplet.getLanguage() ) ;
		}
	}

}
