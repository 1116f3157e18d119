/*
 * Holds one run of rows with one change type, which combine can extend with rows that follow
 * directly after it.
 */
package compaq.datamodel;

import java.util.Vector;

/**
 *  <b>RangeChange</b> is one queued change of a table model: rows first to last of one
 *  TableModelEvent type, with the new rows for inserts and updates.
 */
public class RangeChange
{
    IntRange range;
    int type;
    Vector changes;

    public RangeChange(int first, int last, int type, Vector changes)
    {
        range = new IntRange(first, last);
        this.type = type;
        this.changes = changes;
    }

    /**
     * Takes the rows first to last into this change when they are of the same type and
     * directly follow its rows.
     * @return whether they were taken
     */
    public boolean combine(int first, int last, int type, Vector changes)
    {
        // For example, for rows 3 to 5, combine(6, 8) of the same type makes the range 3 to 8,
        // while combine(7, 8) leaves a gap and is refused.
        if (type != this.type || first != range.high + 1)
            return false;
        range.high = last;
        // New rows are appended only when both vectors exist; otherwise only the range grows.
        if (this.changes != null && changes != null)
            this.changes.addAll(changes);
        return true;
    }

    public int getType()
    {
        return type;
    }

    public IntRange getRange()
    {
        return range;
    }

    public Object getChanges()
    {
        return changes;
    }
}
