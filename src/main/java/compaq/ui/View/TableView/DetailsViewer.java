/*
 * Abstract base that opens detail pages in the browser through the applet's AppletContext.
 * Subclasses build a relative page path in openDetails and pass it to one of the open methods.
 * Those methods prefix WbemApplet.mapleHost and ask the context to show the page in a named target
 * frame. setAppletContext must be called before any open method. Without it the null context
 * throws, the exception is caught, and nothing opens. Subclass constructors set bViaHomePage.
 */
package compaq.ui.View.TableView;

import compaq.ui.baseapplet.WbemApplet;

import java.applet.AppletContext;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

public abstract class DetailsViewer implements Serializable
{
    AppletContext  appletContext;
    /**
     * Set only by subclass constructors. Read back through isViaHomePage to choose how links open.
     */
    protected boolean bViaHomePage = false;

    public void setAppletContext(AppletContext ac)
    {
        appletContext = ac;
    }

    public abstract void openDetails(Vector row);

    /**
     * Joins the host and path with a single "/" and shows the page in the frame named "workspace".
     * A malformed URL or an unset context is caught and nothing happens.
     */
    public void openUrl(String urlString)
    {
        try
        {
            URL url = new URL(WbemApplet.mapleHost + "/" + urlString);
            appletContext.showDocument(url, "workspace");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Same join as openUrl(String), but the target "_self" replaces the page that holds the
     * applet.
     */
    public void openLocalUrl(String urlString)
    {
        try
        {
            URL url = new URL(WbemApplet.mapleHost + "/" + urlString);
            appletContext.showDocument(url, "_self");
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Resolves a path against the host and shows it in the target frame named by mode.
     */
    public void openUrl(String urlString, String mode)
    {
        try
        {
            URL url = null;
            String u = "";
            if (urlString != null)
                u = urlString.trim();

            if (u.toLowerCase().startsWith("http"))
            {
                // Absolute addresses use the untrimmed urlString, while relative ones use the
                // trimmed copy.
                url = new URL(urlString);
            }
            else
            {
                String xeUrl = "";
                if (u.startsWith("/"))
                    xeUrl = WbemApplet.mapleHost + u;
                else
                    xeUrl = WbemApplet.mapleHost + "/" + u;
                url = new URL(xeUrl);
            }
            appletContext.showDocument(url, mode);
        }
        catch (Exception e)
        {
        }
    }

    public boolean isViaHomePage()
    {
        return (bViaHomePage);
    }
}
