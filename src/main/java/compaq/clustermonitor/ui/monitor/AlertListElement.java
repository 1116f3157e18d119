/*
 * Holds one alert row and builds its texts from the MonitorText resource bundle, filled from
 * MessageFormat templates. Element texts are built once, at construction; the status, date and
 * tooltip texts are built on each call. The bundle is looked up again on every format, with
 * Japanese when the applet's language is "ja" and US English otherwise. Equality by trimmed names
 * lets the processor find the row of an item with Vector.indexOf.
 */
package compaq.clustermonitor.ui.monitor;

import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.cmx.CmxResponse;
import compaq.ui.baseapplet.WbemApplet;

import java.text.MessageFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  <b>AlertListElement</b> is a row of the monitor's alert list: an item (cluster, node, CMX)
 *  whose status is not OK, with that status, the date the status last changed, and whether the
 *  user has visited the alert. Row 0 of the list, the title, is an element too. Two elements
 *  are equal when they name the same item.
 */
public class AlertListElement
{
    String clusterName;
    String nodeName;
    String cmxName;
    String itemText;
    int status;
    Date dateLastChanged;
    boolean visited = false;

    /**
     * @param text the row's text
     * @param date the date of the last status change
     */
    public AlertListElement(String clusterName, String nodeName, String cmxName, String text, int status,
                            GregorianCalendar date)
    {
        this.clusterName = clusterName;
        this.nodeName = nodeName;
        this.cmxName = cmxName;
        this.itemText = text;
        this.status = status;
        // A Date is kept rather than the calendar; a null calendar leaves the date null, as for
        // the title row.
        this.dateLastChanged = date != null ? date.getTime() : null;
    }

    /** the alert of a status */
    public AlertListElement(CmxResponse resp)
    {
        // Names are stored trimmed, so padded names from the server match the tree and the
        // context.
        clusterName = trim(resp.getClusterName());
        nodeName = trim(resp.getNodeName());
        cmxName = trim(resp.getCmxName());
        status = resp.getStatus();
        dateLastChanged = resp.getLastStatusChangedRaw();
        // The node template is chosen only when the response names a node; both get the same four
        // arguments, {0} cluster to {3} status text.
        itemText = format(nodeName != null ? "templateAlertItemNode" : "templateAlertItem",
            new Object[] {clusterName, nodeName, cmxName, getStatusText()});
    }

    static String trim(String s)
    {
        return s == null ? null : s.trim();
    }

    static ResourceBundle bundle()
    {
        // Only the "ja" language picks Japan; every other value, null included, gives the US
        // bundle.
        return ResourceBundle.getBundle("compaq.clustermonitor.ui.monitor.MonitorText",
            "ja".equals(WbemApplet.getLanguage()) ? Locale.JAPAN : Locale.US);
    }

    static String format(String key, Object[] args)
    {
        try
        {
            // A new MessageFormat is built per call, so nothing is shared between threads; args
            // beyond the template's placeholders are ignored.
            return new MessageFormat(bundle().getString(key)).format(args);
        }
        catch (MissingResourceException mre)
        {
            // A missing template yields the key itself, so a row still shows something, e.g.
            // "templateAlertItem".
            return key;
        }
    }

    /** @return the status in words */
    public String getStatusText()
    {
        try
        {
            // The key is the status with a prefix, e.g. status 500 reads key "status500".
            return bundle().getString("status" + status);
        }
        catch (MissingResourceException mre)
        {
            // Without that key the number itself is shown, e.g. "500".
            return String.valueOf(status);
        }
    }

    public String getItemText()
    {
        return itemText;
    }

    public void setItemText(String text)
    {
        itemText = text;
    }

    public boolean isVisited()
    {
        return visited;
    }

    public void setVisited(boolean visited)
    {
        this.visited = visited;
    }

    public String getClusterName()
    {
        return clusterName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getCmxName()
    {
        return cmxName;
    }

    public int getStatus()
    {
        return status;
    }

    /** @return when the status last changed (null for the title) */
    public Date getDateLastChanged()
    {
        return dateLastChanged;
    }

    String getDateText()
    {
        // The title has no date, so its text is empty rather than null and the templates still
        // format.
        return dateLastChanged == null ? "" : XeDateAndTime.getXeDateAndTime(dateLastChanged, true);
    }

    /** @return the alert dialog's text, null for the title */
    public String getAlertBoxText()
    {
        // Only rows that name a CMX get a dialog; the title and items without a CMX name return
        // null.
        if (cmxName == null || cmxName.length() == 0)
            return null;
        return format(nodeName != null ? "templateAlertBoxNode" : "templateAlertBox",
            new Object[] {clusterName, nodeName, cmxName, getStatusText(), getDateText()});
    }

    public String getToolTipText()
    {
        if (cmxName == null || cmxName.length() == 0)
            return itemText;
        return format("templateAlertTip", new Object[] {getStatusText(), getDateText()});
    }

    /** @return whether the other names the same item (names compared trimmed) */
    public boolean equals(Object o)
    {
        if (!(o instanceof AlertListElement))
            return false;
        AlertListElement e = (AlertListElement)o;
        // Each name pair matches when both are null or both equal after trimming, so the same item
        // from two responses is one element.
        return RedwoodUITreeItem.same(clusterName, e.clusterName) && RedwoodUITreeItem.same(nodeName, e.nodeName)
            && RedwoodUITreeItem.same(cmxName, e.cmxName);
    }

    public int hashCode()
    {
        // The node name is left out of the hash; elements that differ only by node share a hash
        // code, and equals tells them apart.
        return (clusterName == null ? 0 : clusterName.hashCode()) ^ (cmxName == null ? 0 : cmxName.hashCode());
    }

    public String toString()
    {
        return itemText;
    }
}
