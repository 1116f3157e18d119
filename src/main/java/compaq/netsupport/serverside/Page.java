/*
 * Describes one applet page of the console: the key PageHandler finds it by, and the applet class
 * and size written into the APPLET tag. PageHandler calls choose first, which may hand the request
 * to another page, then calls addParams on the page it got back. A non-null text from addParams is
 * shown instead of the applet.
 */
package compaq.netsupport.serverside;

import compaq.Security.UserSession;

import java.util.Hashtable;

/**
 *  <b>Page</b> is one page of the console that starts an applet: it names the applet and
 *  computes its parameters, as the server page that showed it did.
 */
public abstract class Page
{
    /**
     * The key in PageHandler.pages and the title of the HTML; a key may carry a ?PageName= part.
     */
    String name;
    String code;
    int width;
    int height;

    /**
     * @param name the page's path under /ui/
     * @param code the applet's class
     */
    public Page(String name, String code, int width, int height)
    {
        this.name = name;
        this.code = code;
        this.width = width;
        this.height = height;
    }

    /**
     * Puts the applet's own parameters in params.
     * @param query the page URL's parameters
     * @return null, or a text to show instead of the applet
     */
    public abstract String addParams(Hashtable query, UserSession session, Hashtable params);

    /**
     * @param query the page URL's parameters
     * @return the page that shows what the URL asks for: this one, or another in its place
     */
    public Page choose(Hashtable query)
    {
        return this;
    }
}
