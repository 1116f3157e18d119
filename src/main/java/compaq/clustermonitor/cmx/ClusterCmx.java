/*
 * Gives the viewers one formatting of now: date and time with seconds, in the default locale and
 * time zone, through XeDateAndTime.
 */
package compaq.clustermonitor.cmx;

import compaq.Utility.XeDateAndTime;

import java.util.Date;

/**
 *  <b>ClusterCmx</b> holds what the CMX viewers share.
 */
public class ClusterCmx
{
    /** @return the current date and time as the viewers show it ("last update") */
    public static String getCurrentTimeDate()
    {
        return XeDateAndTime.getXeDateAndTime(new Date(), true);
    }
}
