/*
 * Serves everything under /ui/. A path that names a page in the static table gets an HTML page
 * holding that page's APPLET tag. Any other path gets the jar or a class-path image. For an applet
 * page the flow is: parseQuery reads the URL, Page.choose picks the page that answers, and the
 * SessionId cookie and user= settle the session. Then a base set of parameters is built,
 * Page.addParams adds to it, and the tag is written with every value escaped. All handlers read
 * the shared pages table, which is filled once when the class loads.
 */
package compaq.netsupport.serverside;

import compaq.Security.SessionList;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *  <b>PageHandler</b> serves /ui/: the applet pages of the page table, the applets' jar and
 *  their images.
 *  <p>A page belongs to a session of the user its URL names (user=); a URL that names none
 *  keeps the user of the SessionId cookie's session, administrator when there is none. The
 *  cookie's session serves the page when it is that user's, else a new one.
 */
public class PageHandler implements HttpHandler
{
    /** the jar the applets are loaded from */
    public static final String ARCHIVE = "console.jar";

    /** page name to Page */
    static Hashtable pages = new Hashtable();

    /**
     * Fills the table when the class is loaded, before any request can reach handle. A later
     * addPage with the same name replaces the earlier page.
     */
    static
    {
        addPage(new Page("cmreinit", "compaq.clustermonitor.ui.monitor.CMReInitApplet", 300, 60) {
            public String addParams(Hashtable query, UserSession session, Hashtable params)
            {
                // The applet reads the text "null" as not given.
                params.put("clusterName", get(query, "clusterName", "null"));
                params.put("nodeName", get(query, "nodeName", "null"));
                return null;
            }
        });
        addPage(new ViewPage());
        addPage(new ClusterMonitorPage("clusterm", null));
        addPage(new ClusterMonitorPage("jsp/CMLdrAplt.jsp", "viewContentsClusters"));
        ClusterViewerPages.register();
        addPage(new FilterPage());
        String config = "compaq.clustermonitor.ui.configuration.";
        addPage(new ConfigPage("clusterconfig", config + "cluster.ClusterPanel", 580, 516));
        addPage(new ConfigPage("nodeconfig", config + "node.NodePanel", 580, 550));
        addPage(new ConfigPage("userconfig", config + "user.UserPanel", 583, 417));
        addPage(new ConfigPage("clustercmxconfig", config + "clustercmx.ClusterCmxPanel", 598, 68));
        addPage(new ConfigPage("nodecmxconfig", config + "nodecmx.NodeCmxPanel", 599, 80));
        // the property page CMXProfile.getPropertyAppName names for MSCS
        addPage(new Page("jsp/XeHdr.jsp?PageName=MscsCmxPropertySheet",
                         "compaq.clustermonitor.ui.properties.mscs.MscsCmxPropertySheet", 598, 200) {
            // Gives the applet only the base parameters that servePage always passes.
            public String addParams(Hashtable query, UserSession session, Hashtable params)
            {
                return null;
            }
        });
    }

    /**
     * Pages are keyed by name only, so a second page with an equal name replaces the first.
     */
    public static void addPage(Page page)
    {
        pages.put(page.name, page);
    }

    /**
     * Returns dflt only when the parameter is absent. A parameter given with an empty value still
     * returns that value.
     */
    static String get(Hashtable query, String name, String dflt)
    {
        String v = (String)query.get(name);
        return v != null ? v : dflt;
    }

    public void handle(HttpExchange ex) throws IOException
    {
        try
        {
            // The context is /ui/, so the path always starts with it: /ui/view?viewid=7 gives rest
            // "view".
            String rest = ex.getRequestURI().getPath().substring("/ui/".length());
            Page page = (Page)pages.get(rest);
            if (page == null)
            {
                // a page of a server page that shows several (jsp/XeHdr.jsp): named by its PageName
                String pageName = (String)parseQuery(ex.getRequestURI().getRawQuery()).get("PageName");
                if (pageName != null)
                    page = (Page)pages.get(rest + "?PageName=" + pageName);
            }
            if (page != null)
                servePage(ex, page);
            else
                serveFile(ex, rest);
        }
        catch (RuntimeException re)
        {
            // Covers, among others, a SessionId cookie that is not a number and a viewid that
            // ViewPage can't parse; the client gets status 500 with the exception's text.
            DebugOutput.log(ServerStart.serverDebug, 1, "page " + ex.getRequestURI() + ": " + re);
            re.printStackTrace();
            ServerStart.answer(ex, 500, "text/plain", re.toString().getBytes("UTF-8"));
        }
    }

    /**
     * @return the URL's parameters by name; the pairs par=name&amp;value=v of the server pages
     *         that show several pages (jsp/XeHdr.jsp) count as the parameter name=v
     */
    static Hashtable parseQuery(String raw) throws IOException
    {
        Hashtable query = new Hashtable();
        if (raw == null)
            return query;
        // Pairs are split on '&' only; names and values are URL-decoded separately, so an encoded
        // '&' or '=' inside a value survives.
        StringTokenizer st = new StringTokenizer(raw, "&");
        String par = null;
        while (st.hasMoreTokens())
        {
            String pair = st.nextToken();
            int eq = pair.indexOf('=');
            // Skips a pair with no '=' or with an empty name, such as "flag" or "=x".
            if (eq <= 0)
                continue;
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // A "par" is remembered, not stored; a following "value" is stored under it. Example:
            // "par=clusterName&value=C1&LANG=fr" gives {clusterName=C1, LANG=fr}. A "value" with
            // no pending "par" is stored as "value", and a "par" with no "value" is dropped or
            // replaced by the next "par".
            if (name.equals("par"))
                par = value;
            else if (name.equals("value") && par != null)
            {
                query.put(par, value);
                par = null;
            }
            else
                query.put(name, value);
        }
        return query;
    }

    void servePage(HttpExchange ex, Page page) throws IOException
    {
        // The query is parsed before choose so the chosen page reads the same parameters. From
        // here on, title, code and size all come from the page that choose returned.
        Hashtable query = parseQuery(ex.getRequestURI().getRawQuery());
        page = page.choose(query);
        UserSession session = null;
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.indexOf("SessionId=") >= 0)
        {
            // 10 is the length of "SessionId=". For "a=1; SessionId=42; b=2" this takes "42; b=2",
            // keeps "42" and looks up session 42.
            String id = cookie.substring(cookie.indexOf("SessionId=") + 10).split(";")[0].trim();
            session = SessionList.sessionList.getSession(Integer.parseInt(id));
        }
        // The cookie's user is kept only when the URL has no user= and the cookie named a live
        // session. Otherwise the user comes from user=, or is "administrator" when user= is
        // absent.
        WbemUser user = query.get("user") == null && session != null ? session.getUser()
                        : WbemUser.getUser(get(query, "user", "administrator"));
        if (user == null)
        {
            ServerStart.answer(ex, 403, "text/html", "<HTML><BODY>Unknown user</BODY></HTML>".getBytes("UTF-8"));
            return;
        }
        String lang = get(query, "LANG", "en");
        // Users are compared by identity: a cookie session of any other user object is not reused,
        // and a new session is made with this request's LANG and remote address.
        if (session != null && session.getUser() != user)
            session = null;
        if (session == null)
            session = new UserSession(user, lang, ex.getRemoteAddress().getAddress());
        // The cookie is sent on every page so the browser keeps the session that served it. Path=/
        // makes the browser send it for any path on this server.
        ex.getResponseHeaders().add("Set-Cookie", "SessionId=" + session.getId() + "; Path=/");

        Hashtable params = new Hashtable();
        // The base parameters every applet gets. addParams runs after them and can replace any of
        // them, since put on an existing key overwrites it.
        params.put("SessionId", String.valueOf(session.getId()));
        params.put("URLsend", "PostSerializedData");
        params.put("URLreceive", "GetSerializedData");
        params.put("LANG", lang);
        // Milliseconds since the epoch, as System.currentTimeMillis gives them.
        params.put("ServerTime", String.valueOf(System.currentTimeMillis()));
        String text = page.addParams(query, session, params);

        StringBuffer html = new StringBuffer("<HTML><HEAD><TITLE>" + page.name + "</TITLE></HEAD><BODY>\n");
        if (text != null)
            html.append(escape(text));
        else
        {
            html.append("<APPLET CODE=\"" + page.code + "\" ARCHIVE=\"" + ARCHIVE + "\" CODEBASE=\"/ui/\" WIDTH=\""
                        + page.width + "\" HEIGHT=\"" + page.height + "\">\n");
            // Hashtable enumeration has no fixed order, so the PARAM tags may come out in any
            // order.
            for (Enumeration e = params.keys(); e.hasMoreElements(); )
            {
                String name = (String)e.nextElement();
                html.append("<PARAM NAME=\"" + name + "\" VALUE=\"" + escape((String)params.get(name)) + "\">\n");
            }
            html.append("</APPLET>\n");
        }
        html.append("</BODY></HTML>\n");
        ServerStart.answer(ex, 200, "text/html; charset=UTF-8", html.toString().getBytes("UTF-8"));
    }

    static String escape(String s)
    {
        // '&' is replaced first so the entities made by the later steps are not escaped again. For
        // example, a"b becomes a&quot;b rather than a&amp;quot;b.
        return s.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /** the jar the server runs from, or an image under ui/ on the class path */
    void serveFile(HttpExchange ex, String rest) throws IOException
    {
        InputStream in = null;
        // Only the name in ARCHIVE reads from the file system. Any other name is read from the
        // class path under ui/, and a name containing ".." is refused.
        if (rest.equals(ARCHIVE))
        {
            // The code source location is the jar the class was loaded from, as a URL path. When
            // the classes are loaded from a directory, isFile fails and the answer is 404.
            String path = PageHandler.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            // URLDecoder turns '+' into a space, but a '+' in a URL path is literal. Writing it as
            // %2B first keeps "/opt/a+b/x.jar" intact while "%20" still becomes a space.
            File jar = new File(URLDecoder.decode(path.replaceAll("\\+", "%2B"), "UTF-8"));
            if (jar.isFile())
                in = new FileInputStream(jar);
        }
        else if (rest.indexOf("..") < 0)
            in = PageHandler.class.getClassLoader().getResourceAsStream("ui/" + rest);
        if (in == null)
        {
            ServerStart.answer(ex, 404, "text/plain", ("no " + rest).getBytes("UTF-8"));
            return;
        }
        // The whole file is buffered because answer must send the length before the body. read
        // returns -1 at the end, which ends the loop.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        in.close();
        // Only .gif names get an image type; everything else, the jar included, is sent as plain
        // bytes.
        ServerStart.answer(ex, 200, rest.endsWith(".gif") ? "image/gif" : "application/octet-stream",
                           bytes.toByteArray());
    }
}
