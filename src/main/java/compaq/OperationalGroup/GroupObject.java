/*
 * Models a named group of notices that is either static or not and selects notices through a
 * Filter. Each non-dynamic group is stored as a row in the groups table, and every group is held
 * in a shared ItemCacher keyed by its Integer id. The static initializer seeds the persistent id
 * counter from the database, and addGroup assigns an id, builds the object and caches it. Setters
 * mark the object modified and fire GroupEvent 52, and update writes the name and static flag
 * back. deleteGroup fires event 51, tears the group down, uncaches it and deletes its row.
 */
package compaq.OperationalGroup;

import compaq.Automation.InterconnectEngine;
import compaq.OperationalGroup.cache.GroupCacheLoader;
import compaq.OperationalGroup.events.GroupEvent;
import compaq.Security.AclIdentifier;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.ErrorLogger;
import compaq.Utility.cache.CacheAll;
import compaq.Utility.cache.ItemCacher;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class GroupObject
{
  public static DebugSubsystem operationalGroup = DebugOutput.getDebugSubsystem("OperationalGroup");

  /**
   * Shared by getGroup, getGroups and both forms of addGroup and removeGroup; keys are Integer
   * group ids.
   */
  private static ItemCacher cachedGroups = new ItemCacher("OperationalGroup.Groups", new GroupCacheLoader(), new CacheAll());
  /**
   * Next id for persisted groups; set by the static block and advanced only inside the
   * synchronized addGroup.
   */
  private static int maxGroupId = 1;
  /**
   * Dynamic-query groups take ids counting up from here; the constructor never inserts them into
   * the groups table.
   */
  private static int maxDynamicGroupId = 50000;
  public static String noticesFields = "NoticeId ";

  int id;
  String name;
  Filter filter;
  /**
   * contents holds the current NoticeObjects, while newList and removedList record additions and
   * removals since the last reset.
   */
  Vector contents = new Vector(10, 10);
  Vector newList = new Vector(10, 10);
  Vector removedList = new Vector(10, 10);
  boolean staticGroup;

  static
  {
    Connection c = null;
    Statement f = null;
    ResultSet rs = null;
    try
    {
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:110");
      f = c.createStatement();
      // isNull makes an empty table yield 1; if max(GroupId) is 7 the next id is 8.
      rs = f.executeQuery("select isNull(max(GroupId)+1,1) from groups");
      rs.next();
      int tmp = rs.getInt(1);
      maxGroupId = tmp;
    } catch (SQLException sqle) {
      // Any SQL failure falls back to 1 rather than stopping class loading.
      maxGroupId = 1;
    } finally {
      try {
        if (rs != null) rs.close();
        if (f != null) f.close();
      } catch (SQLException sqle) {      }

      try {
        DatabaseManager.theDatabase.releaseConnection(c);
      } catch (SQLException sqle) {      }
    }
  }

  // Doubles single quotes so a value can sit inside a quoted SQL literal
  private static String escapeSql(String value)
  {
    // For example, O'Brien becomes O''Brien.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Non-dynamic groups get a filter created on a pooled connection and a new groups row; SQL
   * errors are only logged, so the object is still built. Dynamic groups get a filter built
   * without a connection and no row.
   */
  protected GroupObject(int groupId, String name, boolean isStatic, FilterBuilder filterBuilder, compaq.Security.WbemUser user, boolean dynamicQuery)
  {
    this.staticGroup = isStatic;

    this.id = groupId;
    this.name = name;

    if( !dynamicQuery )
    {
      Connection c = null;
      Statement up = null;
      try {
        c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:171");

        // The filter must exist before the insert, which stores its filter id.
        filter = Filter.newFilter(filterBuilder, c);

        int is = 0;
        if (isStatic)
          is = 1;

        up = c.createStatement();
        up.executeUpdate("insert into groups (GroupId,Name,Static,Created,LastModified,aclId,creatorUserId,filterId) values (" + id + ",'" + escapeSql(name) + "'," + is + ",getDate(),getDate()," + AclIdentifier.getId("group") + "," + user.getUserId() + "," + filter.getFilterId() + ")");
      } catch (SQLException sqle) {
        ErrorLogger.logError("GROUPOBJECT", "PERFORMING_INSERT", sqle.toString());

      } finally {
        try {
          if (up != null) up.close();
        } catch (SQLException sqle) {        }

        try {
          DatabaseManager.theDatabase.releaseConnection(c);
        } catch (SQLException sqle) {        }
      }
    }
    else
      filter = Filter.newFilter( filterBuilder, null, dynamicQuery );
  }

  /**
   * Reads the name from column 2 with whitespace trimmed, treats any nonzero column 3 as static,
   * and builds the filter from the same row. On SQL error the fields read so far stay set.
   */
  public GroupObject(Integer id, ResultSet rs)
  {
    try
    {
      this.id = id.intValue();
      this.name = rs.getString(2).trim();
      int stat = rs.getInt(3);
      rs.getInt("GroupEstablished");  //unused //$NON-NLS-1$
      this.filter = new Filter(rs);
      if (stat == 0)
        staticGroup = false;
      else
        staticGroup = true;
    }
    catch (SQLException sqle)
    {
      ErrorLogger.logError("GROUPOBJECT", "LOADINGGROUP", sqle.toString());
    }
  }

  /**
   * Keeps the filter's no-lock query from the first lowercase "from" at or after index 6. For
   * example, "select x from notices where a=1" for group 12 becomes "insert into groupContents
   * select DISTINCT notices.NoticeId,12,1 from notices where a=1". The query must contain such a
   * "from".
   */
  protected String getMasterQuery()
  {
    String groupQuery = filter.getFilter().getQueryNoLock();

    StringBuffer work = new StringBuffer("insert into groupContents select DISTINCT notices.NoticeId," + id + ",1 ");
    int startofFrom = groupQuery.indexOf("from", 6);
    work.append(groupQuery.substring(startofFrom));
    String createGroup = work.toString();
    return createGroup;
  }

  /**
   * After this the lists, name and filter are null, so the object must not be used again;
   * deleteGroup calls it before uncaching.
   */
  public void destroy()
  {
    Filter.removeFilter(filter, null);
    contents = null;
    newList = null;
    removedList = null;
    name = null;
    filter = null;
  }

  public final int getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public synchronized void setName(String n)
  {
    // An unchanged name sets no modified flag and fires no event.
    if (name.equals(n))
      return;

    modified = true;
    name = n;
    InterconnectEngine.maEngine.fireEvent(new GroupEvent(this, this, 52));
  }

  public boolean getStatic()
  {
    return staticGroup;
  }

  public synchronized void setStatic(boolean s)
  {
    // The flag is set even when the value is unchanged, but only a real change is written at once
    // through update and announced.
    modified = true;
    if (s != staticGroup)
    {
      staticGroup = s;
      update();
      InterconnectEngine.maEngine.fireEvent(new GroupEvent(this, this, 52));
    }
  }

  public synchronized void setFilterQuery(FilterBuilder query)
  {
    // Only a textually different query replaces the filter; update does not write the filter, so
    // nothing here touches the groups row.
    if( !query.getQuery().equals( filter.getFilter().getQuery()) )
    {
      filter.setFilter(query);
      modified = true;

      InterconnectEngine.maEngine.fireEvent(new GroupEvent(this, this, 52));
    }
  }

  public FilterBuilder getFilterQuery()
  {
    return filter.getFilter();
  }

  public String toString()
  {
    return "Group " + name; //$NON-NLS-1$
  }

  /**
   * Cleared only after a successful write, so a failed update leaves it true and the next call
   * tries again.
   */
  boolean modified = false;
  public synchronized void update()
  {
    if (!modified)
      return;

    Connection c = null;
    Statement up = null;
    try {
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:398");
      int s = 0;
      if (staticGroup)
        s = 1;
      up = c.createStatement();
      up.executeUpdate("update groups set Name='" + escapeSql(name) + "',Static=" + s + ",LastModified=getDate() where GroupId=" + id);
      modified = false;
    } catch (SQLException sqle) {
      ErrorLogger.logError("GROUPOBJECT", "PERFORMING_UPDATE", sqle.toString());
    } finally {
      try {
        if (up != null) up.close();
      } catch (SQLException sqle) {      }

      try {
        DatabaseManager.theDatabase.releaseConnection(c);
      } catch (SQLException sqle) {      }
    }
  }

  public void closeConnections()
  {
  }

  /**
   * Cloning contents detaches it from any vector a caller got earlier from getContents.
   */
  public void reset()
  {
    newList = new Vector(10, 10);
    removedList = new Vector(10, 10);
    contents = (Vector) contents.clone();
  }

  public void addItem(int NoticeId)
  {
    // Unknown notice ids are ignored; amUsing is balanced by doneUsing in removeItem. The same
    // notice can be added twice.
    NoticeObject no = NoticeObject.getNotice(NoticeId);
    if (no != null) {
      no.amUsing();
      contents.addElement(no);
      newList.addElement(no);
    }
  }

  public void removeItem(int NoticeId)
  {
    // Linear scan that removes only the first match; an id not in contents changes nothing.
    for (int i = 0; i < contents.size(); i++)
    {
      NoticeObject o = (NoticeObject)contents.elementAt(i);
      if (o.getId() == NoticeId)
      {
        o.doneUsing();
        contents.removeElementAt(i);
        removedList.addElement(o);
        return;
      }
    }
  }

  /**
   * Returns the live vectors rather than copies.
   */
  public Vector getAdded()
  {
    return newList;
  }

  public Vector getRemoved()
  {
    return removedList;
  }

  public Vector getContents()
  {
    return contents;
  }

  public static GroupObject getGroup(int groupId)
  {
    GroupObject go = (GroupObject)cachedGroups.getItem(new Integer(groupId));
    return go;
  }

  public static Enumeration getGroups()
  {
    return cachedGroups.getAllItems().elements();
  }

  public static void addGroup(GroupObject group)
  {
    cachedGroups.addItem(new Integer(group.getId()), group);
  }

  public static void removeGroup(GroupObject go)
  {
    cachedGroups.uncacheItem(new Integer(go.getId()));
  }

  public static GroupObject addGroup(String name, boolean isStatic, FilterBuilder filterBuilder, compaq.Security.WbemUser creator)
  {
    return addGroup( name, isStatic, filterBuilder, creator, false );
  }

  /**
   * Synchronized so that two callers never receive the same id; with maxGroupId at 8 the group
   * gets 8 and the counter moves to 9.
   */
  public static synchronized GroupObject addGroup(String name, boolean isStatic, FilterBuilder filterBuilder, compaq.Security.WbemUser creator , boolean dynamicQuery)
  {
    int grId = 0;

    if( dynamicQuery )
    {
      grId = maxDynamicGroupId;
      maxDynamicGroupId++;
    }
    else
    {
      grId = maxGroupId;
      maxGroupId++;
    }

    GroupObject go = new GroupObject(grId, name, isStatic, filterBuilder, creator, dynamicQuery);
    addGroup(go);
    return go;
  }

  public static synchronized GroupObject loadGroup(Integer id, ResultSet rs)
  {
    return new GroupObject(id, rs);
  }

  public static void deleteGroup(GroupObject go)
  {
    // The delete event goes out while the group is still intact, before destroy clears its fields.
    InterconnectEngine.maEngine.fireEvent(new GroupEvent(go, go, 51));

    go.destroy();
    removeGroup(go);

    Connection c = null;
    Statement s = null;
    try {
      c = DatabaseManager.theDatabase.getConnection("OperationalGroup.GroupObject:568");

      s = c.createStatement();
      // SQL errors here are ignored; a dynamic group has no row, so nothing is deleted for it.
      s.executeUpdate("delete from groups where groupid=" + go.getId());
    } catch (SQLException e) {
    }
    finally {
      try {
        if (s != null) s.close();
      } catch (SQLException sqle) {      }

      try {
        DatabaseManager.theDatabase.releaseConnection(c);
      } catch (SQLException sqle) {      }
    }
  }

  public String getLabel(String language)
  {
    // Looks up a localized "View" label keyed by the group name and falls back to the name itself
    // when none is found or it is empty.
    UIBundle bundle = ApiUtility.getResourceClassBundle("MgmtFunction", language);
    String label = bundle.getString("View", name, "label");
    if (label == null || label.length() == 0)
    {
      label = name;
    }
    return label;
  }
}
