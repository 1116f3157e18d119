/*
 * Menu action that collects the selected event rows, asks the user to confirm, and sends their ids
 * to the server. The ids come from column 0 of each row through the table's MapleTableSorter model
 * and go out as one NetAutomationEventRequest fired on InterconnectEngine.maEngine. Nothing comes
 * back; an empty selection or an answer other than yes sends nothing.
 */
package compaq.ui.View;

import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEventRequest;
import compaq.ui.View.TableView.MapleTableSorter;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 *  <b>ClearEventsAction</b> is the "Clear Events" action: after the user confirms, it asks the
 *  server to clear the selected events (column 0 of an event row is its notice id). The server
 *  then refreshes the event views.
 */
public class ClearEventsAction extends QueryListAction
{
    /** data Vector of Integer notice ids; no reply */
    public static final String CLEAR_REQUEST = "compaq.Notices.ClearEventsRequest";

    /**
     * The inherited actionMenu receives the translated item, and this action listens to it.
     */
    public ClearEventsAction(WbemViewLoader app)
    {
        super(app);
        JMenuItem item = new JMenuItem(rbTranslatedText.getString("ceMenu"));
        item.addActionListener(this);
        actionMenu.add(item);
    }

    public void actionPerformed(ActionEvent evt)
    {
        int[] rows = queryResultsTable.getSelectedRows();
        if (rows.length == 0)
        {
            JOptionPane.showMessageDialog(parentApp, rbTranslatedText.getString("nqNoRowsSelectedDlgMsg"),
                rbTranslatedText.getString("nqNoRowsSelectedDlgTitle"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Closing the dialog returns CLOSED_OPTION, which is not YES_OPTION, so it cancels the
        // same way as "No".
        if (JOptionPane.showConfirmDialog(parentApp, rbTranslatedText.getString("ceConfirmMsg"),
                rbTranslatedText.getString("ceMenu"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;
        // The model is cast to MapleTableSorter to read whole rows by the selected row indices.
        MapleTableSorter ms = (MapleTableSorter)queryResultsTable.getModel();
        Vector ids = new Vector(rows.length);
        for (int i = 0; i < rows.length; i++)
        {
            Vector row = ms.getRow(rows[i]);
            // Rows for which getRow gives null are skipped, so the list can hold fewer ids than
            // rows were selected.
            if (row != null)
                ids.addElement(row.elementAt(0));
        }
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this, CLEAR_REQUEST, ids));
    }
}
