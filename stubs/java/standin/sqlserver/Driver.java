/*
 * Stand-in for the Microsoft SQL Server JDBC driver. A URL jdbc:sqlserver-standin:<h2 part>
 * (e.g. jdbc:sqlserver-standin:mem:console or jdbc:sqlserver-standin:./data/console) opens the
 * H2 database jdbc:h2:<h2 part> in its SQL Server mode, with SQL Server's case-insensitive names
 * and text comparisons (and DB_CLOSE_DELAY=-1 for mem:, so an in-memory database lives as long
 * as the JVM). Everything is passed to H2; the SQL given to a Connection or Statement first goes
 * through LegacySql, which rewrites the legacy forms H2 cannot parse.
 */
package standin.sqlserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver
{
    static final String PREFIX = "jdbc:sqlserver-standin:";

    /** the methods of Connection and Statement whose first argument is SQL text */
    static final String SQL_METHODS =
        " execute executeQuery executeUpdate executeLargeUpdate addBatch prepareStatement prepareCall nativeSQL ";

    static
    {
        try
        {
            DriverManager.registerDriver(new Driver());
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        String part = url.substring(PREFIX.length());
        String h2 = "jdbc:h2:" + part + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE"
            + ";CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";
        if (part.startsWith("mem:"))
            h2 += ";DB_CLOSE_DELAY=-1";
        return (Connection)wrap(DriverManager.getConnection(h2, info), Connection.class);
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    /**
     * Returns no property descriptions here, while Microsoft's SQL Server driver lists the
     * connection properties it accepts.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        // A fixed 1.0 here, not the version numbers of Microsoft's driver.
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        // False here, while Microsoft's SQL Server driver reports true.
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        // Throws here, while Microsoft's SQL Server driver returns its parent logger.
        throw new SQLFeatureNotSupportedException();
    }

    static Object wrap(Object target, Class type)
    {
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class[] { type },
                                      new Rewriting(target));
    }

    /**
     * Passes every call to the H2 object, after rewriting the SQL text argument. A plain
     * Statement made by a wrapped Connection is wrapped too; prepared statements have their SQL
     * rewritten when they are made.
     */
    static class Rewriting implements InvocationHandler
    {
        Object target;

        Rewriting(Object target)
        {
            this.target = target;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
            String name = m.getName();
            if (name.equals("equals") && args.length == 1)
                return Boolean.valueOf(proxy == args[0]);
            if (name.equals("hashCode") && args == null)
                return new Integer(System.identityHashCode(proxy));
            if (args != null && args.length > 0 && args[0] instanceof String
                && SQL_METHODS.indexOf(" " + name + " ") >= 0)
                args[0] = LegacySql.rewrite((String)args[0]);
            Object result;
            try
            {
                result = m.invoke(target, args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
            if (result instanceof Statement && !(result instanceof PreparedStatement))
                return wrap(result, Statement.class);
            return result;
        }
    }
}
