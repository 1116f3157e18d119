/*
 * Maps view-type names to ViewSetup strategies, which adjust a FilterBuilder for a user and define
 * a View from it; three types are registered when the class loads, and addSetup can add or replace
 * others.
 */
package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.Security.WbemUser;

import java.util.Hashtable;

/**
 * View setup: factory that allows to setup different type of views.
 *
 */

public abstract class ViewSetup
{
    static Hashtable setups = new Hashtable(1);

    static
    {
        ViewSetup.addSetup("DeviceViews", new DeviceOrientedView());
        ViewSetup.addSetup("EventViews", new EventOrientedView());
        ViewSetup.addSetup("ClusterViews", new ClusterOrientedView());
    }

    /**
     * Returns null for a type that was never registered.
     */
    public static ViewSetup getSetup(String viewType)
    {
        return  (ViewSetup) setups.get(viewType);
    }

    public static void addSetup(String type, ViewSetup obj)
    {
        setups.put(type, obj);
    }

    public abstract void fixupFilter(FilterBuilder filter, WbemUser user);

    public abstract void defineView(View view, FilterBuilder filter);
}
