/*
 * Builds a server-role filter from ComparisonDataModel entries, each a text plus a match mode,
 * tested against devContainerAndRole.ServerRole. addData or addNewCriteria load the entries and
 * keep a ComparisonModel in scmData. toString joins them for display, getWhereConditions turns
 * each into one condition, and getData hands scmData back to the ServerRoleDisplay dialog. The
 * link settings join devContainerAndRole to devices on the device key.
 */
package compaq.ui.FilterDisplayer.criteria;

import compaq.Utility.InvalidCharCheck;
import compaq.ui.FilterDisplayer.ComparisonDataModel;
import compaq.ui.FilterDisplayer.ComparisonModel;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria;

import java.util.Enumeration;
import java.util.Vector;

public class ServerRoleCriteria extends DeviceComparisonCriteria {
    protected Vector whereVector = new Vector(1);
    protected String toStringText = new String();
    protected Vector selectedObjects = new Vector(1);
    protected ComparisonModel scmData;

    public ServerRoleCriteria() {
        super();
        setLinkTables(true);
        setLinkTableQuery("devContainerAndRole.devicekey = devices.DeviceKey");
        setLinkColumnInside("devContainerAndRole.devicekey");
        setLinkColumnOutside("devices.DeviceKey");

    }

    @Override
    public void getData() {
        ServerRoleDisplay h = (ServerRoleDisplay)getHotDialog();
        // The dialog is only set up when entries exist, by which time addData or addNewCriteria
        // has set scmData.
        if (h != null) {
            if (!selectedObjects.isEmpty()) {
                h.setupDisplay(scmData);
            }
        }
    }

    @Override
    public String toString() {
        // When nothing is selected the cached text is returned unchanged. Entries printing "a" and
        // "b" give "a; b".
        if(!selectedObjects.isEmpty()) {
            int count = selectedObjects.size();
            toStringText = new String();
            for(int i = 0; i < count; i++) {
                ComparisonDataModel sc = (ComparisonDataModel) selectedObjects.elementAt(i);
                toStringText += sc.toString();
                if(i < (count - 1)) {
                    toStringText += "; ";
                }
            }
        }
        return toStringText;
    }

    @Override
    public boolean isEmpty() { return selectedObjects.isEmpty(); }

    @Override
    public void reset() { selectedObjects = new Vector(1); }

    @Override
    public Vector getFromTables() {
        Vector tempV = new Vector(1);
        tempV.addElement("devContainerAndRole");
        return tempV;
    }
    @Override
    public Vector getSelectedColumnNames() {
        // No columns are added to the result; the criterion only filters.
        Vector tempV = new Vector(1);
        return tempV;
    }
    // Modes: 0 contains, 1 starts with, 2 ends with, 3 equals
    @Override
    public Vector getWhereConditions() {
        int option = 0;
        String okText;
        whereVector = new Vector(1);
        for (Enumeration e = selectedObjects.elements(); e.hasMoreElements();) {
            ComparisonDataModel sc = (ComparisonDataModel)e.nextElement();
            option = sc.getSelectedDataMode();
            // okText is used only in LIKE patterns, while mode 3 compares against the sqlSafeThis
            // text alone, and a mode outside 0 to 3 adds nothing. For text the two calls leave
            // unchanged, mode 2 with DC gives (devContainerAndRole.ServerRole LIKE '%DC').
            okText = fixUnderscoreWildcarding(InvalidCharCheck.sqlSafeThis(sc.getDBInputText()));
            if(option == 0)
                    whereVector.addElement( new SQLWhereObject( "(devContainerAndRole.ServerRole LIKE '%" +
                            okText + "%')", 0 ) );
            else if(option == 1)
                    whereVector.addElement( new SQLWhereObject( "(devContainerAndRole.ServerRole LIKE '" +
                            okText + "%')", 0 ) );
            else if(option == 2)
                    whereVector.addElement( new SQLWhereObject( "(devContainerAndRole.ServerRole LIKE '%" +
                            okText + "')", 0 ) );
            else if(option == 3)
                    whereVector.addElement( new SQLWhereObject( "(devContainerAndRole.ServerRole = '" +
                            InvalidCharCheck.sqlSafeThis(sc.getDBInputText()) + "')", 0 ) );
        }
        return whereVector;
    }

    public void addData(ComparisonModel scm) {
        scmData = scm;
        selectedObjects = scm.getSCList();
    }

    public void addNewCriteria(Vector osVect) {
        selectedObjects = osVect;
        // Called to refresh the toStringText and whereVector fields; the results are discarded.
        toString();
        getWhereConditions();
        // The new model wraps the same vector so a later getData can show it.
        scmData = new ComparisonModel();
        scmData.setSCList(osVect);
    }
}
