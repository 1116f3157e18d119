/*
 * Holds an operating system's name, version and description, all three of which take part in
 * equality and hashing. toString gives the leaf text without the name, and toFullString puts the
 * name in front of it.
 */
package compaq.ui.FilterDisplayer.criteria;

import java.io.Serializable;

/**
 *  <b>OperatingSystemObject</b> is an operating system picked by its name, version and
 *  description, as a row of DB_DeviceInfoEx holds them. Two are equal when all three are.
 */
public class OperatingSystemObject implements Serializable
{
    private String operatingSystem;
    private String versionNumber;
    private String description;

    public OperatingSystemObject(String operatingSystem, String versionNumber, String description)
    {
        this.operatingSystem = operatingSystem;
        this.versionNumber = versionNumber;
        this.description = description;
    }

    public String getOperatingSystem()
    {
        return operatingSystem;
    }

    public String getVersionNumber()
    {
        return versionNumber;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof OperatingSystemObject))
            return false;
        OperatingSystemObject os = (OperatingSystemObject)o;
        // All three fields must be non-null on this side.
        return operatingSystem.equals(os.operatingSystem) && versionNumber.equals(os.versionNumber)
            && description.equals(os.description);
    }

    public int hashCode()
    {
        // Sums the three hashes, which matches equals comparing all three fields; a null field
        // throws here.
        return operatingSystem.hashCode() + versionNumber.hashCode() + description.hashCode();
    }

    /** the text of its leaf under its operating system's node, e.g. "4.0 Service Pack 6" */
    public String toString()
    {
        // trim drops the space left when a part is empty: version "5.0" with an empty description
        // gives "5.0", not "5.0 ".
        return (versionNumber + " " + description).trim();
    }

    /** e.g. "Windows NT 4.0 Service Pack 6" */
    public String toFullString()
    {
        return operatingSystem + " " + toString();
    }
}
