/*
 * Handles two messages with one listener. ViewEditorDone releases a view's edit claim, and a save
 * request creates or updates a query. save first checks for a duplicate name and fixes up the
 * filter for the view type. It then either adds a group, a view and a category link, or renames
 * and re-filters the existing view's group. Last, it sets up the view, stores the criteria
 * instances and refreshes the opened view. The checks that return an error status run before
 * anything is written.
 */
package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.Message;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.Security.UserSession;
import compaq.Security.WbemUser;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.msgFilterDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 *  <b>FilterSaveHandler</b> saves a query for the query wizard and the view's actions.
 *  <p>A compaq.Filter.FilterSaveRequest carries [FilterInfoObject, InstanceDefinitionObject...].
 *  A new query (view id "0") gets a group, a filter and a view in its category; an existing one
 *  gets the new filter. The view is set up as start-up sets up the stored views, and the
 *  criteria instances are kept with it. The compaq.Filter.FilterSaveResponse carries a
 *  SaveMessageDataObject: "saved_OK" with [Integer viewId, String name], or an error status
 *  with [title, message]. compaq.ViewEditorDone (data: the view id) releases the editor.
 */
public class FilterSaveHandler implements AutomationListener
{
    /**
     * The id is looked up once at class load and compared with each event's id to tell the two
     * messages apart.
     */
    static final int EDITOR_DONE = Message.getMessageId("compaq.ViewEditorDone");

    public static void register()
    {
        FilterSaveHandler h = new FilterSaveHandler();
        InterconnectEngine.maEngine.addEventSink(h, "compaq.Filter.FilterSaveRequest");
        InterconnectEngine.maEngine.addEventSink(h, EDITOR_DONE);
    }

    public void eventOccurred(AutomationEvent ae)
    {
        NetAutomationEvent request = (NetAutomationEvent)ae;
        UserSession session = request.getSession();
        if (ae.getEventId() == EDITOR_DONE)
        {
            // The view id arrives as a String. Only the session that holds the edit can release
            // it, so a done message from any other session changes nothing.
            View view = View.getView(Integer.parseInt((String)request.getData()));
            if (view != null && view.getCurrentEditor() == session)
                view.releaseCurEditor(session);
            return;
        }
        // The reply is tied to the original request and carries either the OK status or an error
        // status.
        SaveMessageDataObject answer = save((Vector)request.getData(), session);
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
            "compaq.Filter.FilterSaveResponse", answer, (NetAutomationEventRequest)request, null));
    }

    SaveMessageDataObject save(Vector data, UserSession session)
    {
        FilterInfoObject info = (FilterInfoObject)data.elementAt(0);
        WbemUser creator = session.getUser();
        String lang = session.getLanguage();
        // Any public id other than "public", compared ignoring case, saves a private query.
        boolean isPublic = "public".equalsIgnoreCase(info.getPublicId());
        View view = info.getViewId().equals("0") ? null : View.getView(Integer.parseInt(info.getViewId()));
        // An existing view is checked with checkDuplicateViewByView, which also receives the view
        // being saved; a new query is checked only by name, visibility, creator and language.
        View duplicate = view == null
            ? View.checkDuplicateView(info.getName(), isPublic, creator, lang)
            : View.checkDuplicateViewByView(view, info.getName(), isPublic, creator, lang);
        if (duplicate != null)
            return error("duplicateError", msgFilterDisplayer.SELECT_ERR_DUPLICATE, "ViewDuplicate", lang);

        FilterBuilder filter = info.getFilterBuilder();
        String viewType = View.getViewType(info.getCategory());
        ViewSetup setup = ViewSetup.getSetup(viewType);
        // The filter is adjusted for the view type and the creator before it goes into the group,
        // so new and updated groups both get the adjusted filter.
        setup.fixupFilter(filter, creator);
        // The full name has the same form as in ViewCategory.setViewName, e.g. "Servers" by user 7
        // in "DeviceViews" gives "DeviceViews|7|Servers".
        String name = View.buildName(info.getName(), creator, info.getCategory());
        if (view == null)
        {
            // An unknown category is rejected only for a new query, and before any group is
            // created.
            if (ViewCategory.getCategory(info.getCategory()) == null)
                return error("invalidCategoryError", msgFilterDisplayer.SELECT_ERR, "ViewCategory", lang);
            // The group must exist before the view that refers to it, and the view must exist
            // before it is added to its category.
            GroupObject group = GroupObject.addGroup(info.getName(), false, filter, creator);
            view = View.addNewView(name, group, isPublic, creator);
            View.addViewToCategory(info.getCategory(), view);
        }
        else
        {
            // An existing view keeps its id, group and category; only its full name, its group's
            // name and its filter change, and update is called after all three.
            view.updateViewName(name);
            view.getGroup().setName(info.getName());
            view.getGroup().setFilterQuery(filter);
            view.getGroup().update();
        }
        // These last steps run for new and existing views alike: set up the view for its filter,
        // replace its stored criteria, then refresh it through ViewContext.
        setup.defineView(view, filter);
        keepCriteria(view.getViewId(), data);
        ViewContext.updateView(view.getViewId());
        DebugOutput.log(View.viewDebug, 10, "FilterSaveHandler saved " + name);

        // The reply carries the short name the user typed, not the full "|" path.
        Vector ok = new Vector(2);
        ok.addElement(new Integer(view.getViewId()));
        ok.addElement(info.getName());
        return new SaveMessageDataObject("saved_OK", ok);
    }

    /** @return the status with [title of msgFilterDisplayer titleId, message of ViewErrors key] */
    static SaveMessageDataObject error(String status, int titleId, String key, String lang)
    {
        Vector v = new Vector(2);
        v.addElement(msgFilterDisplayer.getString(titleId, lang));
        v.addElement(ApiUtility.getAString("ViewErrors", key, "label", lang, key));
        return new SaveMessageDataObject(status, v);
    }

    /** replaces the criteria instances kept for the view with those of the request */
    static void keepCriteria(int viewId, Vector data)
    {
        Connection c = null;
        try
        {
            c = DatabaseManager.theDatabase.getConnection("FilterSaveHandler");
            // All old instances are deleted first, so saving fewer criteria drops the rest; the
            // delete and the inserts are separate updates on one connection.
            PreparedStatement del = c.prepareStatement("delete from viewCriteria where ViewId=?");
            del.setInt(1, viewId);
            del.executeUpdate();
            del.close();
            PreparedStatement ins = c.prepareStatement(
                "insert into viewCriteria (ViewId, position, instance) values (?,?,?)");
            // Element 0 is the FilterInfoObject, so instances start at index 1. That index is
            // stored as position, the order FilterDataHandler reads them back in.
            for (int i = 1; i < data.size(); i++)
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Each instance is serialized on its own into a byte array, the form that
                // FilterDataHandler.readSavedCriteria reads back.
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(data.elementAt(i));
                out.close();
                ins.setInt(1, viewId);
                ins.setInt(2, i);
                ins.setBytes(3, bytes.toByteArray());
                ins.executeUpdate();
            }
            ins.close();
        }
        catch (SQLException sqle)
        {
            // Storage errors are only logged; save goes on and still replies saved_OK.
            DebugOutput.log(View.viewDebug, 1, "FilterSaveHandler: " + sqle);
        }
        catch (IOException ioe)
        {
            DebugOutput.log(View.viewDebug, 1, "FilterSaveHandler: " + ioe);
        }
        finally
        {
            try { DatabaseManager.theDatabase.releaseConnection(c); } catch (SQLException sqle) { }
        }
    }
}
