package compaq.OperationalGroup;

/**
 *  <b>GroupOperation</b> is an operation (task) run on the members of an operational group.
 */
public interface GroupOperation
{
    /** @return the description of the operation's group, as shown in lists, in language lang */
    public String getGroupListDescription(String lang);

    /** @return the group the operation runs on */
    public GroupObject getGroup();
}
