/*
 * Sets the rack product type in its constructor and files the device under a key made of the
 * prefix "R." and the lower-cased name.
 */
package compaq.Devices;

/**
 * A rack (product type 13): a container of enclosures and servers, not addressable itself.
 */
public class RackDevice extends Device {
    /**
     * Nothing of this class needs setting up before the devices are loaded.
     */
    static void initStatics(){
    }

    public RackDevice(){
        deviceProductType = DEVICE_PRODUCTTYPE_RACK;
    }

    /**
     * Returns the key under which a device of that name is filed; it ignores case.
     */
    public static String getDeviceTDN(String name){
        // Example: "Rack1" gives "R.rack1", which cannot collide with an enclosure key, since
        // those start with "E.".
        return "R." + name.toLowerCase();
    }

    protected String getDeviceTDN(){
        return getDeviceTDN(deviceName);
    }

    public boolean isContainer(){
        return true;
    }

    public boolean getIsAddressable(){
        return false;
    }
}
