/*
 * Maps division keys 1 to 4 to product types through one array indexed by key minus one, and maps
 * back by a linear search of the same array.
 */
package compaq.Devices.SWDeployment;

/**
 *  <b>DivisionXlate</b> translates between the divisions software is delivered for (servers,
 *  desktops, portables, workstations) and the product types of the devices table.
 */
public class DivisionXlate
{
    /** division keys 1 servers, 2 desktops, 3 portables, 4 workstations, by index - 1 */
    static final int[] PRODUCT_TYPES = { 1, 2, 4, 3 };

    /** @return the product type (devices.ProductType) of a division, or the key itself if unknown */
    public static int getUnityDivisionKey(int divisionKey)
    {
        // Example: key 3 gives PRODUCT_TYPES[2] = 4 and key 4 gives 3; a key of 0 or 5 is returned
        // unchanged.
        if (divisionKey >= 1 && divisionKey <= PRODUCT_TYPES.length)
            return PRODUCT_TYPES[divisionKey - 1];
        return divisionKey;
    }

    /** @return the division of a product type, or 0 when software is not delivered for it */
    public static int getDivisionKey(int productType)
    {
        // Example: product type 4 is found at index 2, which gives division 3.
        for (int i = 0; i < PRODUCT_TYPES.length; i++)
            if (PRODUCT_TYPES[i] == productType)
                return i + 1;
        return 0;
    }
}
