/*
 * A serializable message whose type says save or load. The sender fills the cluster and node
 * fields and, for a save, the PropertyData. The answer reuses the class: setPollingData carries a
 * load's values, and setSaveStatus carries a save's result. getXeDate and toString present the
 * date and fields for display.
 */
package compaq.clustermonitor.cmx.properties;

import compaq.Utility.XeDateAndTime;
import compaq.clustermonitor.ui.properties.PollingData;
import compaq.clustermonitor.ui.properties.PropertyData;

import java.io.Serializable;
import java.util.GregorianCalendar;

/**
 * A load or a save of the properties of a CMX, sent by a property sheet on the topic
 * compaq.clustermonitor.cmx.properties.&lt;CMX&gt;, and the answer of the cluster service on
 * compaq.clustermonitor.cmx.properties.resp.&lt;CMX&gt;. The answer to a load carries the
 * polling values, the answer to a save its status; both carry the time the properties were last
 * saved.
 */
public class CmxPropertyRequest implements Serializable
{
    /**
     * Fixed, so the sender and the receiver of the serialized request agree on the class.
     */
    static final long serialVersionUID = 1L;

    /**
     * Only SAVE is ever tested; isApplyResponse and toString treat every other type value as a
     * load.
     */
    public static final int SAVE = 1;
    public static final int LOAD = 2;
    /** save status of a save that failed */
    public static final int SAVE_FAILED = 2;

    int type;
    /**
     * Within this class it is only reported, by toString.
     */
    boolean useDefault;
    String clusterName;
    String clusterAddress;
    String nodeName;
    String nodeAddress;
    GregorianCalendar date;
    PropertyData propertyData;
    PollingData pollingData;
    /**
     * Stays 0 until setSaveStatus is called, so a load or an unanswered save reports 0.
     */
    int saveStatus;

    /**
     * @param type SAVE or LOAD
     * @param date when sent, the time of the request; in an answer, when the properties were
     *             last saved
     */
    public CmxPropertyRequest(int type, boolean useDefault, String clusterName, String clusterAddress,
                              String nodeName, String nodeAddress, GregorianCalendar date)
    {
        this.type = type;
        this.useDefault = useDefault;
        this.clusterName = clusterName;
        this.clusterAddress = clusterAddress;
        this.nodeName = nodeName;
        this.nodeAddress = nodeAddress;
        this.date = date;
    }

    /** the properties a save sends */
    public void setPropertyData(PropertyData data)
    {
        propertyData = data;
    }

    public PropertyData getPropertyData()
    {
        return propertyData;
    }

    /** @return whether this is a save, or the answer to one */
    public boolean isApplyResponse()
    {
        // Only type 1 gives true; LOAD and any other value give false.
        return type == SAVE;
    }

    public int getSaveStatus()
    {
        return saveStatus;
    }

    public void setSaveStatus(int status)
    {
        saveStatus = status;
    }

    public boolean isPollingSet()
    {
        // False until setPollingData is called with a non-null value.
        return pollingData != null;
    }

    public PollingData getPollingData()
    {
        return pollingData;
    }

    public void setPollingData(PollingData data)
    {
        pollingData = data;
    }

    /** @return the request's date as the console shows dates */
    public String getXeDate()
    {
        // Formats in the JVM's default zone with seconds, not in the calendar's own zone; a null
        // date throws NullPointerException.
        return XeDateAndTime.getXeDateAndTime(date.getTime(), true);
    }

    public String toString()
    {
        // A save for c1/n1 with useDefault set and no polling reads "save of c1/n1 (default), "
        // then the date, then ", status 0".
        return (type == SAVE ? "save" : "load") + " of " + clusterName + "/" + nodeName
            + (useDefault ? " (default)" : "") + ", " + getXeDate()
            + (isPollingSet() ? ", polling " + pollingData : "")
            + (type == SAVE ? ", status " + saveStatus : "");
    }
}
