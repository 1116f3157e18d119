/*
 * Lets tests act as a small browser. One server is started lazily and shared; each instance
 * downloads a page from it and pulls the applet class and PARAM values out of the HTML. The
 * instance then serves as both stub and context for the applet it creates. Navigation requests are
 * only recorded in shown, which waitShown polls so a test can wait for the applet to leave the
 * page.
 */
package compaq.netsupport.serverside;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test side of a page: starts the server on a free port with an in-memory database, fetches a
 * page, and runs its applet with a stub that records the pages the applet asks to show.
 */
public class TestBrowser implements AppletStub, AppletContext
{
    /**
     * Shared by every test class in the JVM; once set, later start() calls reuse it, so all tests
     * use one server and one database.
     */
    public static ServerStart server;
    /**
     * Gives each new server a distinct in-memory database name; it only changes inside
     * synchronized start().
     */
    static int databases = 0;

    public URL page;
    public String code;
    /**
     * PARAM name to value; other test code also stores objects here under keys of its own.
     */
    public Hashtable params = new Hashtable();
    /** "frame url" of each showDocument */
    public Vector shown = new Vector();

    /**
     * Synchronized so concurrent first calls create one server. Port 0 lets the system pick a free
     * port. The returned base URL has no trailing slash, so paths passed in begin with '/'.
     */
    public static synchronized String start() throws Exception
    {
        if (server == null)
        {
            Properties p = new Properties();
            p.setProperty("port", "0");
            p.setProperty("jdbc.url", "jdbc:sqlserver-standin:mem:test" + (databases++));
            server = new ServerStart(p);
        }
        return "http://localhost:" + server.getPort();
    }

    /** fetches the page and reads its applet tag */
    public TestBrowser(String path) throws Exception
    {
        page = new URL(start() + path);
        InputStream in = page.openStream();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; )
            bytes.write(c);
        in.close();
        String html = bytes.toString("UTF-8");
        Matcher m = Pattern.compile("CODE=\"([^\"]*)\"").matcher(html);
        if (m.find())
            code = m.group(1);
        // Only the exact upper-case form with no space before '>' is read. &amp; is replaced last,
        // so "&amp;lt;" becomes "&lt;" rather than "<".
        m = Pattern.compile("<PARAM NAME=\"([^\"]*)\" VALUE=\"([^\"]*)\">").matcher(html);
        while (m.find())
            params.put(m.group(1), m.group(2).replace("&quot;", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&"));
    }

    /** creates the page's applet and runs init() and start() as a browser does */
    public Applet run() throws Exception
    {
        // setStub comes before init() so getParameter and getDocumentBase already work during
        // init.
        Applet applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.init();
        applet.start();
        return applet;
    }

    /** waits up to ms for the count of shown pages to reach n */
    public void waitShown(int n, long ms) throws InterruptedException
    {
        // Polls every 50 ms and returns quietly on timeout, so callers check shown themselves.
        long end = System.currentTimeMillis() + ms;
        while (shown.size() < n && System.currentTimeMillis() < end)
            Thread.sleep(50);
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase()
    {
        try { return new URL(page, "/ui/"); } catch (Exception e) { throw new RuntimeException(e); }
    }
    public String getParameter(String name) { return (String)params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() { return new Vector().elements(); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    /**
     * Nothing is opened; an entry reads like "_self javascript:history.go(-1)".
     */
    public void showDocument(URL url, String target) { shown.addElement(target + " " + url); }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return null; }
}
