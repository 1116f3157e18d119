/*
 * Stores version weights in one static Hashtable shared by all callers; putWeight replaces any
 * weight stored earlier under the same key.
 */
package compaq.Devices.SWDeployment;

import java.util.Hashtable;

/**
 *  <b>SWVerWeightTable</b> holds the weights that order the versions of software components, by
 *  VersionWeightListObject.makeHashKey. A later version weighs more.
 */
public class SWVerWeightTable
{
    static Hashtable weights = new Hashtable();

    public static void putWeight(String hashKey, int weight)
    {
        weights.put(hashKey, new Integer(weight));
    }

    /** @return the weight of the version, 0 when it is not known */
    public static int getWeightFromHash(String hashKey)
    {
        Integer w = (Integer)weights.get(hashKey);
        // A missing key weighs 0, the same as a stored weight of 0.
        return w == null ? 0 : w.intValue();
    }
}
