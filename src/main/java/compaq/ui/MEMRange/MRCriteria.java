/*
 * Builds a device filter on total memory from the ranges held in an SRModel. addData stores the
 * model and its range list, getData refills the dialog from the stored model, and toString and
 * getWhereConditions both read that list. Each range becomes one SQL condition on
 * DB_DeviceInfoEx.TotalMemory. The constructor joins DB_DeviceInfoEx to devices on DeviceKey.
 */
package compaq.ui.MEMRange;

import compaq.ui.FilterDisplayer.CriteriaDataObject;
import compaq.ui.FilterDisplayer.SQLWhereObject;
import compaq.ui.SelectRange.RAMRange;
import compaq.ui.SelectRange.SRModel;

import java.util.Enumeration;
import java.util.Vector;

public class MRCriteria extends CriteriaDataObject{
	
	protected static String dfString = "Memory range selection";	//default string
	protected Vector whereVector = new Vector(1);							
	protected String toStringText = dfString;
	protected Vector selectedObjects = new Vector(1);	
	protected SRModel srmData;
	
	public MRCriteria()
	{
		//Reset defaults to link with the external table
		setLinkTables(true);
		setLinkTableQuery("DB_DeviceInfoEx.DeviceKey = devices.DeviceKey");
		setLinkColumnInside("DB_DeviceInfoEx.DeviceKey");     
		setLinkColumnOutside("devices.DeviceKey");         
		
	}
	  		    
	public void getData()
	{
		// The cast expects the hot dialog, when present, to be an MRDisplay.
		MRDisplay display = (MRDisplay) getHotDialog();
		
		// reset empties the list but keeps srmData, so this check stops the dialog from being
		// refilled with stale data after a reset.
		if((display != null) && !selectedObjects.isEmpty())	//Set the data if it was previously set
			display.setupDisplay(srmData);
	}
	
	
	public String toString()
	{
		return toString("en");
	}
	
	public String toString(String language)
	{
		if(!selectedObjects.isEmpty())
		{
			int count = selectedObjects.size();
			// With no ranges the text is left unchanged, which is the default string after
			// construction or reset.
			toStringText =new String();
		
			for(int i = 0; i < count; i++)
			{
				RAMRange sr = (RAMRange)selectedObjects.elementAt(i); 	
				toStringText += sr.toString();
				// Two ranges A and B give "A; B".
				if(i < count - 1)
					toStringText += "; ";
			}
			
		}
		
		return toStringText;
	}	
	
    public boolean isEmpty() 
    {
		return selectedObjects.isEmpty();
    }
    
	public void reset()
	{
		selectedObjects = new Vector(1);
		toStringText = dfString;
	}
	
	public Vector getFromTables()
	{		
		Vector tempV = new Vector(1);
		tempV.addElement("DB_DeviceInfoEx");
		return tempV;
	}
	/**
	 * Method returns Vector of Strings made of the 
	 * column names that were selected.
	 * Because both RAMRanges are on same column, we'll combine them into one on return!
	 */
	public Vector getSelectedColumnNames()		
	{
		Vector tempV = new Vector(1);
		tempV.addElement("DB_DeviceInfoEx.TotalMemory");
		return tempV;    
	}
	
	public Vector getWhereConditions() 
	{
		int option = 0;
		// A new vector on each call keeps conditions from piling up across calls.
		whereVector = new Vector(1);
		for(Enumeration e = selectedObjects.elements(); e.hasMoreElements();)
		{
			RAMRange sr = (RAMRange)e.nextElement();
			option = sr.getSelectedDataMode();

			// Mode 1 is a from/to range: 512 to 512 gives "(DB_DeviceInfoEx.TotalMemory=512)", and
			// 256 to 512 gives ">=256 AND <=512". Non-numeric text makes parseLong throw
			// NumberFormatException.
			if(option == 1)
			{
				//Equal bounds become a single equality test
				long fromNum = Long.parseLong(sr.getDBFromText());
				long toNum = Long.parseLong(sr.getDBToText());
				
				if(fromNum == toNum)
					whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEx.TotalMemory=" + sr.getDBFromText() + ")", 0));
				else
					whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEx.TotalMemory>=" + sr.getDBFromText() +
							" AND DB_DeviceInfoEx.TotalMemory<=" + sr.getDBToText() + ")", 0));
			}
			else if(option == 0)
			{
				// Mode 0 is a strict lower bound, and every other mode is a strict upper bound.
				long dataNum = Long.parseLong(sr.getDBDataText());
				whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEx.TotalMemory>" + dataNum + ")", 0));
			}
			else
			{
				long dataNum = Long.parseLong(sr.getDBDataText());
				whereVector.addElement(new SQLWhereObject("(DB_DeviceInfoEx.TotalMemory<" + dataNum + ")", 0));
			}
		}
		
		return(whereVector);
	}
	
	public void addData(SRModel srm)			
	{
		srmData = srm;
		selectedObjects = srm.getSRList();
	}
	
}
