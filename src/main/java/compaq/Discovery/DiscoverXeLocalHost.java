/*
 * Finds this machine's device by its host name. When none exists, it builds an AddressableDevice
 * with that name, the local address and the server product type, and adds it. Both methods are
 * synchronized on the class, so two first callers cannot add the device twice, and the host name
 * is looked up once and cached.
 */
package compaq.Discovery;

import compaq.Devices.AddressableDevice;
import compaq.Devices.Device;

import java.net.InetAddress;

/**
 *  <b>DiscoverXeLocalHost</b> finds the device of the machine this server runs on, and adds it
 *  (as a server, with the machine's name and address) when it is not there yet.
 */
public class DiscoverXeLocalHost
{
    /**
     * Set on first use and never reset, including when it holds the "localhost" fallback.
     */
    private static String localHostName = null;

    /** @return the device of this machine, never null */
    public static synchronized Device getTheXeDevice()
    {
        String name = getTheXeLocalHostName();
        Device dev = Device.getAddressableDeviceByName(name);
        if (dev == null)
        {
            AddressableDevice localDev = new AddressableDevice();
            localDev.setDeviceName(name);
            try
            {
                localDev.setIpAddress(InetAddress.getLocalHost().getHostAddress());
            }
            catch (Exception e)
            {
                // no address known: the device is added by name only
            }
            localDev.setProductType(Device.DEVICE_PRODUCTTYPE_SERVER);
            // The device is added only after its name, address and type are set.
            localDev.addDevice();
            dev = localDev;
        }
        return dev;
    }

    /** @return the name of this machine ("localhost" when it has none) */
    public static synchronized String getTheXeLocalHostName()
    {
        if (localHostName == null)
        {
            try
            {
                localHostName = InetAddress.getLocalHost().getHostName();
            }
            catch (Exception e)
            {
                localHostName = "localhost";
            }
        }
        return localHostName;
    }
}
