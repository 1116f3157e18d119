/*
 * Shows a non-modal alert notification with an icon, the alert's text and Investigate, Close and
 * Help buttons, and hands each choice back to the RedwoodUIMonitorComponent that opened it. jbInit
 * builds a fixed 500 by 130 layout and wires each button to a small MouseAdapter subclass that
 * forwards events to the dialog's handler methods. jbInit reads uiComp and listElm, so both must
 * be set before it runs, as the three-argument constructor does.
 */
package compaq.clustermonitor.ui.monitor;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class AlertDialog extends JDialog {
  XYLayout xYLayout1 = new XYLayout();
  Panel panel1 = new Panel();
  JButton investigateBtn = new JButton();
  JButton dismissBtn = new JButton();
  JButton helpBtn = new JButton();
  JLabel alertIconHolder = new JLabel();
    RedwoodUIMonitorComponent uiComp;
    AlertListElement listElm;

    boolean bHelpPressed = false;
    boolean bHelpReleased = false;
    boolean bNotInvestigated = true;

  public AlertDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try  {
      jbInit();
      getContentPane().add(panel1);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public AlertDialog(Frame frame) {
    this(frame, "", false);
  }

  public AlertDialog(Frame frame, boolean modal) {
    this(frame, "", modal);
  }

  public AlertDialog(Frame frame, String title) {
    this(frame, title, false);
  }

   /** creates a non-modal notification dialog for the given alert */
    public AlertDialog(Frame fr, RedwoodUIMonitorComponent ui,
                       AlertListElement newElement) {
        super(fr, "Alert notification", false);
        uiComp = ui;
        listElm = newElement;

        // pack sizes the dialog to the 500 by 130 layout; any exception from jbInit, such as a
        // malformed icon URL, is only printed.
        try {
            jbInit();
            getContentPane().add(panel1);
            pack();
        } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void jbInit() throws Exception {
    xYLayout1.setWidth(500);
    xYLayout1.setHeight(130);
    panel1.setLayout(xYLayout1);
    // Absolute positions as x, y, width, height: the buttons share the row at y 60 below the text
    // area, which spans x 80 to 440, and the icon sits 40 by 40 at the top left.
    panel1.add(investigateBtn,  new XYConstraints(80, 60, 110, 25));
    panel1.add(dismissBtn,  new XYConstraints(210, 60, 105, 25));
    panel1.add(helpBtn,  new XYConstraints(335, 60, 105, 25));
    panel1.add(alertIconHolder,  new XYConstraints(10, 5, 40, 40));

    // The icon is loaded from the img folder under the applet's code base; a malformed URL throws
    // out of jbInit to the constructor's catch.
    String baseURL = uiComp.app.getCodeBase().toString() + "img/";
    ImageIcon alertIcon = new ImageIcon(new URL(baseURL+"AlertIcon.gif"));
    alertIconHolder.setIcon(alertIcon);

        String alertText = "";
        // Without a list element a generic message replaces the element's own box text.
        if(listElm != null) {
            alertText = listElm.getAlertBoxText();
        } else {
            alertText = "There is a new alert added to the alert list";
        }
    TextCanvas alertConvas = new TextCanvas(alertText);
    panel1.add(alertConvas,  new XYConstraints(80, 5, 360, 55));

    investigateBtn.setText("Investigate");
        investigateBtn.setSelected(true);
        investigateBtn.setNextFocusableComponent(dismissBtn);
        // Only clicks reach the investigate and close handlers, since their adapters override
        // mouseClicked alone; the help adapter also forwards press and release.
        investigateBtn.addMouseListener(new AlertDialog_investigateBtn_mouseAdapter(this));
    dismissBtn.setText("Close");
        dismissBtn.setNextFocusableComponent(helpBtn);
        dismissBtn.addMouseListener(new AlertDialog_dismissBtn_mouseAdapter(this));
    helpBtn.setText("Help");
    helpBtn.addMouseListener(new AlertDialog_helpBtn_mouseAdapter(this));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dismiss();
            }
        });
    }

    void investigateBtn_mouseClicked(MouseEvent e) {
        // bNotInvestigated lets the alert be investigated at most once per dialog, so a repeated
        // click does nothing; the dialog is disposed before the index is looked up.
        if(bNotInvestigated) {
            bNotInvestigated = false;
            dispose();
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert(elementIndex, false);
        }
    }

    void investigateBtn_mousePressed(MouseEvent e) {
        if(bNotInvestigated) {
            bNotInvestigated = false;
            dispose();
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert(elementIndex, false);
        }
    }

    void investigateBtn_mouseReleased(MouseEvent e) {
        if(bNotInvestigated) {
            bNotInvestigated = false;
            dispose();
            int elementIndex = uiComp.getIndexOfListElement(listElm);
            uiComp.investigateAlert(elementIndex, false);
        }
    }

    /**
     * Shared by the Close button and the window's closing event: disposes the dialog, then tells
     * the component the alert was dismissed.
     */
    final void dismiss() {
        dispose();
        uiComp.dismissAlert();
    }
    void dismissBtn_mouseClicked(MouseEvent e) {
        dismiss();
    }

    void dismissBtn_mousePressed(MouseEvent e) {
        dismiss();
    }

    void dismissBtn_mouseReleased(MouseEvent e) {
        dismiss();
    }

    void helpBtn_mouseClicked(MouseEvent e) {
        // After a press and release, mouseReleased has already called helpAlert and set
        // bHelpReleased, so the click that follows is skipped and help opens once per press,
        // release and click.
        if(!bHelpReleased) {
            uiComp.helpAlert();
        }
    }

    void helpBtn_mousePressed(MouseEvent e) {
        // Marks a press so that only a release following one triggers help.
        bHelpPressed = true;
        bHelpReleased = false;
    }

    void helpBtn_mouseReleased(MouseEvent e) {
        if(bHelpPressed) {
            bHelpReleased = true;
            bHelpPressed = false;
            uiComp.helpAlert();

        }
    }

    /**
     * Drops the references to the component and list element before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable {
        uiComp = null;
        listElm = null;
        super.finalize();
    }
}


class AlertDialog_dismissBtn_mouseAdapter extends MouseAdapter {
  AlertDialog adaptee;

  AlertDialog_dismissBtn_mouseAdapter(AlertDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.dismissBtn_mouseClicked(e);
  }
}

class AlertDialog_investigateBtn_mouseAdapter extends MouseAdapter {
  AlertDialog adaptee;

  AlertDialog_investigateBtn_mouseAdapter(AlertDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.investigateBtn_mouseClicked(e);
  }
}

class AlertDialog_helpBtn_mouseAdapter extends MouseAdapter {
  AlertDialog adaptee;

  AlertDialog_helpBtn_mouseAdapter(AlertDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.helpBtn_mouseClicked(e);
  }

    public void mousePressed(MouseEvent e) {
        adaptee.helpBtn_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.helpBtn_mouseReleased(e);
    }
}
