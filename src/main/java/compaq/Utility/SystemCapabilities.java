/*
 * Keeps every object passed to addObjectRef in a private static Vector that nothing here ever
 * empties, so none of them becomes unreachable while this class is loaded.
 */
package compaq.Utility;

import java.util.Vector;

/**
 *  <b>SystemCapabilities</b> holds references to objects so that they, and their classes with
 *  their static state, stay loaded for the life of the program.
 */
public class SystemCapabilities
{
    private static Vector objectRefs = new Vector();

    public static void addObjectRef(Object o)
    {
        objectRefs.addElement(o);
    }
}
