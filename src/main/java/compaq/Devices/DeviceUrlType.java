/*
 * Keeps one DeviceUrlType per name in a static map and creates each on first request, so types can
 * be compared by identity; the name also keys the link text.
 */
package compaq.Devices;

import compaq.api.ApiUtility;

import java.util.Hashtable;

/**
 * A kind of device URL, named by one of the Device.DEVICE_URLTYPE_ names (e.g.
 * "compaq.hmma.WEBAGENT"). There is one object per name.
 */
public class DeviceUrlType {
    private static Hashtable urlTypes = new Hashtable(); // name to type

    String urlTypeName;

    private DeviceUrlType(String name){
        urlTypeName = name;
    }

    /**
     * Returns the type of that name, creating it on first use.
     */
    public static synchronized DeviceUrlType getDeviceUrlType(String name){
        // The method is synchronized so that two first requests for the same name cannot create
        // two objects.
        DeviceUrlType type = (DeviceUrlType)urlTypes.get(name);
        if (type == null){
            type = new DeviceUrlType(name);
            urlTypes.put(name, type);
        }
        return type;
    }

    /**
     * Returns the link text of resource class DeviceUrl for this type, or the type name if there
     * is none.
     */
    public String getUrlDescription(String lang){
        return ApiUtility.getAString("DeviceUrl", urlTypeName, "LinkString", lang, urlTypeName);
    }
}
