/*
 * Base applet that links each console applet to the server connection and to state shared by the
 * whole JVM. init() records the applet as current, works out mapleHost from the code base, sets up
 * the colour scheme, resource cache and clock difference, puts a loading label over the applet and
 * connects with the page's session parameters. start() runs the subclass's initialize() once on a
 * daemon thread and then removes the label. destroy() counts applets down and shuts the shared
 * services when the last one goes. The static helpers open server pages through the current
 * applet, store user properties, and disable or restore whole component trees.
 */
package compaq.ui.baseapplet;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.EnvironmentContext;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.CacheLoader;
import compaq.Utility.cache.ItemCacher;
import compaq.api.ApiUtility;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.Utility.BrowserMapleTimeDifference;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 *  <b>WbemApplet</b> is the base of the console's applets.
 *  <p>init() shows the loading text over the applet and connects to the server with the page's
 *  parameters SessionId, URLsend and URLreceive. The first start() then calls the subclass's
 *  initialize() on a thread of its own, and hides the loading text afterwards when the
 *  subclass says its UI is ready (or the subclass calls hideLoadingPage itself). When the server
 *  can't be reached, or is lost later, the text says so instead.
 *  <p>The static members serve the applets of one browser JVM together.
 */
public abstract class WbemApplet extends JApplet
{
    static DebugSubsystem appletDebug = DebugOutput.getDebugSubsystem("WbemApplet");

    /** the server, as protocol://host[:port], with no trailing slash */
    public static String mapleHost;

    /**
     * Starts as "en" and is replaced by the LANG parameter of whichever applet's init() finds one,
     * for all applets.
     */
    static String language = "en";
    /** the applet that was started last: the one static navigation goes through */
    static WbemApplet current;
    /**
     * Counts the applets whose init() has run and whose destroy() has not, so the shared
     * connection is closed only when it reaches zero.
     */
    static int liveApplets = 0;
    /** cache name to ItemCacher */
    static Hashtable caches = new Hashtable();

    /**
     * The label is set as the glass pane, so it is drawn over everything else while visible.
     */
    JLabel loadingText;
    boolean connected;
    /**
     * Stops a second start() of the same applet from running initialize() again.
     */
    boolean initializeCalled;

    public static String getLanguage()
    {
        return language;
    }

    /** @return the item of a cache; the only cache is "ResourceClassCache", keyed "name_lang" */
    public static Object getCachedItem(String cacheName, String key)
    {
        return getCache(cacheName).getItem(key);
    }

    /**
     * Synchronized so two applets asking for a cache that does not exist yet end up with the same
     * ItemCacher.
     */
    static synchronized ItemCacher getCache(String cacheName)
    {
        ItemCacher ic = (ItemCacher)caches.get(cacheName);
        if (ic == null)
        {
            ic = new ItemCacher(cacheName, new CacheLoader() {
                public Object loadItem(Object key)
                {
                    String k = (String)key;
                    int i = k.lastIndexOf('_');
                    // The key is split at its last underscore, so "Foo_Bar_en" loads bundle
                    // "Foo_Bar" for language "en".
                    return ApiUtility.getResourceClassBundle(k.substring(0, i), k.substring(i + 1));
                }
            }, new CacheAll());
            caches.put(cacheName, ic);
        }
        return ic;
    }

    /**
     * Stores a preference of the user on the server; pages give it back as a parameter.
     * @param save not used: every property is stored at once
     */
    public static void setUserProperty(String name, String value, boolean save)
    {
        // The data Vector must keep the order name, then value, which is the order the request
        // expects.
        Vector v = new Vector(2);
        v.addElement(name);
        v.addElement(value);
        // The request has no meaningful source, so a new Object stands in as the event's source.
        InterconnectEngine.maEngine.fireEvent(
            new NetAutomationEventRequest(new Object(), USER_PROPERTY_REQUEST, v));
    }

    /** the request setUserProperty sends, data Vector [String name, String value] */
    public static final String USER_PROPERTY_REQUEST = "compaq.UserPropertyRequest";

    /**
     * Shows a page of the server in a named frame.
     * @param url a path on the server, with or without the leading slash
     */
    public static boolean openUrl(String url, String target)
    {
        try
        {
            // Goes through the applet started last, so it works from static code; with no current
            // applet, the exception is caught below, logged and reported as false.
            current.getAppletContext().showDocument(
                new URL(mapleHost + (url.startsWith("/") ? "" : "/") + url), target);
            return true;
        }
        catch (Exception e)
        {
            DebugOutput.log(appletDebug, 1, "openUrl " + url + ": " + e);
            return false;
        }
    }

    /**
     * Walks the whole tree, setting enabled on every component and on everything inside it.
     */
    public static void setAllEnabled(boolean on, Container c)
    {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            comps[i].setEnabled(on);
            if (comps[i] instanceof Container)
                setAllEnabled(on, (Container)comps[i]);
        }
    }

    /** @return the enabled state of every component below c, in the order restoreAll needs */
    public static Vector saveAndDisableAll(Container c)
    {
        Vector states = new Vector();
        saveAndDisable(c, states);
        return states;
    }

    static void saveAndDisable(Container c, Vector states)
    {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++)
        {
            // Records each state before disabling and before going down into children, a
            // depth-first order that restore follows exactly.
            states.addElement(new Boolean(comps[i].isEnabled()));
            comps[i].setEnabled(false);
            if (comps[i] instanceof Container)
                saveAndDisable((Container)comps[i], states);
        }
    }

    public static void restoreAll(Container c, Vector states)
    {
        restore(c, states, 0);
    }

    static int restore(Container c, Vector states, int next)
    {
        Component[] comps = c.getComponents();
        // Uses states in the same order saveAndDisable recorded them, and stops when they run out.
        // The tree must have the same shape as when it was saved, or states land on the wrong
        // components.
        for (int i = 0; i < comps.length && next < states.size(); i++)
        {
            comps[i].setEnabled(((Boolean)states.elementAt(next++)).booleanValue());
            if (comps[i] instanceof Container)
                next = restore((Container)comps[i], states, next);
        }
        return next;
    }

    public void init()
    {
        // current and liveApplets are shared with other applets in the same JVM, so they change
        // under the class lock.
        synchronized (WbemApplet.class)
        {
            current = this;
            liveApplets++;
        }
        String lang = getParameter("LANG");
        if (lang != null)
            language = lang;
        URL base = getCodeBase();
        mapleHost = base.getProtocol() + "://" + base.getHost()
            + (base.getPort() >= 0 ? ":" + base.getPort() : "");
        ColorScheme.initialize(base, "c1");
        // The resource cache is published so that code without a reference to the applet can find
        // it.
        EnvironmentContext.setContextInfo("appletItemCacher", getCache("ResourceClassCache"));
        String serverTime = getParameter("ServerTime");
        if (serverTime != null)
            EnvironmentContext.setContextInfo("timedifference", new BrowserMapleTimeDifference(
                Long.parseLong(serverTime) - System.currentTimeMillis()));

        loadingText = new JLabel(msgBaseApplet.getString(msgBaseApplet.WBEMAPPLET_LOADING, language),
                                 SwingConstants.CENTER);
        loadingText.setFont(new Font("Dialog", Font.BOLD, 14));
        loadingText.setOpaque(true);
        loadingText.setBackground(Color.white);
        setGlassPane(loadingText);
        loadingText.setVisible(true);
        // The wait cursor stays until setDoneWaiting, called after initialize() or when a message
        // is shown.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        String session = getParameter("SessionId");
        // With no SessionId no connection is attempted and connected stays false. The Runnable is
        // given to the connection, and when it runs it changes the label to the "lost" text.
        connected = session != null && NetClientSenderThread.connect(mapleHost, Integer.parseInt(session),
            getParameter("URLsend"), getParameter("URLreceive"), new Runnable() {
                public void run()
                {
                    showMessage(msgBaseApplet.WBEMAPPLET_LOST);
                }
            });
        if (!connected)
            showMessage(msgBaseApplet.WBEMAPPLET_ERROR);
    }

    public void start()
    {
        // Each start() makes this applet current, so openUrl goes through the applet that was
        // started last.
        synchronized (WbemApplet.class)
        {
            current = this;
        }
        // Without a connection the error text stays up, and initialize() is never called.
        if (!connected || initializeCalled)
            return;
        initializeCalled = true;
        // initialize() runs off the calling thread, so start() returns at once while the subclass
        // loads.
        Thread t = new Thread("WbemApplet.initialize " + getClass().getName()) {
            public void run()
            {
                initialize();
                // A subclass returning false must call hideLoadingPage and setDoneWaiting itself
                // once its UI is ready.
                if (uiReadyForDisplay())
                {
                    hideLoadingPage();
                    setDoneWaiting();
                }
            }
        };
        // A daemon thread does not keep the JVM running if initialize() is still at work.
        t.setDaemon(true);
        t.start();
    }

    public void stop()
    {
    }

    public void destroy()
    {
        synchronized (WbemApplet.class)
        {
            if (current == this)
                current = null;
            // Only the last applet to go shuts the colour scheme and the shared connection, which
            // all applets use.
            if (--liveApplets == 0)
            {
                ColorScheme.destroy();
                NetClientSenderThread.disconnect();
            }
        }
    }

    /** shows one of msgBaseApplet's texts over the applet */
    void showMessage(int id)
    {
        // The label is shown again even after it was hidden, so a connection lost later covers the
        // working UI.
        loadingText.setText(msgBaseApplet.getString(id, language));
        loadingText.setVisible(true);
        setDoneWaiting();
    }

    /** called after init() and the first start(), once the server is connected */
    public abstract void initialize();

    /** @return whether the loading text goes once initialize() returns */
    public boolean uiReadyForDisplay()
    {
        return true;
    }

    public void hideLoadingPage()
    {
        loadingText.setVisible(false);
    }

    public void setDoneWaiting()
    {
        setCursor(Cursor.getDefaultCursor());
    }

    /** goes back to the page before this one in this applet's frame */
    public void finishReturn()
    {
        finishReturn(1, "_self");
    }

    /** goes back count pages in the named frame */
    public void finishReturn(int count, String target)
    {
        try
        {
            // The browser runs a javascript: URL in the target frame; history.go with a negative
            // count steps back that many pages.
            getAppletContext().showDocument(new URL("javascript:history.go(-" + count + ")"), target);
        }
        catch (java.net.MalformedURLException mue)
        {
            DebugOutput.log(appletDebug, 1, "finishReturn: " + mue);
        }
    }
}
