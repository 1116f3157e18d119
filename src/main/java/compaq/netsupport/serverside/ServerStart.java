/*
 * Starts the console's server side. It merges the settings, opens the database, and registers the
 * event sinks that answer the applets. Only then does it open the HTTP server with the page
 * handlers and the event transport. The static settings are shared by every class that reads them.
 * A second ServerStart would reload them on top of the first.
 */
package compaq.netsupport.serverside;

import compaq.OperationalGroup.OperationStatusMonitorHandler;
import compaq.OperationalGroup.view.FilterDataHandler;
import compaq.OperationalGroup.view.FilterSaveHandler;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.XEInfo;
import compaq.database.DatabaseManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.Properties;

/**
 *  <b>ServerStart</b> starts the server side of the console: it reads the settings, opens the
 *  database (creating the schema when it is empty), and serves the applet pages under /ui/
 *  and the transport of the applets' events (PostSerializedData, GetSerializedData).
 */
public class ServerStart
{
    static DebugSubsystem serverDebug = DebugOutput.getDebugSubsystem("Server");

    /** the settings in force: server.properties, overridden by system properties */
    public static Properties settings = new Properties();

    HttpServer http;

    /**
     * Starts the server.
     * @param overrides settings that take the place of the defaults and system properties
     */
    public ServerStart(Properties overrides) throws IOException
    {
        // server.properties must sit next to this class on the class path; it is loaded before
        // anything else reads settings.
        InputStream in = ServerStart.class.getResourceAsStream("server.properties");
        settings.load(in);
        in.close();
        // A system property counts only for a name that server.properties already holds.
        for (Enumeration e = settings.propertyNames(); e.hasMoreElements(); )
        {
            String name = (String)e.nextElement();
            if (System.getProperty(name) != null)
                settings.setProperty(name, System.getProperty(name));
        }
        // Overrides are applied last, so they win over both the file and system properties.
        settings.putAll(overrides);

        XEInfo.setOnServer(true);
        // The database is opened and the sinks are registered before the server starts, so the
        // first request finds both ready.
        DatabaseManager.open(settings.getProperty("jdbc.url"));
        UserPropertyHandler.register();
        FilterSaveHandler.register();
        FilterDataHandler.register();
        ViewActionHandler.register();
        OperationStatusMonitorHandler.register();
        BrowserDatabaseHandler.register();
        CriteriaRequestHandler.register();

        http = HttpServer.create(new InetSocketAddress(settings.getProperty("host"),
                                 Integer.parseInt(settings.getProperty("port"))), 0);
        // HttpServer sends a request to the longest matching context path, so paths under /ui/jsp/
        // go to EventDetailsPage and the rest of /ui/ go here.
        http.createContext("/ui/", new PageHandler());
        http.createContext("/ui/jsp/", new EventDetailsPage());
        SerializedDataHandler data = new SerializedDataHandler(
            Integer.parseInt(settings.getProperty("receive.wait")) * 1000);
        http.createContext("/PostSerializedData", data);
        http.createContext("/GetSerializedData", data);
        // Each exchange runs on its own pooled thread, so a GetSerializedData that waits does not
        // hold up other requests.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        DebugOutput.log(serverDebug, 1, "server listening on port " + getPort());
    }

    public int getPort()
    {
        // Reports the bound port, so a port setting of 0 shows the port the system picked.
        return http.getAddress().getPort();
    }

    public void stop()
    {
        http.stop(0);
    }

    /** writes a whole answer */
    static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length must be known before the body: a zero-length body is sent as chunked, and
        // closing the stream ends it.
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** @return the settings given as name=value arguments */
    public static Properties parseSettings(String[] args)
    {
        Properties p = new Properties();
        for (int i = 0; i < args.length; i++)
        {
            // Arguments without '=' or starting with '=' are skipped. The value is split at the
            // first '=', so "a=b=c" gives a -> "b=c".
            int eq = args[i].indexOf('=');
            if (eq > 0)
                p.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        return p;
    }

    /** starts the server; settings may be given as name=value arguments */
    public static void main(String[] args) throws IOException
    {
        ServerStart server = new ServerStart(ServerStart.parseSettings(args));
        System.out.println("Server started on port " + server.getPort());
    }
}
