/*
 * Answers each query-wizard data request by building a Swing tree model from the saved view, if
 * there is one, and from the criteria tables for the view type. eventOccurred hands the work to
 * buildModel and fires a reply only when building succeeds. buildModel first reads the view's
 * saved criteria and claims the view for editing. It then reads the criteria types and criteria
 * over one connection, adding each criterion twice through criterion. Saved instances are matched
 * to rows by "criteriaId|include" keys.
 */
package compaq.OperationalGroup.view;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;
import compaq.ui.FilterDisplayer.CheckboxObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.RequestDataObject;
import compaq.ui.FilterDisplayer.Sentence;
import compaq.ui.FilterDisplayer.ViewTypeObject;
import compaq.ui.HotTextControl.HotLink;
import compaq.ui.HotTextControl.StringObj;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *  <b>FilterDataHandler</b> gives the query wizard its model.
 *  <p>A compaq.Filter.FilterDataRequest carries a RequestDataObject (view id, "0" for a new
 *  query, public id, view type). The compaq.Filter.FilterDataResponse carries
 *  [DefaultTreeModel] or, when another user is editing the query, [DefaultTreeModel, that
 *  user's name]. The tree's root holds the query's name; its children hold the wizard's texts
 *  (UIBundle FilterStrings), the criteria types (ViewTypeObjects), and the Inclusion and
 *  Exclusion criteria: per criterion its CheckboxObject, with the criterion's Sentence, HotDialog
 *  class, instruction and error text below it. Criteria come from the criteria list of the
 *  database; those the query was saved with are ticked and carry their saved values.
 *  <p>The first session that opens a saved query edits it until compaq.ViewEditorDone
 *  (FilterSaveHandler).
 */
public class FilterDataHandler implements AutomationListener
{
    public static void register()
    {
        InterconnectEngine.maEngine.addEventSink(new FilterDataHandler(), "compaq.Filter.FilterDataRequest");
    }

    public void eventOccurred(AutomationEvent ae)
    {
        NetAutomationEventRequest request = (NetAutomationEventRequest)ae;
        Vector answer = null;
        try
        {
            answer = buildModel((RequestDataObject)request.getData(), request.getSession());
        }
        catch (Exception e)
        {
            // Any failure, such as a non-numeric view id or a database error, is only logged, and
            // no reply is fired for the request.
            DebugOutput.log(View.viewDebug, 1, "FilterDataHandler: " + e);
            return;
        }
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
            "compaq.Filter.FilterDataResponse", answer, request, null));
    }

    /** @return [tree model] or [tree model, name of the user editing the query] */
    Vector buildModel(RequestDataObject rDO, UserSession session) throws Exception
    {
        Vector answer = new Vector(2);
        String name = "";
        String viewType = rDO.getViewType();
        Hashtable saved = new Hashtable();
        String editor = null;
        // A null or "0" view id means a new query: the name is empty, there are no saved criteria,
        // and the view type comes from the request.
        View view = rDO.getViewId() == null || rDO.getViewId().equals("0")
            ? null : View.getView(Integer.parseInt(rDO.getViewId()));
        if (view != null)
        {
            // The stored name is a "|"-separated path and only the part after the last "|" is
            // shown; for example "DeviceViews|7|Servers" gives "Servers", and a name without "|"
            // is kept whole.
            name = view.getViewName().substring(view.getViewName().lastIndexOf('|') + 1);
            // The saved view's own type overrides the one in the request, so the criteria read
            // below match the stored query.
            viewType = view.getViewType();
            readSavedCriteria(view.getViewId(), saved);
            UserSession current = view.requestForEdit(session);
            // requestForEdit returns the session that now edits the view. When that is another
            // session, its user's name becomes the second element of the answer.
            if (current != session)
                editor = current.getUser().getUserName();
        }

        String lang = session.getLanguage();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(name);
        // The order of the root's children is part of the reply: the text bundle, the criteria
        // types, Inclusion, then Exclusion.
        root.add(new DefaultMutableTreeNode(ApiUtility.getResourceClassBundle("FilterStrings", lang)));
        DefaultMutableTreeNode types = new DefaultMutableTreeNode();
        DefaultMutableTreeNode include = new DefaultMutableTreeNode();
        DefaultMutableTreeNode exclude = new DefaultMutableTreeNode();
        root.add(types);
        root.add(include);
        root.add(exclude);

        // One connection serves both queries and is released in finally even when a query throws;
        // the exception then reaches eventOccurred.
        Connection c = DatabaseManager.theDatabase.getConnection("FilterDataHandler");
        try
        {
            Vector typeObjects = new Vector(3);
            PreparedStatement ps = c.prepareStatement(
                "select criteriaType, title from criteriaTypes where viewType=? order by criteriaType");
            ps.setString(1, viewType);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                typeObjects.addElement(new ViewTypeObject(new Integer(rs.getInt(1)), rs.getString(2)));
            rs.close();
            ps.close();
            // The types node holds the whole Vector of ViewTypeObjects as its user object, not one
            // child node per type.
            types.setUserObject(typeObjects);

            ps = c.prepareStatement("select criteria.criteriaId, criteriaName, criteria.criteriaType, className,"
                + " hotDialog, checkboxText, sentenceText, hotLinkText, instructionText, errorText"
                + " from criteria, criteriaTypes where criteria.criteriaType = criteriaTypes.criteriaType"
                + " and criteriaTypes.viewType=? order by criteria.criteriaType, criteria.criteriaId");
            ps.setString(1, viewType);
            rs = ps.executeQuery();
            while (rs.next())
            {
                // Each row yields one node in each branch, and a node is ticked only if an
                // instance was saved with the same id and include flag. For example, criterion 12
                // saved as an exclusion matches key "12|false", so only the Exclusion copy is
                // ticked.
                include.add(criterion(rs, (InstanceDefinitionObject)saved.get(rs.getString(1) + "|true")));
                exclude.add(criterion(rs, (InstanceDefinitionObject)saved.get(rs.getString(1) + "|false")));
            }
            rs.close();
            ps.close();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
        answer.addElement(new DefaultTreeModel(root));
        if (editor != null)
            answer.addElement(editor);
        return answer;
    }

    /** @return the node of the criterion in the current row, ticked when it was saved */
    static DefaultMutableTreeNode criterion(ResultSet rs, InstanceDefinitionObject saved) throws Exception
    {
        // Column numbers follow the select in buildModel: 1 id, 2 name, 3 type, 4 class name, 5
        // hot dialog, 6 checkbox text, 7 sentence, 8 hot link text, 9 instruction, 10 error text.
        String linkText = rs.getString(8);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new CheckboxObject(rs.getString(6),
            rs.getString(2), rs.getString(1), new Integer(rs.getInt(3)), saved != null));
        // A null hot link text gives a sentence without a hot link. The saved instance's data,
        // when there is one, goes into the sentence.
        node.add(new DefaultMutableTreeNode(new Sentence(new StringObj(rs.getString(7)),
            linkText == null ? null : new HotLink(linkText), rs.getString(4),
            saved == null ? null : saved.getData())));
        // The three leaf children keep this order: hot dialog, instruction, error text. A null
        // column gives a node whose user object is null.
        node.add(new DefaultMutableTreeNode(rs.getString(5)));
        node.add(new DefaultMutableTreeNode(rs.getString(9)));
        node.add(new DefaultMutableTreeNode(rs.getString(10)));
        return node;
    }

    /** puts the criteria instances kept with the view by "criteriaId|include" */
    static void readSavedCriteria(int viewId, Hashtable saved) throws Exception
    {
        Connection c = DatabaseManager.theDatabase.getConnection("FilterDataHandler");
        try
        {
            PreparedStatement ps = c.prepareStatement(
                "select instance from viewCriteria where ViewId=? order by position");
            ps.setInt(1, viewId);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                // Each row's instance column holds one Java-serialized InstanceDefinitionObject,
                // in the form FilterSaveHandler.keepCriteria writes; a stream or class error
                // propagates to the caller.
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(rs.getBytes(1)));
                InstanceDefinitionObject ido = (InstanceDefinitionObject)in.readObject();
                in.close();
                // Rows come in saved order, and a later instance with the same id and include flag
                // replaces an earlier one in the table.
                saved.put(ido.getCriteriaId() + "|" + ido.isInclude(), ido);
            }
            rs.close();
            ps.close();
        }
        finally
        {
            DatabaseManager.theDatabase.releaseConnection(c);
        }
    }
}
