/*
 * Fired for a deleted or modified group. Because the field is transient, a serialized copy of the
 * event keeps its event id but has a null group.
 */
package compaq.OperationalGroup.events;

import compaq.Automation.AutomationEvent;
import compaq.OperationalGroup.GroupObject;

/**
 * The event GroupObject fires through the InterconnectEngine when an operational group changes:
 * id 51 when the group is deleted, 52 when its name, static flag or filter is modified.
 */
public class GroupEvent extends AutomationEvent
{
    // the group stays on the server, like the event's source
    transient GroupObject group;

    public GroupEvent(Object source, GroupObject group, int eventId)
    {
        super(source, eventId);
        this.group = group;
    }
}
