/*
 * Checks which users may list, edit and delete personal, shared and dynamic views, that saving a
 * dynamic view after removing a viewer leaves only the remaining viewer when it is loaded again,
 * and that a filter stored in the filter table reads back with the same query. Each test calls
 * TestBrowser.start() before it touches users, groups, views or the database.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.Filter;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.Security.UserClass;
import compaq.Security.WbemUser;
import compaq.database.DatabaseManager;
import compaq.netsupport.serverside.TestBrowser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ViewRulesTest
{
    static View newView(String name, boolean isPublic, WbemUser creator, boolean dynamic)
    {
        // The group gets an empty FilterBuilder; the view's name is made by View.buildName from
        // the name, the creator and "DeviceViews".
        GroupObject group = GroupObject.addGroup(name, false, new FilterBuilder(), creator, dynamic);
        return View.addNewView(View.buildName(name, creator, "DeviceViews"), group, isPublic, creator, dynamic);
    }

    @Test
    public void listingEditingAndDeletingFollowOwnerPublicAndAdminRules() throws Exception
    {
        TestBrowser.start();
        WbemUser admin = WbemUser.getUser("administrator");
        WbemUser operator = WbemUser.getUser("operator");
        WbemUser user = WbemUser.getUser("user");
        View personal = newView("vr-personal", false, user, false);
        View shared = newView("vr-shared", true, admin, false);
        View dynamic = newView("vr-dynamic", false, user, true);

        // An operator may list another user's personal view, but a dynamic view is not listed even
        // for the user who created it.
        assertTrue(View.canViewBeListed(personal, operator));
        assertFalse(View.canViewBeListed(dynamic, user));

        assertTrue(View.canViewBeEdited(personal, user));
        assertFalse(View.canViewBeEdited(shared, operator));
        assertTrue(View.canViewBeEdited(shared, admin));
        // The Str variant returns a message when editing is refused and null when it is allowed.
        assertNotNull(View.canViewBeEditedStr(shared, "en", operator));
        assertNull(View.canViewBeEditedStr(shared, "en", admin));

        // canViewBeDeleted returns null when deletion is allowed: the owner may delete a personal
        // view but the administrator may not; on a shared view the administrator may and an
        // operator may not.
        assertNull(View.canViewBeDeleted(personal, "en", user));
        assertNotNull(View.canViewBeDeleted(personal, "en", admin));
        assertNotNull(View.canViewBeDeleted(shared, "en", operator));
        assertNull(View.canViewBeDeleted(shared, "en", admin));
    }

    @Test
    public void aDynamicViewSavedAfterAViewerWasRemovedLoadsWithoutIt() throws Exception
    {
        TestBrowser.start();
        View dynamic = newView("vr-dynamic-viewers", false, WbemUser.getUser("user"), true);
        ViewDefinition vd = new ViewDefinition(dynamic, true);
        vd.addViewer("compaq.ui.View.TableView.MapleTable", new NullModelDefinition(), true, true, UserClass.USER);
        vd.addViewer("compaq.ui.View.StatusColorModelViewer", new NullModelDefinition(), false, false, UserClass.USER);
        vd.save();
        // the viewer saved last, whose row would be left over
        String last = null;
        // Each pass overwrites last, so after the loop it holds the final key the enumeration
        // gave.
        for (Enumeration e = vd.getViewers().keys(); e.hasMoreElements(); )
            last = (String)e.nextElement();
        vd.removeViewer(last);
        vd.save();
        // A fresh ViewDefinition reads the viewers from storage, so a count of one shows that the
        // second save dropped the removed viewer's row.
        assertEquals(1, new ViewDefinition(dynamic).getViewers().size());
    }

    @Test
    public void filterComesBackFromTheFilterTableAsItWasStored() throws Exception
    {
        TestBrowser.start();
        FilterBuilder fb = new FilterBuilder();
        fb.addTable("devices");
        fb.addWhereClause("devices.Name like 'a<b&c%'", "AND");
        fb.addReturnValue("devices.timestamp", false);
        fb.addReturnValue("devices.Name", false);
        // The connection is released in the finally block, so it is returned even when an
        // assertion fails.
        Connection c = DatabaseManager.theDatabase.getConnection("ViewRulesTest");
        try
        {
            // newFilter stores the builder through this connection; the row is then read back with
            // a plain select and turned into a Filter from the ResultSet.
            Filter stored = Filter.newFilter(fb, c);
            PreparedStatement ps = c.prepareStatement("select filterId, FilterBuilder from filter where filterId=?");
            ps.setInt(1, stored.getFilterId());
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            // The clause holds '<' and '&', so equal queries show that the stored column keeps
            // them as they were.
            assertEquals(fb.getQuery(), new Filter(rs).getFilter().getQuery());
            rs.close();
            ps.close();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }
}
