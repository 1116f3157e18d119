/*
 * Fixes the four user ranks as shared instances, each with a number. The number both stores the
 * rank and orders it.
 */
package compaq.Security;

/**
 *  <b>UserClass</b> is the rank of a user: USER &lt; OPERATOR &lt; ADMIN &lt; SUPERUSER. ord is
 *  the number stored for it (users.userClass, the minimum class of a viewer) and passed to the
 *  applets (parameter UserClass).
 */
public class UserClass
{
    public static final UserClass USER = new UserClass(5);
    public static final UserClass OPERATOR = new UserClass(10);
    public static final UserClass ADMIN = new UserClass(15);
    public static final UserClass SUPERUSER = new UserClass(20);

    /**
     * Used only for lookup by ord. Rank comes from ord alone, not from the order of this array.
     */
    static final UserClass[] all = { USER, OPERATOR, ADMIN, SUPERUSER };

    public final int ord;

    /**
     * The constructor is private, so these four objects are the only instances, and == can compare
     * classes.
     */
    private UserClass(int ord)
    {
        this.ord = ord;
    }

    /** @return the class of that ord, or null (no class, e.g. 0) */
    public static UserClass getUserClass(int ord)
    {
        // A linear search: 15 gives ADMIN, while 12 matches nothing and gives null.
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].ord == ord)
                return all[i];
        }
        return null;
    }

    /** @return true when the class has at least the rank needed */
    public static boolean allowAccess(UserClass has, UserClass needed)
    {
        // Equal ranks pass. OPERATOR (10) against a needed ADMIN (15) fails, and ADMIN against a
        // needed OPERATOR passes.
        return has.ord >= needed.ord;
    }

    public static boolean allowAccess(WbemUser user, UserClass needed)
    {
        return allowAccess(user.getUserClass(), needed);
    }
}
