/*
 * When the group cache misses a key, reads that group's row joined to its filter row and hands the
 * row to GroupObject.loadGroup, which builds the object.
 */
package compaq.OperationalGroup.cache;

import compaq.OperationalGroup.GroupObject;
import compaq.Utility.DebugOutput;
import compaq.Utility.cache.CacheLoader;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Loads an operational group for the group cache of GroupObject: the key is the Integer group id,
 * the item the GroupObject made from its groups row joined to its filter row.
 */
public class GroupCacheLoader implements CacheLoader
{
    public Object loadItem(Object key)
    {
        Connection c = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        GroupObject go = null;
        try {
            c = DatabaseManager.theDatabase.getConnection("OperationalGroup.cache.GroupCacheLoader");
            // GroupObject(Integer, ResultSet) reads column 2 the name, column 3 the static flag,
            // then GroupEstablished, filterId and FilterBuilder by name.
            ps = c.prepareStatement("select groups.GroupId, groups.Name, groups.Static, "
                + "groups.GroupEstablished, groups.filterId, filter.FilterBuilder "
                + "from groups, filter where groups.filterId = filter.filterId and groups.GroupId = ?");
            ps.setInt(1, ((Integer)key).intValue());
            rs = ps.executeQuery();
            // Because of the inner join, a group whose filterId has no filter row is not found,
            // and null is returned just as for an unknown id.
            if (rs.next())
                go = GroupObject.loadGroup((Integer)key, rs);
        } catch (SQLException sqle) {
            // An SQL error is only logged, and the cache then receives null as for a missing
            // group.
            DebugOutput.log(GroupObject.operationalGroup, 1, "GroupCacheLoader: group " + key + " " + sqle);
        } finally {
            // A close failure is swallowed so that the connection is still released in the block
            // below.
            try {
                if (rs != null) rs.close();
                if (ps != null) ps.close();
            } catch (SQLException sqle) {}

            try {
                DatabaseManager.theDatabase.releaseConnection(c);
            } catch (SQLException sqle) {}
        }
        return go;
    }
}
