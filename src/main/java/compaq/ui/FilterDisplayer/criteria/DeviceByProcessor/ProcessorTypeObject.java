/*
 * Holds a processor's type name and speed for a pick list; both fields take part in equality,
 * hashing and the shown text.
 */
package compaq.ui.FilterDisplayer.criteria.DeviceByProcessor;

import java.io.Serializable;

/**
 *  <b>ProcessorTypeObject</b> is a processor picked by its name and speed (MHz), as the rows of
 *  DB_DeviceCpu hold them. Two are equal when both are.
 */
public class ProcessorTypeObject implements Serializable
{
    private String processorType;
    private Integer processorSpeed;

    public ProcessorTypeObject(String processorType, Integer processorSpeed)
    {
        this.processorType = processorType;
        this.processorSpeed = processorSpeed;
    }

    public String getProcessorType()
    {
        return processorType;
    }

    public Integer getProcessorSpeed()
    {
        return processorSpeed;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof ProcessorTypeObject))
            return false;
        ProcessorTypeObject p = (ProcessorTypeObject)o;
        // Both fields must be non-null on this side.
        return processorType.equals(p.processorType) && processorSpeed.equals(p.processorSpeed);
    }

    public int hashCode()
    {
        // Adds the speed to the name's hash, so objects equal in both fields hash alike. For
        // example, the same type at 800 and 866 MHz hashes 66 apart.
        return processorType.hashCode() + processorSpeed.intValue();
    }

    /** e.g. "Pentium III 800 MHz" */
    public String toString()
    {
        return processorType + " " + processorSpeed + " MHz";
    }
}
