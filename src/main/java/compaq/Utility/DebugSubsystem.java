/*
 * Pairs a debug name with its level and answers whether a message level passes.
 */
package compaq.Utility;

/**
 *  <b>DebugSubsystem</b> is one named debug channel of DebugOutput with its level.
 */
public class DebugSubsystem
{
    final String name;
    final int level;

    /**
     * The constructor is package-private, so subsystems come only from
     * DebugOutput.getDebugSubsystem, one per name.
     */
    DebugSubsystem(String name, int level)
    {
        this.name = name;
        this.level = level;
    }

    /** @return true when a message of this level would be printed (level &lt;= own level) */
    public boolean check(int level)
    {
        return level <= this.level;
    }
}
