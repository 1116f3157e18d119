/*
 * Status-column renderer whose click asks the server to build a device-list URL. openHotLink fills
 * a UrlObject for the row's notice id, registers this object as a sink for the reply event and
 * sends the request. eventOccurred handles the reply, opens the returned URL through the
 * DeviceDetailsViewer, and removes the sink in its finally block. The uo and myDebugLevel fields
 * are shared by both methods: openHotLink sets them, and eventOccurred reads myDebugLevel and
 * replaces uo with the reply. Every click registers the sink again, so it stays registered only
 * until the next reply.
 */
package compaq.ui.View.TableView;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.netsupport.clientside.NetClientSenderThread;

import java.util.Vector;

//-----------------------------------------------------------------------------
//
/**
 * DeviceStatusRenderer.
 */
//-----------------------------------------------------------------------------

public class DeviceStatusRenderer extends StatusRenderer implements
                                                        AutomationListener
{
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // DATA MEMBERS
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    DebugSubsystem myDebugLevel = null;
    /**
     * Holds the request built by openHotLink until eventOccurred overwrites it with the server's
     * reply.
     */
    UrlObject      uo;
    /**
     * Any click in the cell triggers the request, because xPos and cObj are not consulted.
     */
    public void openHotLink(Object data, int xPos, Object cObj)
    {
        Vector row = (Vector) data;
        // Without a view model, the click does nothing.
        if (viewModel != null)
        {
            try
            {
                DetailsViewer detailsViewer = (DetailsViewer) viewModel
                    .getDataModel("compaq.ui.View.TableView.DeviceDetailsViewer");

                // Column 0 must be an Integer, or the cast throws and the error is printed below.
                Integer noticeId = (Integer) row.elementAt(0);

                // Fetched on each click. eventOccurred logs through the same subsystem, so it
                // depends on a prior click.
                myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks"); 

                 uo = new UrlObject();
                // Lets the server build the URL for the home-page context.
                if (detailsViewer.isViaHomePage())
                {
                    //This is used in server-side to construct URL 
                    uo.isViaHomePage = true;
                }
                uo.associatedNoticeId = noticeId;
                uo.linkType = 1;

                // Register a return reply event
                InterconnectEngine.maEngine.addEventSink(this,
                                                         "compaq.BuildDeviceListUrl.reply");

                // Ask the server to build the URL for the device link; the reply
                // is handled in eventOccurred()
                DebugOutput.log(myDebugLevel,
                                15,
                                "DeviceListUrlProcessor: " 
                                        + "Firing event "
                                        + "compaq.BuildDeviceListUrl.request");
                // Sent only after the reply sink has been added, so the reply event has a listener
                // to reach.
                NetAutomationEventRequest rm = new NetAutomationEventRequest(
                                                                             new Object(),
                                                                             "compaq.BuildDeviceListUrl.request",
                                                                             uo);
                NetClientSenderThread.setPreferredWaitTime(75);
                // Blocks for up to 300000 ms (five minutes). The returned event is not used here,
                // because the reply is handled in eventOccurred.
                InterconnectEngine.maEngine.waitForEvent(rm, 5 * 60 * 1000);

            }
            catch (Exception e)
            {
                // Any failure while preparing or sending is printed, and no page opens.
                System.out
                    .println("\tProcessing Device Status page error: " + e);
            }
        }
    }
    /**
     * Handles the BuildDeviceListUrl reply. The event must be a GenericEvent whose data is a
     * UrlObject.
     */
    public final void eventOccurred(AutomationEvent e)

    {
        DebugOutput
            .log(myDebugLevel, 10,
                 "\n\t============================================");
        DebugOutput.log(myDebugLevel, 10,
                        "\tDeviceListUrlProcessor::eventOccurred()");
        DebugOutput
            .log(myDebugLevel, 10,
                 "\t============================================\n");

        try
        {
            GenericEvent ge = (GenericEvent) e;
             // The reply replaces the request object, so later reads see the server's url,
             // displayMode and isViaHomePage.
             uo = (UrlObject) ge.getData();
            
            DebugOutput.log(myDebugLevel, 
                            15,
                            "DeviceListUrlProcessor: " +
                            "EVENT RECEIVED -- " 
                                       + ", Event.toString() = "
                                       + ge.toString());

            // The viewer is looked up again by class name from the same view model.
            DetailsViewer detailsViewer = (DetailsViewer) viewModel
                .getDataModel("compaq.ui.View.TableView.DeviceDetailsViewer");

            // Display mode 2 opens a new window. Otherwise a home-page link opens in the workspace
            // frame, and any other link replaces the current page.
            if (uo.displayMode == 2)
            {
                detailsViewer.openUrl(uo.url, "_blank");
            }
            else
            {
                if (uo.isViaHomePage)
                {
                    detailsViewer.openUrl(uo.url);
                }
                else
                {
                    detailsViewer.openLocalUrl(uo.url);
                }
            }
            // The detailed values are logged only when the debug subsystem passes the level-20
            // check.
            if (myDebugLevel.check(20))
            {
                DebugOutput.log(myDebugLevel, 
                                15, 
                                "URL being launched : "+uo.url);
                DebugOutput.log(myDebugLevel, 
                                15, 
                                "DISPLAY Mode : "+uo.displayMode);
                DebugOutput.log(myDebugLevel,  
                                15, 
                                "IS Via Home Page : "+uo.isViaHomePage);
            }

        }
        catch (Exception exception)
        {
            // Errors are logged at level 5 and printed. The finally block still removes the sink.
            DebugOutput.log(myDebugLevel, 
                            5, 
                            "EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + exception);
            exception.printStackTrace();
        }
        finally
        {
            DebugOutput
                .log(myDebugLevel, 10,
                     "\n\t============================================");
            DebugOutput.log(myDebugLevel, 10,
                            "\tEnd DeviceListUrlProcessor::eventOccurred()");
            DebugOutput
                .log(myDebugLevel, 10,
                     "\t============================================");
            DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: Removing Event Sink");

            // Removed on every outcome, so a reply is handled once per registration and the sink
            // does not accumulate.
            InterconnectEngine.maEngine
                .removeEventSink(
                                 this,
                                 "compaq.BuildDeviceListUrl.reply");

        }

    }

};
