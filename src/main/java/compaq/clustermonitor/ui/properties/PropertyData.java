/*
 * Holds the polling settings of a CMX as one Serializable object that a property sheet keeps as
 * its current properties and saves.
 */
package compaq.clustermonitor.ui.properties;

import java.io.Serializable;

/** The properties of a CMX that a property sheet saves. */
public class PropertyData implements Serializable
{
    static final long serialVersionUID = 1L;

    PollingData pollingData;

    public PropertyData(PollingData pollingData)
    {
        this.pollingData = pollingData;
    }

    public PollingData getPollingData()
    {
        return pollingData;
    }
}
