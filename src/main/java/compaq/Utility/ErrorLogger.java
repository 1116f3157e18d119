/*
 * Prints one dated line per error on the error stream.
 */
package compaq.Utility;

import java.util.Date;

/**
 *  <b>ErrorLogger</b> writes server errors to the error stream, one line each.
 */
public class ErrorLogger
{
    /**
     * @param component area of the error, e.g. "FILTER"
     * @param code short error code, e.g. "FILTERINIT"
     * @param text details
     */
    public static void logError(String component, String code, String text)
    {
        // The line reads like "<date> ERROR FILTER FILTERINIT: text", with the date from
        // Date.toString.
        System.err.println(new Date() + " ERROR " + component + " " + code + ": " + text);
    }
}
