/*
 * Builds a "New Task" submenu and opens the task set-up page for the task the user picks. Each
 * item's action command is a task id; actionPerformed pairs it with the parent applet's view id,
 * and openTask builds the URL. The constructor that takes a menu key lets a subclass reuse the
 * menu with its own label and pass a different view id to openTask.
 */
package compaq.ui.View;

import compaq.ui.baseapplet.WbemApplet;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

/**
 *  <b>NewTaskCurQueryAction</b> is the "New Task" menu of the tasks the server offers; a task
 *  picked there is set up to run on the devices of the current query. Task-log views and dynamic
 *  queries get the menu disabled.
 */
public class NewTaskCurQueryAction extends QueryListAction
{
    boolean viaHomePage;

    public NewTaskCurQueryAction(WbemViewLoader app, boolean viaHomePage, boolean disable)
    {
        this(app, viaHomePage, disable, "ntcqMenu");
    }

    /**
     * The menu is added to actionMenu before it is filled, so it appears even when it is disabled.
     */
    NewTaskCurQueryAction(WbemViewLoader app, boolean viaHomePage, boolean disable, String menuKey)
    {
        super(app);
        this.viaHomePage = viaHomePage;
        myDebugLevel = WbemViewLoader.theDebugSetting;
        JMenu menu = new JMenu(rbTranslatedText.getString(menuKey));
        actionMenu.add(menu);
        // A disabled menu is never passed to getTaskNames, so it stays empty.
        if (disable)
            menu.setEnabled(false);
        else
            getTaskNames(menu);
    }

    /** the action command of a task item is the task id */
    public void actionPerformed(ActionEvent evt)
    {
        openTask(evt.getActionCommand(), parentApp.getViewId());
    }

    void openTask(String taskId, int viewId)
    {
        // Builds the XeHdr.jsp URL with PageName, TaskId and viewid; the target frame follows
        // viaHomePage, as in the other actions.
        WbemApplet.openUrl("ui/jsp/XeHdr.jsp?PageName=pageNewTask&TaskId=" + taskId + "&viewid=" + viewId,
                           viaHomePage ? "workspace" : "_self");
    }
}
