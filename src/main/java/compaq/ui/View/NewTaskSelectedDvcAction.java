/*
 * Reuses the task menu of its parent class, but first saves the selected devices as a new query
 * through showQueryDialog and then opens the task page for that query's view id.
 */
package compaq.ui.View;

import java.awt.event.ActionEvent;

/**
 *  <b>NewTaskSelectedDvcAction</b> is the "New Task for Selected Devices" menu: the selected
 *  devices are first saved as a new query, and the task picked is set up on that query.
 */
public class NewTaskSelectedDvcAction extends NewTaskCurQueryAction
{
    public NewTaskSelectedDvcAction(WbemViewLoader app, boolean viaHomePage, boolean disable)
    {
        super(app, viaHomePage, disable, "ntsdMenu");
    }

    public void actionPerformed(ActionEvent evt)
    {
        // The task id is read from the event before the dialog opens, and is used only when a
        // query was actually saved.
        String taskId = evt.getActionCommand();
        showQueryDialog();
        if (newViewIdNum != 0)
            openTask(taskId, newViewIdNum);
    }
}
