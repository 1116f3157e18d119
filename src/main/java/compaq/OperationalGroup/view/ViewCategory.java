/*
 * Represents one view category both as a tree element, through getId and getExtraData, and as an
 * entry of a static table keyed by name. The table key is the name current when addCategory runs.
 * So a category renamed through setViewName must be removed before the rename and added again
 * afterwards to be found under its new name.
 */
package compaq.OperationalGroup.view;

import compaq.Security.WbemUser;
import compaq.api.ApiUtility;
import compaq.database.TreeElement;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A category of the saved views: a node of View's category tree, which holds views and other
 * categories. A category at the top of the tree is named after the type of the views under it
 * ("DeviceViews", "EventViews", "ClusterViews"); one below is named "parent|ownerId|name" (see
 * View.buildName). Its type decides who sees it (View.buildUserViews): 1 (public) and 3 everyone,
 * 2 administrators, and any other (0, private) only its owner.
 * <p>The tree (a DatabaseTree) is where categories are stored: each is a node whose id is its
 * name and whose extra data is "type|ownerId". The categories are also kept here by name.
 */
public class ViewCategory implements TreeElement
{
    /** the categories by name */
    static Hashtable categories = new Hashtable();

    /**
     * The full "|"-separated name, which is also the tree node id and the table key.
     */
    String viewName;
    int type;
    WbemUser user;

    public ViewCategory(String name, int type, WbemUser owner)
    {
        this.viewName = name;
        this.type = type;
        this.user = owner;
    }

    public Object getId() {
        return viewName;
    }

    public Object getExtraData() {
        // For example, type 2 owned by user 7 gives "2|7"; the owner must not be null.
        return type + "|" + user.getUserId();
    }

    public WbemUser getUser() {
        return user;
    }

    /** @return whether everyone sees the category as a public one (type 1) */
    public boolean getIsPublic() {
        return type == 1;
    }

    public int getType() {
        return type;
    }

    public String getViewName() {
        return viewName;
    }

    /** names the category value below the category parent, e.g. "DeviceViews|7|Servers" */
    public void setViewName(String value, WbemUser user, String parent) {
        this.viewName = View.buildName(value, user, parent);
    }

    /** @return the label of the last part of the name, as View.getPrintableName */
    public String getPrintableName(String language) {
        // Only the text after the last "|", trimmed, is used as the resource key, e.g.
        // "DeviceViews|7| Servers" gives "Servers"; a top-level name is used whole.
        String tname = viewName.substring(viewName.lastIndexOf("|") + 1).trim();
        return ApiUtility.getAString("View", tname, "label", language, tname);
    }

    /**
     * Stores a new category. Nothing is written here: the category is stored as the node that
     * View puts into the category tree, and the tree is written after that.
     */
    public static void insert(ViewCategory vc) {
    }

    public static void addCategory(ViewCategory vc) {
        // A second category with the same name replaces the first in the table.
        categories.put(vc.getViewName(), vc);
    }

    /** @return the category of that name, or null */
    public static ViewCategory getCategory(String name) {
        return (ViewCategory)categories.get(name);
    }

    public static void removeCategory(ViewCategory vc) {
        // Removes by the current name, so it must run before any rename.
        categories.remove(vc.getViewName());
    }

    public static Enumeration allCategories() {
        // Enumerates the live table in no set order.
        return categories.elements();
    }
}
