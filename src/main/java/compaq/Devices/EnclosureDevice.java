/*
 * Sets the enclosure product type in its constructor and files the device under a key made of the
 * prefix "E." and the lower-cased name.
 */
package compaq.Devices;

/**
 * An enclosure (product type 14): a container of blade servers in a rack, not addressable itself.
 */
public class EnclosureDevice extends Device {
    /**
     * Nothing of this class needs setting up before the devices are loaded.
     */
    static void initStatics(){
    }

    public EnclosureDevice(){
        deviceProductType = DEVICE_PRODUCTTYPE_ENCLOSURE;
    }

    /**
     * Returns the key under which a device of that name is filed; it ignores case.
     */
    public static String getDeviceTDN(String name){
        // Example: "Encl1" and "ENCL1" both give "E.encl1"; the prefix keeps these keys apart from
        // rack keys.
        return "E." + name.toLowerCase();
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
