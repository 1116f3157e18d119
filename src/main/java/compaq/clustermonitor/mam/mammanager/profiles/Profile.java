/*
 * Provides the change tracking shared by cluster and node profiles. Subclass setters call change
 * before they assign, so the first value of each field is kept until clearPreviousValues runs. The
 * save time is set and read by callers.
 */
package compaq.clustermonitor.mam.mammanager.profiles;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Hashtable;

/**
 *  <b>Profile</b> is the common part of the cluster and node profiles: the time the service
 *  last saved the profile, and the values the setters replaced since the profile was read
 *  (field name to the value read), which the service compares with what it has when the
 *  profile is saved. clearPreviousValues forgets them once a save went through.
 */
public abstract class Profile implements Serializable
{
    static final long serialVersionUID = 1L;

    Calendar updateTime;
    /**
     * This table is created with the profile, and getPreviousValues returns it itself, so callers
     * see and can alter the live map.
     */
    Hashtable previousValues = new Hashtable();

    /** @return when the service last saved the profile (null when never) */
    public Calendar getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(Calendar updateTime)
    {
        this.updateTime = updateTime;
    }

    /** @return field name to the value it had when read, for each field a setter changed */
    public Hashtable getPreviousValues()
    {
        return previousValues;
    }

    public void clearPreviousValues()
    {
        previousValues.clear();
    }

    /** @return value, after noting old as the field's value read, the first time it changes */
    String change(String field, String old, String value)
    {
        // Only the first change of a field is recorded. Reading "a" and then setting "b" and "c"
        // leaves "a" for that field until the table is cleared.
        if (!previousValues.containsKey(field))
            previousValues.put(field, old != null ? old : "");
        return value;
    }
}
