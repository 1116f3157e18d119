/*
 * Receives a user's removal and hands the view takeover to View.userRemoved.
 */
package compaq.OperationalGroup.view;

import compaq.Security.WbemUser;
import compaq.Utility.DeleteListener;

/**
 * Told by WbemUser of a removed user, as the pair {removed user, user who removed it}: the
 * views of the removed user pass to the other (View.userRemoved).
 */
public class userViewDelete implements DeleteListener
{
    public void objectDeleted(Object deleted)
    {
        // A value that is not a WbemUser array throws ClassCastException, and an array shorter
        // than two throws on users[1].
        WbemUser[] users = (WbemUser[])deleted;
        View.userRemoved(users[0], users[1]);
    }
}
