/*
 * Stores the address texts as typed and converts them to numbers only when asked, so an invalid
 * text is kept and comes back as -1 from the number getters. The mode decides whether second
 * matters and how toString reads.
 */
package compaq.ui.SelectRange;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 *  <b>IPData</b> is one IP address range: addresses above an address (mode 0), from one address
 *  to another (1) or below an address (2). Addresses are compared as numbers, a.b.c.d being
 *  a*2^24 + b*2^16 + c*2^8 + d, as IPAddress.IPAddressNumber holds them.
 */
public class IPData implements Serializable
{
    public static final int GREATER = 0;
    public static final int RANGE = 1;
    public static final int LESS = 2;

    int selectedDataMode;
    String first;
    String second;

    /**
     * @param first the address, or for a range its first address
     * @param second for a range its last address, else not used
     */
    public IPData(int selectedDataMode, String first, String second)
    {
        this.selectedDataMode = selectedDataMode;
        this.first = first;
        this.second = second;
    }

    /** @return the number of a dotted address, or -1 when it is not one */
    public static long toNumber(String address)
    {
        // Returning the delimiters makes each dot a token of its own. The loop then sees seven
        // tokens, part dot part dot part dot part, and rejects empty parts such as "1..2.3" when a
        // dot turns up where a part should be.
        StringTokenizer st = new StringTokenizer(address.trim(), ".", true);
        long number = 0;
        for (int i = 0; i < 7; i++)
        {
            if (!st.hasMoreTokens())
                return -1;
            String t = st.nextToken();
            if (i % 2 == 1)
            {
                if (!t.equals("."))
                    return -1;
                continue;
            }
            try
            {
                int part = Integer.parseInt(t);
                // The length check rejects padded parts such as "0001", which parseInt alone would
                // accept.
                if (part < 0 || part > 255 || t.length() > 3)
                    return -1;
                number = number * 256 + part;
            }
            catch (NumberFormatException e)
            {
                return -1;
            }
        }
        // Anything after the fourth part, such as ".5", makes the text invalid.
        return st.hasMoreTokens() ? -1 : number;
    }

    public int getSelectedDataMode()
    {
        return selectedDataMode;
    }

    /** @return the address as typed, or for a range its first address */
    public String getFirstAddress()
    {
        return first;
    }

    /** @return for a range its last address as typed, else null */
    public String getSecondAddress()
    {
        return second;
    }

    public long getIPNumber()
    {
        return toNumber(first);
    }

    public long getFromIPNumber()
    {
        return toNumber(first);
    }

    public long getToIPNumber()
    {
        // Outside RANGE, second is null and toNumber throws on it, so this is for ranges only.
        return toNumber(second);
    }

    /** e.g. "above 16.1.1.1", "16.1.1.1 - 16.1.1.20", "below 16.1.1.1" */
    public String toString()
    {
        if (selectedDataMode == RANGE)
            return first + " - " + second;
        return (selectedDataMode == GREATER ? "above " : "below ") + first;
    }
}
