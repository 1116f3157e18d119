/*
 * Sorts in place with a middle pivot, using a caller-supplied comparison. The sort is not stable.
 */
package compaq.Utility;

/**
 *  <b>ObjectArraySorter</b> sorts an Object array in place with quicksort, in the order given by
 *  a SorterCompare.
 */
public class ObjectArraySorter
{
    /** orders two items: negative, 0 or positive as o1 is before, equal to or after o2 */
    public interface SorterCompare
    {
        public int compare(Object o1, Object o2);
    }

    private Object[] items;
    private SorterCompare comparer;

    public ObjectArraySorter(Object[] items, SorterCompare comparer)
    {
        this.items = items;
        this.comparer = comparer;
    }

    public void quickSort()
    {
        // An empty array gives high -1, and the low >= high test stops at once.
        quickSort(0, items.length - 1);
    }

    /** @return the array given to the constructor, sorted once quickSort has run */
    public Object[] getSortedArray()
    {
        return items;
    }

    private void quickSort(int low, int high)
    {
        if (low >= high)
            return;
        Object pivot = items[(low + high) / 2];
        int i = low;
        int j = high;
        while (i <= j)
        {
            // Both scans stop at an item equal to the pivot, so neither runs out of the range.
            while (comparer.compare(items[i], pivot) < 0)
                i++;
            while (comparer.compare(items[j], pivot) > 0)
                j--;
            // Items equal to the pivot are swapped too, which keeps the scans moving and splits
            // runs of equal items.
            if (i <= j)
            {
                Object tmp = items[i];
                items[i] = items[j];
                items[j] = tmp;
                i++;
                j--;
            }
        }
        // Items at or below j are not after the pivot, and items at or above i are not before it.
        // For [3,1,2] the pivot is 1. One swap gives [1,3,2] with i=1 and j=0, leaving only [3,2]
        // to sort.
        quickSort(low, j);
        quickSort(i, high);
    }
}
