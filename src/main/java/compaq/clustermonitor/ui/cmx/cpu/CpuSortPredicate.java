/*
 * Supplies the less-than test that JGL sorting uses to put a node's CPU elements in ascending
 * index order.
 */
package compaq.clustermonitor.ui.cmx.cpu;

import com.objectspace.jgl.BinaryPredicate;

import compaq.clustermonitor.cmx.cpucmx.CpuElem;

/**
 *  <b>CpuSortPredicate</b> orders a node's CpuElems by their index, lowest first.
 */
public class CpuSortPredicate implements BinaryPredicate
{
    public boolean execute(Object first, Object second)
    {
        // This is a strict less-than, so two equal indexes return false, as a sort predicate
        // needs.
        return ((CpuElem)first).getCpuIndex() < ((CpuElem)second).getCpuIndex();
    }
}
