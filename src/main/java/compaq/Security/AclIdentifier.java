/*
 * Maps a kind name to the small int that is stored as its access-control id.
 */
package compaq.Security;

/**
 *  <b>AclIdentifier</b> gives the access-control id stored with an object of a kind (column
 *  aclId of groups and views).
 */
public class AclIdentifier
{
    static final String[] kinds = { "group", "view" };

    /** @return 1 for "group", 2 for "view", 0 for any other kind */
    public static int getId(String kind)
    {
        for (int i = 0; i < kinds.length; i++)
        {
            if (kinds[i].equals(kind))
                return i + 1;
        }
        return 0;
    }
}
