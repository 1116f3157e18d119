/*
 * Keeps two parallel arrays, values and touched marks, plus a count of the slots in use. Add,
 * remove and reset keep the arrays matched. checkIndex rejects any index at or past count, even
 * where the array has room.
 */
package compaq.Utility;

/**
 *  <b>IntVector</b> is a growable array of ints with a "touched" mark per element, used to find
 *  the elements not touched since the last resetTouched.
 */
public class IntVector
{
    /**
     * data and touched always have the same length. Index i in both arrays belongs to one element,
     * and only indexes below count are in use.
     */
    private int[] data;
    private boolean[] touched;
    private int count = 0;

    public IntVector(int capacity)
    {
        data = new int[capacity];
        touched = new boolean[capacity];
    }

    /** appends the value (untouched) and returns its index */
    public int addElement(int value)
    {
        if (count == data.length)
        {
            // Doubling plus one grows even from capacity 0: 0 becomes 1, then 3, then 7.
            int[] newData = new int[data.length * 2 + 1];
            boolean[] newTouched = new boolean[newData.length];
            System.arraycopy(data, 0, newData, 0, count);
            System.arraycopy(touched, 0, newTouched, 0, count);
            data = newData;
            touched = newTouched;
        }
        data[count] = value;
        // The mark is cleared on purpose, because a reused slot may still hold a mark from an
        // element removed earlier.
        touched[count] = false;
        return count++;
    }

    public int elementAt(int index)
    {
        checkIndex(index);
        return data[index];
    }

    /** @return the index of the first element equal to value, or -1 */
    public int indexOf(int value)
    {
        // A linear search over the used part, so a value left in a slot past count is never found.
        for (int i = 0; i < count; i++)
        {
            if (data[i] == value)
                return i;
        }
        return -1;
    }

    public int size()
    {
        return count;
    }

    /** removes the element; the later ones move down by one */
    public void removeElementAt(int index)
    {
        checkIndex(index);
        // Shifts count-index-1 elements. With 5 elements, removing index 1 moves indexes 2 to 4
        // down to 1 to 3.
        System.arraycopy(data, index + 1, data, index, count - index - 1);
        System.arraycopy(touched, index + 1, touched, index, count - index - 1);
        count--;
    }

    public void removeAllElements()
    {
        // Old values and marks stay in the arrays but sit past count, where checkIndex rejects
        // them. addElement clears the mark when a slot is reused.
        count = 0;
    }

    public void touchElementAt(int index)
    {
        checkIndex(index);
        touched[index] = true;
    }

    public boolean isTouched(int index)
    {
        checkIndex(index);
        return touched[index];
    }

    /** clears the touched mark of every element */
    public void resetTouched()
    {
        // Only slots below count are cleared.
        for (int i = 0; i < count; i++)
            touched[i] = false;
    }

    /** the values in order, touched ones marked with '*' */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < count; i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(data[i]);
            if (touched[i])
                sb.append('*');
        }
        return sb.append(']').toString();
    }

    private void checkIndex(int index)
    {
        // With capacity 10 and 3 elements, index 3 throws.
        if (index < 0 || index >= count)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
    }
}
