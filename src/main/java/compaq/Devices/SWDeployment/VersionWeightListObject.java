/*
 * Builds the caret-separated key under which SWVerWeightTable stores a version weight; for
 * example, ("a.dll", 2, 1, "1.0") gives "a.dll^2^1^1.0".
 */
package compaq.Devices.SWDeployment;

/**
 *  <b>VersionWeightListObject</b> names a version of a software component in SWVerWeightTable.
 */
public class VersionWeightListObject
{
    /** @return "keyFileName^osKey^divisionKey^version" */
    public static String makeHashKey(String keyFileName, int osKey, int divisionKey, String version)
    {
        return keyFileName + "^" + osKey + "^" + divisionKey + "^" + version;
    }
}
