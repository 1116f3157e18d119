package compaq.datamodel;

import java.util.Vector;

/**
 * UI View process the query data asynchronously when receiving query
 * events.
 */
public interface ServerQueryViewHandler {

	/**
	 * called before the query data is processed.
	 */
	public void preProcess();

	/**
	 * querystatement.
	 */
	public String getQueryStatement();

	/**
	 * column info of the schema in select statment.
	 */
	public void columnsInfo(String[] colNames);

	/**
	 * process the rowdata.
	 */
	public void processData(Vector rows);

	/**
	 * status code reported from server.
	 */
	public void endProcess(int result);


}
