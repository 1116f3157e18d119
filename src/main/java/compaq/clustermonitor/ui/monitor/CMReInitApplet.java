/*
 * Tells the browser, about one second after initialize is called, to show the cluster monitor page
 * in the frame named workspace, building the address from the applet's code base and its
 * clusterName and nodeName parameters. The lifecycle methods only pass through to WbemApplet.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;

//This applet, once loaded in a browser, reloads the cluster monitor page in the "workspace" frame
public class CMReInitApplet extends WbemApplet {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");

    public void init() {
        super.init();
    }

    public void start() {
        super.start();
    } // end start

    public void stop() {
        super.stop();
    } // end stop

    // called to deallocate resources prior to the applet
    // being updated.
    public void destroy() {
        super.destroy();
    } // end destroy

    public void initialize() {
        try {
            //wait one second before reloading the page
            Thread.sleep(1000);
        } catch(InterruptedException ie) {
            // An interrupted wait is only reported; the page is still reloaded.
            System.out.println("Thread killed in cmReInitApplet");
        }

        AppletContext ac = getAppletContext();
        URL base = getCodeBase();
        String protocol = base.getProtocol();
        String host = base.getHost();

        int port = base.getPort();
        String cName = getParameter("clusterName");
        String nName = getParameter("nodeName");
        // The literal text null in a parameter means the parameter is absent.
        if(cName.equals("null")) { cName = null; }
        if(nName.equals("null")) { nName = null; }

        // getPort returns -1 when the code base names no port, so the host stays bare.
        if (port >= 0)
            host += ":" + port;

        String urlString= new String(protocol + "://" + host + "/ui/clusterm"
                                     + (cName != null ? ("?clusterName="+cName): "")
                                     + ((cName != null && nName != null)?("&nodeName=" +
                                                                     nName) :""));
        try {
            URL url = new java.net.URL(urlString);
            ac.showDocument(url, "workspace");
        } catch (java.net.MalformedURLException mue) {
            // A bad address is logged at level 4 and no page is shown.
            DebugOutput.log(deviceDebug, 4,
                            " RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer.");
        }
    }
}
