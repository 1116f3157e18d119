/*
 * Less-than test for JGL sorting that orders disk elements by drive letter with case ignored, so
 * "c:" and "C:" tie.
 */
package compaq.clustermonitor.ui.cmx.disk;

import com.objectspace.jgl.BinaryPredicate;

import compaq.clustermonitor.cmx.diskcmx.DiskElem;

/**
 *  <b>DiskSortPredicate</b> orders a node's DiskElems by drive letter (or volume name),
 *  alphabetically, ignoring case.
 */
public class DiskSortPredicate implements BinaryPredicate
{
    public boolean execute(Object first, Object second)
    {
        return ((DiskElem)first).getDriveLetter().compareToIgnoreCase(((DiskElem)second).getDriveLetter()) < 0;
    }
}
