/*
 * An immutable pair of polling values passed between the property panel and the sheet,
 * Serializable so it can travel as an object.
 */
package compaq.clustermonitor.ui.properties;

import java.io.Serializable;

/** How the cluster service polls a CMX: whether it does, and every how many seconds. */
public class PollingData implements Serializable
{
    /**
     * A fixed id keeps serialized forms readable while the class stays compatible.
     */
    static final long serialVersionUID = 1L;

    boolean enabled;
    int interval;

    public PollingData(boolean enabled, int interval)
    {
        this.enabled = enabled;
        this.interval = interval;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /** @return the seconds between two polls */
    public int getInterval()
    {
        return interval;
    }

    public String toString()
    {
        // Gives, e.g., "on, every 30 s" for true and 30.
        return (enabled ? "on" : "off") + ", every " + interval + " s";
    }
}
