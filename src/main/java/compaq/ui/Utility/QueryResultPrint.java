/*
 * Prints a JTable from a thread of its own, so the print dialog and the printing block this thread
 * and not the caller's. Set the title before calling start(), because run() reads it to build the
 * page header and to title the error dialog.
 */
package compaq.ui.Utility;

import java.awt.Frame;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 *  <b>QueryResultPrint</b> prints the table of a query's results on a thread of its own: the
 *  print dialog, then the table fitted to the page width, the title on top and the page number
 *  below.
 */
public class QueryResultPrint extends Thread
{
    private Frame frame;
    private JTable table;
    private String title = "";

    public QueryResultPrint(Frame frame, JTable table)
    {
        this.frame = frame;
        this.table = table;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void run()
    {
        try
        {
            // The title is wrapped in single quotes, with any quote inside doubled, so
            // MessageFormat prints it as literal text; a title such as "CPU {0}" keeps its braces
            // instead of showing a page number. An empty title gives an empty header pattern.
            MessageFormat header = new MessageFormat(title.length() == 0 ? "" : "'" + title.replace("'", "''") + "'");
            // JTable.print fills "{0}" in the footer with the page number.
            table.print(JTable.PrintMode.FIT_WIDTH, header, new MessageFormat("{0}"));
        }
        catch (PrinterException e)
        {
            // A printing failure is shown to the user with the frame as parent; it is not passed
            // on to the caller.
            JOptionPane.showMessageDialog(frame, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
