/*
 * Builds a fixed-size modal dialog entirely in the constructor, and callers show it themselves.
 * The button only disposes the dialog, so the caller learns only that it closed. A spec with fewer
 * than four elements, or elements of other types, throws here before anything is shown.
 */
package compaq.ui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import compaq.ui.Utility.MapleFonts;

/**
 *  <b>MessageDialog</b> is a small modal dialog showing a message with one button that closes it.
 *  <p>The spec Vector holds: [0] button text, [1] title, [2] message, [3] Integer width of the
 *  message in pixels (the text wraps to it).
 */
public class MessageDialog extends JDialog
{
    public MessageDialog(Frame parent, Vector spec)
    {
        // Because the dialog is modal, showing it blocks the caller until the button disposes it.
        super(parent, (String)spec.elementAt(1), true);

        JTextArea message = new JTextArea((String)spec.elementAt(2));
        message.setEditable(false);
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        // Not opaque and not editable, so the text area reads as a plain label on the dialog
        // background.
        message.setOpaque(false);
        message.setFont(MapleFonts.textFont());
        message.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // with a width set, the preferred height is that of the wrapped text
        message.setSize(((Integer)spec.elementAt(3)).intValue(), Short.MAX_VALUE);

        JButton button = new JButton((String)spec.elementAt(0));
        button.setFont(MapleFonts.controlFont());
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(button);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(message, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setResizable(false);
        // pack runs last, after the message width is set, so the dialog takes the height of the
        // wrapped text.
        pack();
    }
}
