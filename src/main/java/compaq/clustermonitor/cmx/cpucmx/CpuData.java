/*
 * A serializable list of CpuElem for one node, kept in the order added and read back by
 * enumeration.
 */
package compaq.clustermonitor.cmx.cpucmx;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  <b>CpuData</b> is what the CPU CMX reports for one node: its processors (CpuElem).
 */
public class CpuData implements Serializable
{
    Vector cpus = new Vector();

    public void addCpuElement(CpuElem cpu)
    {
        cpus.addElement(cpu);
    }

    /** @return the CpuElems in the order they were added */
    public Enumeration getCpuElements()
    {
        // The Enumeration reads the live Vector, not a copy, so elements added later may appear in
        // it.
        return cpus.elements();
    }

    public String toString()
    {
        return "CpuData " + cpus;
    }
}
