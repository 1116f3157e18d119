/*
 * Abstract base for one filter criterion. Subclasses supply its text, emptiness test, reset, and
 * the SQL pieces: tables, selected columns and where conditions. The base holds the link-table
 * query and column pair used to join the criterion's table to an outer table, plus the adapter and
 * dialog it works with. The language and time-zone toString forms fall back to plain toString
 * unless overridden.
 */
package compaq.ui.FilterDisplayer;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public abstract class CriteriaDataObject implements Serializable
	{
	/**
	 * Transient fields are null after deserialization until set again. sendDataToEngine fails
	 * without setPopTopAdapter.
	 */
	private transient PopTopAdapter	popTopAdapter;
	private transient HotDialog		hotDialog = null;
	private Boolean					gottenData = new Boolean(false);
	private Boolean					linkTables = new Boolean(false);
	private String					linkTableQuery;
	String				        	linkColumnInside;
	String				        	linkColumnOutside;
	static final long serialVersionUID = -687985519751052663L;
	
	public abstract String			toString();
	public String					toString(String language) { return toString(); }
	public String					toString(TimeZone tz, Locale loc) { return toString(); }
	public abstract boolean			isEmpty();
	public abstract void			reset();
	public abstract Vector			getFromTables();
	public abstract Vector			getSelectedColumnNames();
	public abstract Vector			getWhereConditions();
	public abstract void			getData();
	public void sendDataToEngine () { getPopTopAdapter().changeBottom(); }

	public HotDialog			getHotDialog() { return hotDialog; }
	public boolean				getLinkTables() { return linkTables; }
	public void					setLinkTables(boolean b) { linkTables = new Boolean(b); }
	public void				    setLinkTableQuery(String query) { linkTableQuery = query; }
	public String			    getLinkTableQuery() { return linkTableQuery; }
	public void				    setLinkColumnInside(String str) { linkColumnInside = str; }
	public String			    getLinkColumnInside() { return linkColumnInside; }
	public void				    setLinkColumnOutside(String str) { linkColumnOutside = str; }
	public String			    getLinkColumnOutside() { return linkColumnOutside; }
	public void					setPopTopAdapter(PopTopAdapter pt) { popTopAdapter = pt; }
	public PopTopAdapter		getPopTopAdapter() { return popTopAdapter; }
	public boolean				getGottenData() { return gottenData; }
	public void					setGottenData(boolean b) { gottenData = new Boolean(b); }
	public void					setHotDialog(HotDialog hDialog) { hotDialog = hDialog; }
	}
