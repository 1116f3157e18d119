/*
 * Carries monitor state from one applet to another in the same JVM through static fields, reached
 * through instance getters and setters. A reader's values are those of the last setter call from
 * any applet, so the monitor must fill the fields before a viewer reads them. Getters return null
 * until their field is set.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.clustermonitor.mam.mammanager.uisupport.UINetSupport;

import java.util.Vector;

/**
 *  <b>StaticDataHolder</b> hands the monitor's state to the data viewer applets of the same
 *  browser: the monitor fills it when it opens a viewer, the viewer reads it. Every applet makes
 *  its own holder, so the state is kept in static fields, shared by all of them.
 */
public class StaticDataHolder
{
    /**
     * All fields are static: each one holds the last value any instance set, for the whole class
     * loader.
     */
    static String userName;
    static String scopeID;
    /**
     * The same Vector object is handed on, so whoever changes it later changes what a reader sees.
     */
    static Vector statusList;
    static String htmlStr;
    static UINetSupport uiNetSupport;
    static Vector cmxList;
    static String infoStr;
    static String deviceName;
    /**
     * The live tree of the monitor: readers get the component itself and see its items as they are
     * now.
     */
    static RedwoodUITreeCtrl tree;

    public StaticDataHolder()
    {
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String s)
    {
        userName = s;
    }

    /** @return the id of the user's scope (the scope profile's name) */
    public String getScopeID()
    {
        return scopeID;
    }

    public void setScopeID(String s)
    {
        scopeID = s;
    }

    /** @return the item whose viewer was opened last, then its children (RedwoodUITreeItem) */
    public Vector getStatusList()
    {
        return statusList;
    }

    public void setStatusList(Vector v)
    {
        statusList = v;
    }

    public void setHtmlStr(String s)
    {
        htmlStr = s;
    }

    public void setUINetSupport(UINetSupport u)
    {
        uiNetSupport = u;
    }

    /** @return the CMX items (RedwoodUITreeItem) below the item whose viewer was opened last */
    public Vector getCmxList()
    {
        return cmxList;
    }

    public void setCmxList(Vector v)
    {
        cmxList = v;
    }

    /** @return the contact text of that item's cluster or node */
    public String getInfoStr()
    {
        return infoStr;
    }

    public void setInfoStr(String s)
    {
        infoStr = s;
    }

    /** @return the cluster or node name of that item */
    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String s)
    {
        deviceName = s;
    }

    /** @return the monitor's tree */
    public RedwoodUITreeCtrl getTree()
    {
        return tree;
    }

    public void setTree(RedwoodUITreeCtrl t)
    {
        tree = t;
    }
}
