package compaq.OperationalGroup.view;

import compaq.OperationalGroup.FilterBuilder;
import compaq.OperationalGroup.GroupObject;
import compaq.Security.UserSession;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.datamodel.TableColumnInfo;
import compaq.datamodel.WbemTableModel;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A concrete data model builder for the TableModel data model.
 */

public final class TableModelBuilder extends DataModelBuilder  {

  public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("OperationalGroup.View");
  // The Data Model Identifier
  public static final String DM_IDENTIFIER = "compaq.datamodel.TableModelBuilder";
  /**
   * Access WbemTableModel for a given view. The data is constructed by a ViewQueryBuilder
   * thread.
   */

  public Object getDataModel(ViewContext vc, UserSession session)  {
    DebugOutput.log(viewDebug, 12, "TMB: Enter GetDataModel");
    DebugOutput.log(viewDebug, 16, "    Thread= ".concat(String.valueOf((Thread.currentThread().getName()))).concat(String.valueOf((" ->\n"))).concat(String.valueOf(("     THIS WILL"))).concat(String.valueOf((" ULTIMATELY START ANOTHER TableModelBuilder THREAD!!!"))));
    // Give a chance to print current stack
    if (viewDebug.check(30))  {
      Throwable tr = new Throwable();
      tr.printStackTrace();
    }


    View v = vc.getView();

    // A fresh definition of this view's columns is built on every call.
    TableDefinition tableDefinition = new TableDefinition();
    tableDefinition.load(null, v);
    DebugOutput.log(viewDebug, 10, "TMB: Generate new WbemTableModel for ".concat(String.valueOf((v.getViewName()))));
    WbemTableModel table = new WbemTableModel(v.getPrintableName(session.getLanguage()));

    // Establish row/column names.
    table.setColumnNames(tableDefinition.getColumnNames());

    // Set the viewType based on the value of the view
    table.setViewType(v.getViewType());

    // Send columnInfo to the model
    Enumeration e = tableDefinition.columnInfo.elements();
    while(e.hasMoreElements()) {
      TableColumnInfo o = (TableColumnInfo)e.nextElement();
      table.addColumnInfo(o);
    }
    // Gain Filter Query from Group
    GroupObject group = v.getGroup();
    if (group == null) {
      // Close the new table here, else will leak
      table.close();
      DebugOutput.log(viewDebug, 10, "TMB: Invalid group. Ignore view request");
      return null;
    }
    FilterBuilder filter = group.getFilterQuery();
    table.setSession(session);
    // Create a Handler and a Query generator thread required in the signature of ViewQueryBuilder
    TableModelHandler viewHandler = new TableModelHandler(table, filter, session);

    // Create thread that will invoke View Handler to fill table with data
    ViewQueryBuilder viewGenerator = new ViewQueryBuilder(session, viewHandler, v.getViewId());
    // The builder is registered on the view before it starts, so updateDataModel can find its
    // handler and table.
    v.setViewBuilder(viewGenerator);

    // Schedule the refresh of table model.

    viewGenerator.setRefreshInterval(60);

    DebugOutput.log(viewDebug, 12, "TMB: Start ".concat(String.valueOf((viewGenerator))));

    // The query thread fills the table asynchronously. The table returned below may still be
    // empty.
    viewGenerator.start();

    DebugOutput.log(viewDebug, 12, "TMB: return from ".concat(String.valueOf((viewGenerator))));
    return table;
  }

  /**
   * Uses the definition that initializeDefinition registered in the view's definition, and loads
   * one only if none exists. Bundles are merged in column order. The result is null when no column
   * has a bundle.
   */
  public UIBundle getUIBundle(ViewContext vc, UserSession session) {
    // Merge the bundles of all columns
    UIBundle bundle = null;
    String lang = session.getLanguage();
    TableDefinition tableDefinition = (TableDefinition)vc.getViewDefinition().getDefinition(DM_IDENTIFIER);
    if (tableDefinition == null) {
      View view = vc.getView();
      tableDefinition = new TableDefinition();
      tableDefinition.load(null, view);
    }
    for (int i = 0; i < tableDefinition.columnCount(); i++) {
      UIBundle rb = tableDefinition.getBundle(i /* column */, lang);
      if (rb != null) {
        if (bundle == null) {
          // First valid bundle
          bundle = new UIBundle(null, lang);
          bundle.mergeBundle(rb);
        } else {
          bundle.mergeBundle(rb);
        }
      }
    }
    return bundle;
  }


  /**
   * Reload the WbemTableModel of a view with the current table definition
   * and group filter, then refresh the view.
   */

  public void updateDataModel(ViewContext viewContext)  {
      View v = viewContext.getView();
      ViewQueryBuilder viewBuilder = v.getViewBuilder();
      GroupObject group = v.getGroup();
      DebugOutput.log(viewDebug, 10, "TMB. Update data model on view ".concat(String.valueOf((v.getViewName()))));
      // Without a running builder and a group there is nothing to reload, so the call does
      // nothing.
      if (viewBuilder != null && group != null)  {
          DebugOutput.log(viewDebug, 10, "TMB:updateDataModel (refresh) on View ".concat(String.valueOf((v.getId()))).concat(String.valueOf((" BuildInProgress "))).concat(String.valueOf((viewBuilder.IsBuildInProgress()))));
          TableModelHandler viewHandler = (TableModelHandler)viewBuilder.getViewHandler();

          //Assign the new FilterBuilder to the TableModelHandler
          viewHandler.setFilterBuilder(group.getFilterQuery());
          WbemTableModel table = viewHandler.getTableModel();

          // Rebuild the new tableDefinition for this view
          TableDefinition tableDef = new TableDefinition();
          // Register it and drop the cached bundle, so that the next build's getUIBundle reads the
          // current columns.
          tableDef.load(null, v);
          viewContext.getViewDefinition().addDefinition(DM_IDENTIFIER, tableDef);
          viewContext.viewResourceBundle.remove(viewContext.getViewDefinition().getDefaultModelName());
          String colName[] = tableDef.getColumnNames();
          Vector colInfo = new Vector(1);

          Enumeration e = tableDef.columnInfo.elements();
          while(e.hasMoreElements()) {
            TableColumnInfo o = (TableColumnInfo)e.nextElement();
            colInfo.addElement(o);
          }
          // Reload the table with the new columns.

          table.reload(colName, colInfo);
          // Refresh the view
          viewBuilder.refreshView();

      }
  }


  /**
   * Initialize a concrete data model definition. The parameter <code>ViewDefinition</code> is used
   * to contain the data model definition.
   */
  public void initializeDefinition(ViewDefinition viewDef, View view)  {
    // every view registers its own definition
    TableDefinition tableDefinition = new TableDefinition();
    tableDefinition.load(viewDef, view);


    viewDef.addDefinition(DM_IDENTIFIER, tableDefinition);
  }

}
