/*
 * Holds only the WbemUser it was built with; the no-argument constructor leaves the user null.
 */
package compaq.ui.View;

import compaq.Security.WbemUser;

/**
 * A user's status colour model. No colour is read from it: the status renderers and the table
 * sorter make one and draw statuses only once they have it; the server's viewer
 * "compaq.ui.View.StatusColorModelViewer" makes one for the session's user.
 */
public class StatusColorModel
{
    WbemUser user;

    public StatusColorModel()
    {
    }

    public StatusColorModel(WbemUser user)
    {
        this.user = user;
    }
}
