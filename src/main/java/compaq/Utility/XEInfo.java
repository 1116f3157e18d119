/*
 * Holds one static flag that any code can read to learn which side it runs on; it is false until
 * setOnServer(true) is called.
 */
package compaq.Utility;

/**
 *  <b>XEInfo</b> tells whether the code runs inside the server (set by the server start) or in an
 *  applet.
 */
public class XEInfo
{
    private static boolean onServer = false;

    public static boolean isOnServer()
    {
        return onServer;
    }

    public static void setOnServer(boolean b)
    {
        onServer = b;
    }
}
