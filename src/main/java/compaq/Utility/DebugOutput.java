/*
 * Gives each named subsystem one object with its level, read from a system property on first use.
 * log compares a message's level with that level before printing.
 */
package compaq.Utility;

import java.util.Hashtable;

/**
 *  <b>DebugOutput</b> prints trace messages of named debug subsystems.
 *  <p>The level of subsystem <i>name</i> is the system property <code>debug.</code><i>name</i>
 *  (an int, default 0). A higher level prints more detail: a message of level L is printed when
 *  L &lt;= the subsystem's level, so the default 0 prints only the level 0 messages (errors) and
 *  e.g. <code>-Ddebug.OperationalGroup.View=20</code> adds every message of levels 1 to 20.
 */
public class DebugOutput
{
    private static Hashtable subsystems = new Hashtable();

    /** @return the one subsystem of that name, created on first use */
    public static synchronized DebugSubsystem getDebugSubsystem(String name)
    {
        // Each subsystem is made once, so its level is read once. A later change to the property
        // does not affect a subsystem that already exists.
        DebugSubsystem subsystem = (DebugSubsystem)subsystems.get(name);
        if (subsystem == null)
        {
            // Integer.getInteger gives the default 0 when the property is missing or is not a
            // number, for example debug.Security=abc.
            subsystem = new DebugSubsystem(name, Integer.getInteger("debug." + name, 0).intValue());
            subsystems.put(name, subsystem);
        }
        return subsystem;
    }

    /** prints msg when the subsystem allows that level; a null subsystem prints nothing */
    public static void log(DebugSubsystem subsystem, int level, String msg)
    {
        // log is not synchronized. It only reads the subsystem's final fields.
        if (subsystem != null && subsystem.check(level))
        {
            // A level 1 message of subsystem Security prints as "Security(1): text" on standard
            // output.
            System.out.println(subsystem.name + "(" + level + "): " + msg);
        }
    }
}
