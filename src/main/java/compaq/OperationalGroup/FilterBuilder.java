package compaq.OperationalGroup;

import compaq.Utility.xml.XeXmlException;
import compaq.Utility.xml.XeXmlHelper;
import compaq.Utility.xml.XeXmlSerializable;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 *  <b>FilterBuilder</b> builds a filtered SQL query that uses the database view procs as base tables.
 *  <p>Allows you to modify the filter first (set up the tables, where clauses and
 *  return values), and then be used to create the SQL statement.
 *  <p>Note: This class defaults the return set to use the NoticeId as the
 *  unique identity key.  To make sure that the appropriate fields are included,
 *  they are added as the indexValues and can't be removed with removeReturnValue(String).
 * <br> Notes: notices is the base table and can not be removed.
 */
public final class FilterBuilder implements Serializable, XeXmlSerializable
{
    /**
     * A fixed UID keeps earlier serialized filters readable as long as the fields stay compatible.
     */
    static final long serialVersionUID = -2102065593786923188L;
    /** This vector contains all of the return values in a FilterBuilder. */
	Vector returnValues;
    /** This vector contains all of the where clauses in a FilterBuilder. */
    Vector whereClauses;
    /** This vector contains the correct boolean connectors for each where clause in a FilterBuilder. */
    Vector whereBooleans;
    /** This vector contains all of the unique tables in a FilterBuilder. */
	Vector tables;
    /** This vector contains all of the index values in a FilterBuilder. */
    Vector indexValues;
    /** This vector contains all of the timestamps in a FilterBuilder. */
    Vector timestamps;
    /** this indicates what type of view this is based on. */
    String viewType = "DeviceViews";

	/** constructor */
    public FilterBuilder()
	{
		returnValues = new Vector(1,1);
		tables = new Vector(1,1);
		tables.addElement("notices");
		whereClauses = new Vector(1,1);
		whereBooleans = new Vector(1,1);
        indexValues = new Vector(1, 1);
        indexValues.addElement("notices.NoticeId");
        timestamps = new Vector(1, 1);
	}

    public FilterBuilder(boolean bService)
    {
        this();
        if (bService)    
        {
            // ServiceNotices is added after notices, so the FROM part reads
            // "notices,ServiceNotices". No where clause is added with it.
            returnValues.addElement("ServiceNotices.EventStatus");
	        returnValues.addElement("ServiceNotices.EventURL");
	        tables.addElement("ServiceNotices");
        }
    }

    /** constructor */
    public FilterBuilder(String viewType)
    {
        this.viewType = viewType;
        returnValues = new Vector(1,1);
        tables = new Vector(1,1);
        tables.addElement("notices");
        whereClauses = new Vector(1,1);
        whereBooleans = new Vector(1,1);
        indexValues = new Vector(1, 1);
        // This constructor always uses the DISTINCT key, whatever viewType is given.
        indexValues.addElement("DISTINCT notices.NoticeId");
        timestamps = new Vector(1, 1);
    }
	
    /** 
        Copy constructor.
        @param fb FilterBuilder to copy
     */
	public FilterBuilder(FilterBuilder fb)
	{   
		// The vectors are cloned, so adding to or removing from the copy leaves fb unchanged. The
		// String elements are shared.
		returnValues = (Vector) fb.returnValues.clone();
		tables = (Vector) fb.tables.clone();
		whereClauses = (Vector) fb.whereClauses.clone();
		whereBooleans = (Vector) fb.whereBooleans.clone();
        indexValues = (Vector) fb.indexValues.clone();
        timestamps = (Vector) fb.timestamps.clone();
        viewType = fb.viewType;

	}

	/**
	 This method does the main work.  Call this method when you are ready
	 to get your sql statement.
	 @return SQL statement based on the current filter
	 */
	public final String getQuery()
	{
		StringBuffer work = new StringBuffer("select ");
		work.append(getReturnValues());
		work.append(" from ");
		work.append(getFrom());
		if (whereClauses.size() > 0)
		{
		    work.append(" where ");
		    work.append(getWhere());
		}
		return work.toString();
	}

    /**
        Get the view type for this filter.
        @return view type
     */
    public String getViewType()
    {
        return viewType;
    }
    
    /**
     Same as getQuery, but the tables in the FROM part carry NOLOCK hints.
        @return SQL statement based on the current filter
     */
    public final String getQueryNoLock()
    {
        StringBuffer work = new StringBuffer("select ");
        work.append(getReturnValues());
        work.append(" from ");
        work.append(getFrom(true));
        if (whereClauses.size() > 0)
        {
            work.append(" where ");
            work.append(getWhere());
        }
        return work.toString();
    }

    /**
        toString implementation
        @return SQL statement based on the current filter
     */
    public String toString()
    {
        return getQuery();    
    }

    /**
        Add a table to the filter.
        @param tableName table to be added to the filter
     */
	public final void addTable(String tableName)
	{
		// Duplicates are not checked, so adding a table twice lists it twice in FROM.
		tables.addElement(tableName);
	}

	/** 
        Add a table to the filter, either at the top or at the end
        of the table list.
       
        NOTE: the tables list is always at least "notices"
 		 @param tableName table to be added to the filter
         @param toTop true for top of table list
	 */
    public final void addTable(String tableName, boolean toTop)
	{    
        // Inserting at the top moves "notices" off index 0. removeTable still protects it by name.
        if (toTop)
            tables.insertElementAt(tableName, 0);
        else
            addTable(tableName);
    }


	/** removes the tableName. 
        The base table can not be removed.
        @param tableName table name to remove from filter
     */
    public final void removeTable(String tableName)
	{    
        // The check is exact and case-sensitive, so "Notices" can be removed.
        if (tableName.equals("notices"))
            return;
		removeString(tables, tableName);
	}

    /**
        Check to see if a table is in the filter.
        @param tableName table name to check
        @return true if filter contains the table name
     */
	public boolean hasTable(String tableName)
	{
		return tables.contains(tableName);
	}

	/** 
        builds the from statement.
        @return complete FROM portion of the SQL query
     */
    public final String getFrom()
	{
        return buildString(tables, ",");	
	}	

    /**
        builds the from statement with NOLOCK hints on the tables.
        @return complete FROM portion of the SQL query
     */
    public final String getFrom(boolean nolock)
    {
        // The flag's value is not read, so getFrom(false) also adds the hints. buildString drops
        // only the final comma, which leaves the last table hinted too: notices and ServiceNotices
        // give "notices (NOLOCK),ServiceNotices (NOLOCK)".
        return buildString(tables, " (NOLOCK),");    
    }

    /**
        Get the vector or list of table names.
        @return the vector or list of table names.
     */    
    public Vector getTableList()
    {
        // This returns the live vector, not a copy, so changes made through it change the query.
        return tables;    
    }

    /**
        Adds a filter at the end of the list of filters.
        @param clause where clause to be added to the filter
        @param booleanValue the boolean part of the where clause.
      */    
    public final void addWhereClause(String clause, String booleanValue)
	{
		whereClauses.addElement(clause);
		whereBooleans.addElement(booleanValue);
	}

    /** 
        Adds a filter, either at the top or at the end of the list of filters.
        @param clause where clause to be added to the filter
        @param booleanValue the boolean part of the where clause.
        @param toTop true for top of the list
     */
    public final void addWhereClause(String clause, String booleanValue, boolean toTop)
	{   
        if (toTop)
        {
            // Both lists are inserted at index 0 together to keep each connector paired with its
            // clause.
            whereClauses.insertElementAt(clause, 0);
            whereBooleans.insertElementAt(booleanValue, 0);
        }
        else
            addWhereClause(clause, booleanValue);
    }

	/** 
        removes a filter from the list of filters
        @param clause where clause to be removed from the filter
     */
	public final void removeWhereClause(String clause)
	{
        int i = whereClauses.indexOf(clause);
        if (i < 0)
            return;
        // whereBooleans runs parallel to whereClauses, so both must lose the same index. Only the
        // first exact match is removed.
        whereBooleans.removeElementAt(i);
		whereClauses.removeElementAt(i);
	}

	/** 
        Checks to see if a filter is in effect.  This will
        only check complete clauses, will not check for
        clauses that start with the supplied clause
        @param clause where clause to check filter for
        @return true if the where clause is in filter
     */    
    public boolean hasWhereClause(String clause)
	{
		return whereClauses.contains(clause);
	}

    /**
        Checks to see if a filter is in effect.  This method
        checks for partial clauses, ignoring case.
        @param partialClause start of the where clause to check filter for
        @return true if the clause is in filter
     */    
    public boolean hasStartsWhereClause(String partialClause)
    {
        String  curStr;
        String  lcWc;
        
        Enumeration e = whereClauses.elements();
        lcWc = partialClause.toLowerCase();
    
        while (e.hasMoreElements())
        {
            curStr = (String) e.nextElement();
            // The test ignores case and matches a prefix only. An empty partialClause matches
            // whenever there is any clause.
            if (curStr.toLowerCase().startsWith(lcWc))
                return true;
        }
    
        return false;
    }


	/** 
        Gets the current where filters.  Builds the where part of the sql statement.  
         @return current where clause
     */    
    public final String getWhere()
	{
		StringBuffer work = new StringBuffer();
		for (int i = 0; i < whereClauses.size(); i++)
		{
			work.append((String)whereClauses.elementAt(i));
            work.append(" ");
            // whereBooleans[i] joins clause i to clause i+1, so the last connector is never
            // written. Clauses "a=1", "b=2" with connectors "AND", "OR" give "a=1 AND b=2 ".
            if (i < whereClauses.size()-1)
            {
                work.append((String)whereBooleans.elementAt(i));
                work.append(" ");
            }
		}
		return work.toString();
	}	

	/** 
        Adds a return field/value to the current list of return values.
        Fields containing "timestamp" go to the list of timestamps.
		@param retValueName return field to be added to the filter
        @param isIndex true if it is an index
	 */
    public void addReturnValue(String retValueName, boolean isIndex)
    {
        if (isIndex)
            indexValues.addElement(retValueName);
        else
        {
            String lowerCase = retValueName.toLowerCase();
            // The match ignores case and looks anywhere in the name, so "notices.TimeStamp" or
            // "LastTimestampUtc" lands in timestamps, not returnValues.
            if (lowerCase.indexOf("timestamp") >= 0)
                timestamps.addElement(retValueName);
            else
                returnValues.addElement(retValueName);
        }
    }

	/** 
        Removes a return field/value from the current list of return values.
        The NoticeId index can not be removed.
		@param retValue return field to be removed from the filter
     */
	public void removeReturnValue(String retValue)
	{
        // The NoticeId key is protected in all three spellings the constructors and
        // clearReturnValues use, ignoring case. Any other name loses its first exact match in each
        // of the three lists.
        if ((retValue.equalsIgnoreCase("NoticeId")) || 
             (retValue.equalsIgnoreCase("notices.NoticeId")) ||
             (retValue.equalsIgnoreCase("DISTINCT notices.NoticeId")))
            return;
		removeString(returnValues, retValue);
        removeString(indexValues, retValue);
        removeString(timestamps, retValue);		
	}

    /**
        Check to see if a return field is in the filter.
        @param retValueName the return field to check
        @return true if the return field is in the filter
     */
	public boolean hasReturnValue(String retValueName)
	{
		// Only returnValues is searched. Index and timestamp fields give false.
		return returnValues.contains(retValueName);
	}

	/**
        Get the return fields currently in the filer.
        @return the current list of return fields in the filter
     */
	public String getCurrentReturnValues()
	{
        StringBuffer work = new StringBuffer();
        work.append(buildString(returnValues, ","));
		return work.toString();
	}

	/** 
        Gets the current list of return values as string containing all the fields.
        Builds the entire return portion of the sql statement.
        @return returns the complete return portion of the sql statement
     */
	public String getReturnValues()
	{
        // Field order is index values, then timestamps (left out for ClusterViews), then return
        // values. Index fields always come first.
        StringBuffer trick = new StringBuffer(buildString(indexValues, ","));
        trick.append(",");
        if (!viewType.equals("ClusterViews"))
        {
            trick.append(buildString(timestamps, ","));
            trick.append(",");
        }
        trick.append(buildString(returnValues, ","));
 		return trick.toString();
	}

	/**
        Removes all of the returnvalues except what is on the required default list.
     */
	public void clearReturnValues()
	{
		returnValues.removeAllElements();
        timestamps.removeAllElements();
        indexValues.removeAllElements();
        // This restores the single key column in the form the view type needs: DISTINCT for
        // ClusterViews, plain for every other view.
        if (viewType.equals("ClusterViews"))
            indexValues.addElement("DISTINCT notices.NoticeId");
        else
            indexValues.addElement("notices.NoticeId");
	}

    /**
        Get the required indexes - the list of required fields to support the local table merge
     */
    public String getIndexes()
    {
        StringBuffer work = new StringBuffer();
        work.append(buildString(indexValues, ","));
        return work.toString();
    }

    /**
        Get the requested return fields discounting the required fields.
     */
    public String getNonIndexes()
    {
        StringBuffer work = new StringBuffer();
        work.append(buildString(returnValues, ","));
        return work.toString();
    }

    /**
        Get the vector of index values.
        @return vector of index values
     */
    public Vector getIndexList()
    {
        // This returns the live vector, so callers could remove the NoticeId key and get past
        // removeReturnValue's guard.
        return indexValues;   
    }

    /**
        Verify that the column is represented in the index list
        @param name the name of the column
        @return true if the column is in the index list
     */
    public final boolean checkIndexColumn(String name)
    {
        // The match is exact, so "notices.NoticeId" and "DISTINCT notices.NoticeId" are different
        // columns.
        int i = indexValues.indexOf(name);
        if (i >= 0)
            return true;
        else
            return false;    
    }

    /** 
     * Internal method to build the delimited list of tables and
     * return values, from list of tables and return values to one 
     * simple string.  Only the last character of the trailing
     * separator is dropped.
     *  @param vect vector to build list from
     *  @param seperator seperator to use 
     *  @return string containing the list
     */
    private final String buildString(Vector vect, String seperator)
	{
		StringBuffer work = new StringBuffer();
        int i;
		for (i = 0; i < vect.size(); i++)
		{
			work.append((String)vect.elementAt(i));
			work.append(seperator);
		}
        // Only one character is trimmed, so the separator must end in the character that is
        // unwanted at the end. With "," the list a, b gives "a,b," and then "a,b".
        if (vect.size() > 0)
            work.setLength(work.length()-1);
		return work.toString();
	}


    /** 
        Compares two filters and returns true if they are conceptually equal
        @param compare FilterBuilder to compare
        @return true if the filters are equal
     */
    public boolean equals(Object compare)
    {
        // compare must be a FilterBuilder. whereBooleans and viewType are not compared, so filters
        // that differ only in connectors or view type count as equal.
        FilterBuilder fb = (FilterBuilder)compare;
        if (!compareVectors(returnValues, fb.returnValues))
            return false;
        if (!compareVectors(whereClauses, fb.whereClauses))
            return false;
        if (!compareVectors(tables, fb.tables))
            return false;
        if (!compareVectors(indexValues, fb.indexValues))
            return false;
        if (!compareVectors(timestamps, fb.timestamps))
            return false;
        return true;
    }
    
    /** 
     Checks whether two vectors are equal.  Two vectors
     are equal if in the same order they contain elements that are equal.
     @param v1 first vector to compare
     @param v2 second vector to compare
     @return true if vector have the same number of elements, and the elements
     are appropriately equal.
     */
    private boolean compareVectors(Vector v1, Vector v2)
    {
        Object o1,o2;
        if (v1.size() != v2.size())
            return false;
        // Sizes already match, so walking from the end is the same as walking from the start.
        // Elements of v1 must not be null.
        for (int i=v1.size()-1; i >= 0; i--)
        {
            o1 = v1.elementAt(i);
            o2 = v2.elementAt(i);
            if (!o1.equals(o2))
                return false;
        }
        return true;
    }
    
	/** Basic routine to find the item in the vector and remove it.  Only finds first match
	 @param vect vector containing elements
	 @param string item in the vector that will be removed
	 */
    private final void removeString(Vector vect, String string)
	{
        String e;
		for (int i = 0; i < vect.size(); i++) 
		{
            e = (String)vect.elementAt(i);
			if (e.equals(string))
			{
				vect.removeElementAt(i);
				break;  //only looking for one...
			}
		}
	}


    //***************************************************************         
    //       XML serialization implementation
    //***************************************************************         
    public String writeXeXmlDataString()
    {
        StringBuffer    sb = new StringBuffer("");

        // The version written here is the one readXeXmlData tests before it falls back to a
        // default viewType.
        sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));
        
        sb.append(XeXmlHelper.stringVectorProperty("returnValues", returnValues));
        sb.append(XeXmlHelper.stringVectorProperty("whereClauses", whereClauses));
        sb.append(XeXmlHelper.stringVectorProperty("whereBooleans", whereBooleans));
        sb.append(XeXmlHelper.stringVectorProperty("tables", tables));
        sb.append(XeXmlHelper.stringVectorProperty("indexValues", indexValues));
        sb.append(XeXmlHelper.stringVectorProperty("timestamps", timestamps));
        sb.append(XeXmlHelper.simpleStringProperty("viewType", viewType));
        
        sb.append(XeXmlHelper.classTrailer());
        
        return sb.toString();
    }

    public void readXeXmlData(Node parent) throws XeXmlException
    {
        String classVer = XeXmlHelper.getAttribute("classVersion", parent);

        returnValues = XeXmlHelper.getStringVectorByName("returnValues", parent);
        whereClauses = XeXmlHelper.getStringVectorByName("whereClauses", parent);
        whereBooleans = XeXmlHelper.getStringVectorByName("whereBooleans", parent);
        tables = XeXmlHelper.getStringVectorByName("tables", parent);
        indexValues = XeXmlHelper.getStringVectorByName("indexValues", parent);
        timestamps = XeXmlHelper.getStringVectorByName("timestamps", parent);
        try {
            viewType = XeXmlHelper.getSimplePropertyByName("viewType", parent);
        } catch (XeXmlException msg) {
            // A missing viewType under version 2.0 falls back to DeviceViews. Under any other
            // version the exception is swallowed and viewType keeps its current value.
            if (classVer.equals("2.0"))
            {
                viewType = "DeviceViews";
                System.out.println("FilterBuilder.readXeXmlData: XML parse failure ok, queries will run. \n\tException will go away when db reloaded or init run.");
            }
        }

    }


	public static void main(String args[])
	{
		
	}

}
