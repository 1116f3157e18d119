/*
 * Stand-in for the management server's task list: it answers the view applet's task menu
 * request (compaq.ui.View.TaskNamesRequest) with the tasks of a small file
 * (stubs/data/tasks.txt), one menu per task category.
 */
package standin.tasks;

import compaq.Automation.AutomationEvent;
import compaq.Automation.AutomationListener;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventReply;
import compaq.Automation.NetAutomationEventRequest;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Reads the task file at each request. Each line that is not blank or a <code>#</code> comment
 * is one task, its fields separated by <code>|</code>:
 * <pre>
 * category | task id | task name
 * </pre>
 * The answer's data is a Vector of one JMenu per category, in the order the categories first
 * appear, holding a JMenuItem per task whose action command is the task id.
 */
public class TaskList implements AutomationListener
{
    static DebugSubsystem taskDebug = DebugOutput.getDebugSubsystem("TaskList");

    String fileName;

    /** @param fileName the task file */
    public TaskList(String fileName)
    {
        this.fileName = fileName;
        InterconnectEngine.maEngine.addEventSink(this, "compaq.ui.View.TaskNamesRequest");
    }

    public void eventOccurred(AutomationEvent e)
    {
        Vector menus = new Vector();
        Hashtable byCategory = new Hashtable();
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(fileName));
            for (String line; (line = in.readLine()) != null; )
            {
                if (line.trim().length() == 0 || line.trim().startsWith("#"))
                    continue;
                StringTokenizer st = new StringTokenizer(line, "|");
                String category = st.nextToken().trim();
                JMenuItem item = new JMenuItem();
                item.setActionCommand(st.nextToken().trim());
                item.setText(st.nextToken().trim());
                JMenu menu = (JMenu)byCategory.get(category);
                if (menu == null)
                {
                    menu = new JMenu(category);
                    byCategory.put(category, menu);
                    menus.addElement(menu);
                }
                menu.add(item);
            }
            in.close();
        }
        catch (IOException ioe)
        {
            DebugOutput.log(taskDebug, 1, "TaskList: " + fileName + ": " + ioe);
        }
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this,
            "compaq.ui.View.TaskNamesResponse", menus, (NetAutomationEventRequest)e, null));
    }
}
