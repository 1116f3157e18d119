/*
 * Saves the rows selected in a results table as a named device query, and fills a task menu from
 * the server, for subclasses that supply actionPerformed. showQueryDialog disables the applet
 * frame's components and asks for a category and name in a modal dialog. It then calls doTheSave,
 * which builds a device list from the selected rows, turns its criteria into a where clause on a
 * FilterBuilder, sends both to the server and waits for a reply. A successful reply sets
 * newViewIdNum and newqueryName, which showQueryDialog resets first. getTaskNames requests task
 * categories and registers this object on each returned item.
 */
package compaq.ui.View;

import compaq.Automation.AutomationEvent;
import compaq.Automation.GenericEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Automation.NetAutomationEvent;
import compaq.Automation.NetAutomationEventRequest;
import compaq.OperationalGroup.FilterBuilder;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.WbemViewModel;
import compaq.netsupport.clientside.NetClientSenderThread;
import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.FilterInfoObject;
import compaq.ui.FilterDisplayer.InstanceDefinitionObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.SaveMessageDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceObject;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategory;
import compaq.ui.OperationalWizard.ViewSchedulePanel.QueryCategoryDialog;
import compaq.ui.View.TableView.MapleTableSorter;
import compaq.ui.View.TableView.MgmtProcPanel;
import compaq.ui.baseapplet.WbemApplet;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * The constructor stores the menu, model, table and frame references that the loader returns at
 * construction time, and later methods use those stored references.
 */
public abstract class QueryListAction implements ActionListener
{
    protected WbemViewLoader parentApp				= null;
    protected JMenu actionMenu 						= null;
    protected WbemViewModel viewModel				= null;
    protected JTable queryResultsTable				= null;
    protected Frame parentFrame  					= null;
    /**
     * Set by a successful save in doTheSave; otherwise stays 0, since showQueryDialog resets it
     * before each dialog.
     */
    protected int newViewIdNum 						= 0;				
    /**
     * Name the server returned with a successful save; an empty string after a reset.
     */
    protected String newqueryName  					= null;				
	/**
	 * Top-level frame that getAppletFrame finds and caches on first use.
	 */
	private Frame m_appletFrame;

	/**
	 * Stays null if the bundle lookup in the constructor throws.
	 */
	ResourceBundle rbTranslatedText; // Translated text values, keyed resource bundles

    /**
     * Debug channel passed to every DebugOutput.log call in this class.
     */
    DebugSubsystem myDebugLevel                     = null;

    public QueryListAction(WbemViewLoader app)
    {
        parentApp                                   = app;
        actionMenu                                  = app.getActionMenu();
        viewModel                                   = app.getViewModel();
        queryResultsTable                           = app.getQueryResultsTable();
        parentFrame                                 = app.getParentFrame();
			// Only the language code "ja" selects the Japanese locale; any other value, e.g. "de",
			// falls back to US English. A missing bundle is printed to standard output, and
			// construction still completes.
			try 
			{
				// Fetch the translation-specific data from resource bundles.
				Locale locale = Locale.US; // Use as the object's default.

				String language = app.language;
				if ( language.equals("ja") ) 
					locale = Locale.JAPAN;

				rbTranslatedText = ResourceBundle.getBundle( "compaq.ui.View.WbemViewLoader" , locale );
			}
			catch (MissingResourceException e)
			{
				System.out.println("\nERROR IN QueryListAction - Could not get ResourceBundle containing translated text! \n" + e);
			}
    }

    protected void finalize() throws Throwable
    {}

    /**
     * Invalidating before validate makes the loader lay out its children again, and repaint then
     * redraws the result.
     */
    protected void refreshList()
    {
            parentApp.invalidate();
            parentApp.validate();
            parentApp.repaint();
    }

    public abstract void actionPerformed(ActionEvent evt);


	/**
	 * Walks the parent chain from the action menu to the outermost container and caches it; the
	 * cast requires that root to be a Frame.
	 */
	private Frame getAppletFrame()
	{
		if (m_appletFrame == null)
		{
			Component component = actionMenu;
			while (component.getParent() != null)
			{
				component = component.getParent();
			}
 
			m_appletFrame = (Frame)component;
		}
		return m_appletFrame;
	}


    public void showQueryDialog()
    {
	// Cleared first, so a caller reading these fields after a cancelled or failed save sees 0 and
	// "" rather than the previous result.
	newViewIdNum        = 0; // reset save query message returns from the server...
	newqueryName        = "";

	// The saved states go back to restoreAll at the end, which runs whether or not OK was pressed,
	// so the two calls must stay paired.
	Vector compStates = WbemApplet.saveAndDisableAll(getAppletFrame());


        QueryCategory qc    = null;

        // true makes the dialog modal, so showQueryCategoryDialog blocks until the user closes it.
        QueryCategoryDialog qcDlg = new QueryCategoryDialog(parentFrame,true,1);
        QueryCategory preferred =
                new QueryCategory( "007" ,"PreselectedViews","PRESELECTED QUERY","public");
        boolean okClicked = qcDlg.showQueryCategoryDialog(preferred);
        if (okClicked)
        {
                qc              = qcDlg.getChoice();
                String queryName        = qcDlg.getQueryNameEntry();
                String devByNameCritId  = qcDlg.getDevByNameCritId();

		DebugOutput.log(myDebugLevel, 20, "	About to save query...");
		DebugOutput.log(myDebugLevel, 20, "	Query Name: " + queryName);
		DebugOutput.log(myDebugLevel, 20, "	Category: " + qc);
		DebugOutput.log(myDebugLevel, 20, "	devByNameCritId = " + devByNameCritId);
                doTheSave(queryName, qc, devByNameCritId);
        } 

	WbemApplet.restoreAll(getAppletFrame(), compStates);
    }

    /**
     * Each selected device goes into a DeviceNameDataObject inside an InstanceDefinitionObject,
     * and its criteria become the where clause of fBuilder, which was given to fInfo. With no
     * selected rows, nothing is sent; only an error dialog with text from the resource bundle is
     * shown.
     */
    public void doTheSave(String queryName, QueryCategory qc, String devByNameCritId)
    {
	DebugOutput.log(myDebugLevel,10,"QueryListAction: doTheSave()");

        Vector sendVector = new Vector(2);
        FilterBuilder fBuilder = new FilterBuilder();

        // "0" is passed as the view id of the new filter; on success the server's reply supplies
        // the id stored in newViewIdNum.
        String viewId = "0";
        FilterInfoObject fInfo = new FilterInfoObject(viewId, queryName, fBuilder, qc.getName(), qc.getPubPrivateString(), qc.getTypeName());

        Vector deviceNames = buildSelectedDeviceList();
        int devListLength = deviceNames.size();
        if (devListLength > 0)
        {

                //Building the ID0 object of Compaq.ui.FilterDisplayer

                DeviceNameDataObject myDeviceNameCriteria = new DeviceNameDataObject();
                myDeviceNameCriteria.setSavedObjects(deviceNames);
                boolean isIncludeVector = true;
                InstanceDefinitionObject ido = new InstanceDefinitionObject(queryName, devByNameCritId, isIncludeVector, myDeviceNameCriteria);
                // Fills fBuilder, which was already handed to fInfo, before the two objects are
                // sent.
                queryApiUpdateWhereClause(fBuilder,ido);    //sets fBuilder's WhereClause

                // The request payload is this two-element vector: filter info at index 0 and
                // instance definition at index 1.
                sendVector.addElement(fInfo);
                sendVector.addElement(ido);

                DebugOutput.log(myDebugLevel,15,"QueryListAction: Firing event compaq.Filter.FilterSaveRequest");
                NetAutomationEventRequest rm = new NetAutomationEventRequest
                        (
                        this,
                        "compaq.Filter.FilterSaveRequest",
                        sendVector
                        );

                // Blocks the calling thread for up to 90,000 ms. A null reply skips all handling,
                // leaving the fields as showQueryDialog reset them.
                AutomationEvent replyEvent = (AutomationEvent) InterconnectEngine.maEngine.waitForEvent(rm, 90 * 1000);
                if (replyEvent != null)
                {
                        DebugOutput.log(myDebugLevel,15,"QueryListAction: Received reply!");

                        NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
                        SaveMessageDataObject smdo = (SaveMessageDataObject) netReplyEvent.getParameterSet();

                        try
                        {
                                String status = smdo.getStatus(); // success or failure message
                                Vector dataSentFromServer = smdo.getDataModel(); // depends on above success/failure
                                // On "saved_OK", the data vector holds the new Integer view id at
                                // index 0 and the name at index 1. Any other status reads index 0
                                // as the dialog title and index 1 as its message.
                                if (status.equals("saved_OK"))
                                {
                                        DebugOutput.log(myDebugLevel,10, "REFRESH QUERY LIST HERE!");
					newViewIdNum    = ( (Integer) dataSentFromServer.elementAt(0)).intValue();
					newqueryName    = ( (String) dataSentFromServer.elementAt(1));

					DebugOutput.log(myDebugLevel,25,"	newViewIdNum: " + newViewIdNum);
					DebugOutput.log(myDebugLevel,25,"	newqueryName: " + newqueryName);
                                }
                                else
                                {
                                        String titleString = (String) dataSentFromServer.elementAt(0);
                                        String messageString = (String) dataSentFromServer.elementAt(1);
                                        JOptionPane.showMessageDialog(parentApp, messageString, titleString, JOptionPane.ERROR_MESSAGE );
                                }

                        }
                        catch(Exception e)
                        {
                                DebugOutput.log(myDebugLevel,5,"QueryListAction: doTheSave exception!" + e);
                                e.printStackTrace();
                        }
                }
        }
        else
        {
                JOptionPane.showMessageDialog(parentApp, rbTranslatedText.getString("nqNoRowsSelectedDlgMsg"), rbTranslatedText.getString("nqNoRowsSelectedDlgTitle"), JOptionPane.ERROR_MESSAGE );
        }
	DebugOutput.log(myDebugLevel,10,"QueryListAction, doTheSave() DONE");
    }

    /**
     * Returns one DeviceObject per selected row, in selection order, taking the name, key and
     * product type from the columns the sorter model reports. Selected indices go straight to
     * ms.getRow, and rows for which getRow returns null are skipped.
     */
    public Vector buildSelectedDeviceList()
    {
        int[] srIndices = queryResultsTable.getSelectedRows();

        MapleTableSorter ms = (MapleTableSorter)queryResultsTable.getModel();
        int deviceNameColumnId = ms.getDeviceNameColumnId();
        int count = srIndices.length;
        Vector vTestCaseDataModel = new Vector(count);
        if(count > 0)
        {
                for (int i = 0; i < count; i++)
                {
                        try
                        {
				Vector row = ms.getRow(srIndices[i]);

				if (row != null)
				{
	                                Object o = row.elementAt(deviceNameColumnId);
					String deviceName;
					// The name cell can hold a panel object whose toString gives the name.
					// Otherwise the cell is cast to String; if that cast fails, the generic
					// handler below skips the row.
					if (o instanceof MgmtProcPanel)
					{
						MgmtProcPanel mpp = (MgmtProcPanel)o;
						deviceName = mpp.toString();
					}
					else
					{
						deviceName = (String)o;
					}
                                	Integer deviceId = (Integer) ms.getRow(srIndices[i]).elementAt(ms.getDeviceKeyColumnId());
                                	Integer deviceType = (Integer) ms.getRow(srIndices[i]).elementAt(ms.getProdTypeColumnId());

                                	DeviceObject devObj = new DeviceObject(deviceName, deviceId, deviceType);
					if (myDebugLevel.check(20))
					{
                                		DebugOutput.log(myDebugLevel,20,"   "+i+":  selected device: "+deviceName+"(id = "+deviceId+", deviceType = "+deviceType+")");
					}
                                	vTestCaseDataModel.addElement(devObj);
				}
                        }
                        catch (ArrayIndexOutOfBoundsException iex)
                        {
                                return vTestCaseDataModel;
                        }
                        catch(Exception ex)
                        {
                                System.out.println("Error getting all entries in list "+ex);
                        }
                }
        }
        return vTestCaseDataModel;
    }

    /**
     * Appends the criteria to myFilter. The link-table query is added first with AND when link
     * tables are used, then all where conditions are wrapped in parentheses. Each condition except
     * the last is added with its own join value; the last gets a blank join, so no operator comes
     * before the closing parenthesis.
     */
    public void queryApiUpdateWhereClause(FilterBuilder myFilter,InstanceDefinitionObject instaceDef)
    {
        boolean isThereWhereConditions=false;
        CriteriaDataObject theCriteriaObject=instaceDef.getData();
        if(theCriteriaObject.getLinkTables())
        {
                myFilter.addWhereClause(theCriteriaObject.getLinkTableQuery(),"AND");
        }
        Vector list=theCriteriaObject.getWhereConditions();
        if(list.size()!=0)
        {
                myFilter.addWhereClause("("," ");
                isThereWhereConditions=true;
        }
        // With conditions A (join AND) and B, this adds "(" above, A with AND here, then B and ")"
        // below. With an empty list, size minus one is -1, so the loop is skipped; with one
        // condition it is also skipped.
        for(int j=0;j<list.size()-1;j++)
        {
                SQLWhereObject sqlWhereObject=(SQLWhereObject)list.elementAt(j);
                String whereClause=sqlWhereObject.getWhereString();
                String booleanValue=sqlWhereObject.getJoinValue();
                myFilter.addWhereClause(whereClause,booleanValue);
        }
        if(list.size()!=0){
                SQLWhereObject sqlWhereObject=(SQLWhereObject)list.elementAt(list.size()-1);
                String whereClause=sqlWhereObject.getWhereString();
                myFilter.addWhereClause(whereClause," ");
                myFilter.addWhereClause(")"," ");
        }
        DebugOutput.log(myDebugLevel,25,"NEW QUERY:\n========\n" + myFilter + "\n\n");
    }

    /**
     * Fetches task categories from the server and adds each one to newTaskMenu. The preferred wait
     * time is set to 150 before the request, and the call then waits up to 60,000 ms for a reply.
     */
    public void getTaskNames(JMenu newTaskMenu)
    {
        DebugOutput.log(myDebugLevel,10,"QueryListAction: getTaskNames()");
        DebugOutput.log(myDebugLevel,15,"QueryListAction: Firing event compaq.ui.View.TaskNames");
        NetClientSenderThread.setPreferredWaitTime(150);
        NetAutomationEventRequest rm = new NetAutomationEventRequest
                (
                this,
                "compaq.ui.View.TaskNamesRequest",
                "Hello from sender"
                );
        AutomationEvent replyEvent = (AutomationEvent) InterconnectEngine.maEngine.waitForEvent(rm, 60 * 1000);
        if (replyEvent != null )
        {
                DebugOutput.log(myDebugLevel,15,"Reply received");
                GenericEvent ge = (GenericEvent) replyEvent;
                // Each element of the reply data is cast to a JMenu and added as one category.
                Vector taskCats = (Vector) ge.getData();
                JMenu taskCatMenu = null;
                for (int taskCatIdx = 0; taskCatIdx < taskCats.size(); taskCatIdx++)
                {
                        taskCatMenu = (JMenu)taskCats.elementAt(taskCatIdx);
                        newTaskMenu.add(taskCatMenu);
                        DebugOutput.log(myDebugLevel,25,"	TASK CATEGORY: " + taskCatMenu.getText());
                        int numSubMenus = taskCatMenu.getItemCount();
                        JMenuItem taskMenuItem = null;
                        for (int subMenuIdx = 0; subMenuIdx < numSubMenus; subMenuIdx ++)
                        {
                                taskMenuItem = taskCatMenu.getItem(subMenuIdx);
                                // Registering this object on each item of a category routes task
                                // clicks to the subclass's actionPerformed.
                                taskMenuItem.addActionListener(this);
                                DebugOutput.log(myDebugLevel,25,"	    " + taskMenuItem.getText() + " [id=" + taskMenuItem.getActionCommand() + "]");
                        }
                }
        }
        else
        {
                // Without a reply, newTaskMenu is left unchanged and only this line is logged.
                DebugOutput.log(myDebugLevel,5,"QueryListAction: No Task Names returned!");
        }
    }
}
