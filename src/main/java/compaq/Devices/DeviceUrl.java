/*
 * Carries one URL of a device together with its type, its description and whether it may be
 * stored; the fields are package-private, so only classes of this package reach them.
 */
package compaq.Devices;

/**
 * One URL of a device (its web agent, remote console, ...), of one DeviceUrlType. It is kept in
 * the device's DeviceCapabilities and, unless it may not be, in the deviceurls table.
 */
public class DeviceUrl {
    Device device;
    DeviceUrlType urlType;
    String url;
    String urlDescription;
    /**
     * Stays true unless setCanBeInDatabase(false) is called.
     */
    boolean canBeInDatabase = true;

    public DeviceUrl(Device device, DeviceUrlType urlType, String url, String urlDescription){
        this.device = device;
        this.urlType = urlType;
        this.url = url;
        this.urlDescription = urlDescription;
    }

    /**
     * False keeps the URL in memory only.
     */
    public void setCanBeInDatabase(boolean canBeInDatabase){
        this.canBeInDatabase = canBeInDatabase;
    }
}
