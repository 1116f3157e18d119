/*
 * Defines the six fixed status types of a device as shared constants, each with its stored number
 * and display colour, and maps a stored number back to its constant by scanning allTypes. The
 * numbers order the types, so greaterThan picks the worse status. They also select the label
 * resource and the matching notice severity. equals and hashCode use only the number, so a copy
 * made by serialization still matches its constant.
 */
package compaq.Devices;

import compaq.OperationalGroup.NoticeSeverity;
import compaq.api.ApiUtility;

import java.awt.Color;
import java.io.Serializable;

/**
 *  <b>DeviceStatusType</b> is one of the fixed status types of a device, with its value (the one
 *  stored in the database and shown as image st&lt;value&gt;.gif) and its colour.
 *  <p>The values also rank the types: a higher value is a worse status (greaterThan), and
 *  NOSTATUS (-1, no status reported) ranks below all others.
 */
public class DeviceStatusType implements Serializable
{
    public static final DeviceStatusType NOSTATUS = new DeviceStatusType(-1, new Color(192, 192, 192));
    public static final DeviceStatusType UNKNOWN = new DeviceStatusType(0, new Color(0, 102, 204));
    public static final DeviceStatusType NORMAL = new DeviceStatusType(1, new Color(0, 153, 0));
    public static final DeviceStatusType MINOR = new DeviceStatusType(3, new Color(255, 204, 0));
    public static final DeviceStatusType MAJOR = new DeviceStatusType(4, new Color(255, 102, 0));
    public static final DeviceStatusType CRITICAL = new DeviceStatusType(5, new Color(204, 0, 0));

    /**
     * getStatusTypeByVal scans this table, so a type missing here can never be found by value; no
     * entry has the value 2, so that value yields null.
     */
    private static final DeviceStatusType allTypes[] = { NOSTATUS, UNKNOWN, NORMAL, MINOR, MAJOR, CRITICAL };

    int statusValue;
    Color color;
    /** number of devices whose overall status is this type (kept by Device) */
    int count = 0;

    DeviceStatusType(int statusValue, Color color)
    {
        this.statusValue = statusValue;
        this.color = color;
    }

    /** @return the type of that value, or null when there is none */
    public static DeviceStatusType getStatusTypeByVal(int value)
    {
        for (int i = 0; i < allTypes.length; i++)
        {
            if (allTypes[i].statusValue == value)
                return allTypes[i];
        }
        return null;
    }

    public int getStatusValue()
    {
        return statusValue;
    }

    public Color getColor()
    {
        return color;
    }

    /** @return true when this status is worse than the other one */
    public boolean greaterThan(DeviceStatusType other)
    {
        // Example: MAJOR (4) greaterThan MINOR (3) is true, and NOSTATUS (-1) is greater than none
        // of the types.
        return statusValue > other.statusValue;
    }

    /**
     * Synchronized so that concurrent increments and decrements of a shared constant's count are
     * not lost.
     */
    public synchronized void incCount()
    {
        count++;
    }

    public synchronized void decCount()
    {
        count--;
    }

    /** @return the severity of a notice that reports a change to this status */
    public NoticeSeverity getNoticeSevMap()
    {
        // The severity with the same number as this status is chosen; when no severity has that
        // number, UNKNOWN is returned.
        NoticeSeverity sev = NoticeSeverity.getNoticeSeverityByVal(statusValue);
        return sev == null ? NoticeSeverity.UNKNOWN : sev;
    }

    /** @return the label of resource class StatusStrings in that language */
    public String getLabel(String language)
    {
        // The status number is the resource key and is also the text returned when no label
        // exists.
        return ApiUtility.getAString("StatusStrings", String.valueOf(statusValue), "label", language,
                                     String.valueOf(statusValue));
    }

    public String getLabel()
    {
        return getLabel("en");
    }

    public String toString(String language)
    {
        return getLabel(language);
    }

    public String toString()
    {
        return getLabel("en");
    }

    /** equal types have equal values, also across a copy sent to an applet */
    public boolean equals(Object o)
    {
        return o instanceof DeviceStatusType && ((DeviceStatusType)o).statusValue == statusValue;
    }

    public int hashCode()
    {
        return statusValue;
    }
}
