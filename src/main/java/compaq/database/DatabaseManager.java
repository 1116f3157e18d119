/*
 * Opens the product database once and then lends out JDBC connections to it. open probes for a
 * users table, and if the probe fails it runs schema.sql and then rows.sql from the class path.
 * Only when all of this succeeds does it publish the manager as theDatabase. Callers take a
 * connection with getConnection and hand it back with releaseConnection, which keeps open ones for
 * reuse. getTableLocker gives every caller of one table name the same RWLock.
 */
package compaq.database;

import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.RWLock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <b>DatabaseManager</b> hands out the JDBC connections to the product database.
 *  <p>open(url) sets theDatabase. A database without a users table is new: open first runs the
 *  resources schema.sql (the tables) and rows.sql (the rows the product needs) next to this
 *  class on it, each as one batch. Released connections are kept and handed out again.
 */
public class DatabaseManager
{
    public static DatabaseManager theDatabase;

    static DebugSubsystem dbDebug = DebugOutput.getDebugSubsystem("Database");

    String url;
    /** connections released and not yet handed out again */
    Vector idle = new Vector();
    /** table name to its RWLock */
    Hashtable tableLockers = new Hashtable();

    DatabaseManager(String url)
    {
        this.url = url;
    }

    public static synchronized void open(String jdbcUrl)
    {
        DatabaseManager db = new DatabaseManager(jdbcUrl);
        try
        {
            Connection c = db.getConnection("DatabaseManager.open");
            Statement s = c.createStatement();
            try
            {
                // Any SQLException from this probe is read as a missing users table, so the schema
                // and the rows are created on this same connection.
                s.executeQuery("select count(*) from users").close();
            }
            catch (SQLException noUsers)
            {
                DebugOutput.log(dbDebug, 1, "creating the database " + jdbcUrl);
                s.execute(readResource("schema.sql"));
                s.execute(readResource("rows.sql"));
            }
            s.close();
            db.releaseConnection(c);
        }
        catch (Exception e)
        {
            // On any failure theDatabase keeps its old value, since it is assigned only after this
            // block.
            throw new RuntimeException("cannot open the database " + jdbcUrl + ": " + e);
        }
        theDatabase = db;
    }

    static String readResource(String name) throws IOException
    {
        InputStream in = DatabaseManager.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies 4096-byte chunks until read returns -1 at the end of the stream, then decodes all
        // the bytes as UTF-8.
        for (int n = in.read(buf); n > 0; n = in.read(buf))
            out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /** @param who names the caller in the trace */
    public Connection getConnection(String who) throws SQLException
    {
        DebugOutput.log(dbDebug, 50, "connection for " + who);
        synchronized (idle)
        {
            // The check and the removal happen under one lock, so two callers never take the same
            // idle connection; the most recently released one is reused first.
            if (idle.size() > 0)
            {
                Connection c = (Connection)idle.lastElement();
                idle.removeElementAt(idle.size() - 1);
                return c;
            }
        }
        return DriverManager.getConnection(url);
    }

    /** takes back a connection of getConnection; null is ignored */
    public void releaseConnection(Connection c) throws SQLException
    {
        // Connections already closed are dropped rather than pooled.
        if (c != null && !c.isClosed())
            idle.addElement(c);
    }

    /** @return the one lock of that table */
    public RWLock getTableLocker(String table)
    {
        synchronized (tableLockers)
        {
            RWLock lock = (RWLock)tableLockers.get(table);
            // Created on first use inside the lock, so concurrent callers for one table get one
            // shared RWLock.
            if (lock == null)
            {
                lock = new RWLock();
                tableLockers.put(table, lock);
            }
            return lock;
        }
    }
}
