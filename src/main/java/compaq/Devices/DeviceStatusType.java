package compaq.Devices;

import java.awt.Color;
import java.io.Serializable;

/**
 *  <b>DeviceStatusType</b> is one of the fixed status types of a device, with its value (the one
 *  stored in the database and shown as image st&lt;value&gt;.gif) and its colour.
 */
public class DeviceStatusType implements Serializable
{
    public static final DeviceStatusType UNKNOWN = new DeviceStatusType(0, new Color(0, 102, 204));
    public static final DeviceStatusType NORMAL = new DeviceStatusType(1, new Color(0, 153, 0));
    public static final DeviceStatusType MINOR = new DeviceStatusType(3, new Color(255, 204, 0));
    public static final DeviceStatusType MAJOR = new DeviceStatusType(4, new Color(255, 102, 0));
    public static final DeviceStatusType CRITICAL = new DeviceStatusType(5, new Color(204, 0, 0));

    int statusValue;
    Color color;

    DeviceStatusType(int statusValue, Color color)
    {
        this.statusValue = statusValue;
        this.color = color;
    }

    public int getStatusValue()
    {
        return statusValue;
    }

    public Color getColor()
    {
        return color;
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
