/*
 * Holds a user's name, which the constructor fixes and getName returns unchanged.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;

/**
 *  <b>UserProfile</b> names the user of a page, as the cluster management service knows it.
 */
public class UserProfile implements Serializable
{
    static final long serialVersionUID = 1L;

    String name;

    public UserProfile(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        // A fixed tag that is the same for every user, so it does not show the name.
        return "UserProfile";
    }
}
