/*
 * Criterion that selects devices by IP address. It holds the IPData entries taken from a
 * select-range model and joins IPAddress to devices on deviceKey. It turns each entry into one SQL
 * condition on IPAddressNumber. toString joins the entries with "; ". While the list is empty,
 * toString returns the stored text, which starts as a fixed label.
 */
package compaq.ui.FilterDisplayer;

import compaq.ui.SelectRange.IPData;
import compaq.ui.SelectRange.SRModel;

import java.util.Enumeration;
import java.util.Vector;

public class IPRangeListDataObject extends CriteriaDataObject
	{
	protected Vector selectedVector = new Vector(20);
	private String toStringText = "IP Address Range Filter";
	protected SRModel 			srmData;


	public IPRangeListDataObject()
		{
		setLinkTables(true);
		setLinkTableQuery("devices.deviceKey=IPAddress.deviceKey");
		setLinkColumnInside("IPAddress.deviceKey");
		setLinkColumnOutside("devices.deviceKey");
		}

	public String toString()
		{
		return toString( "en" );
		}

	public String toString(String language)
		{
		if (!selectedVector.isEmpty())
			{
			int count = selectedVector.size();
			// Text is rebuilt from scratch on each call while entries exist, so it always lists
			// the current ranges.
			toStringText = new String();
			for (int i = 0; i < count; i++)
				{
				IPData sr = (IPData)selectedVector.elementAt(i);
				toStringText += sr.toString();
				if (i < (count - 1))
					toStringText += "; ";
				}
			}
		return toStringText;
		}

	public SRModel getSRDataModel()
		{
		return srmData;
		}

	public boolean isEmpty()
		{
		return selectedVector.isEmpty();
		}

	public void addIPRanges( SRModel srm )
		{
		srmData = srm;
		// Keeps the model for getSRDataModel and takes its list as the entries used by toString,
		// isEmpty and getWhereConditions.
		selectedVector = srm.getSRList();
		}

	public void clearFilterIPAdresses()
		{
		selectedVector = new Vector(1);
		srmData = null;
		}

	public Enumeration getNameEnum()
		{
		return selectedVector.elements();
		}

	public Vector getFromTables()
		{
		Vector v = new Vector(1);
		v.addElement( "IPAddress" );
		return v;
		}

	public Vector getSelectedColumnNames()
		{
		Vector v = new Vector(1);
		v.addElement( "IPAddress.IPAddress" );
		return v;
		}

	/**
	 * Produces one SQLWhereObject per entry, in list order.
	 */
	public Vector getWhereConditions()
		{
		Enumeration nE = getNameEnum();
		long ipaNumber1 = 0;
		long ipaNumber2 = 0;
		String queryString;
		String ipanStr1;
		String ipanStr2;
		Vector whereVector = new Vector(10);
		IPData d = null;
		int option = 0;

		while(nE.hasMoreElements())
			{
			d = (IPData)nE.nextElement();
			option = d.getSelectedDataMode();
			// Mode 1 is a range. From 10 to 20 gives "IPAddressNumber >= 10 AND IPAddressNumber <=
			// 20". From 20 to 10 gives "IPAddressNumber <= 20 AND IPAddressNumber >= 10", which is
			// the same set. Equal ends give a single equality.
			if( option == 1)
				{
				ipaNumber1 = d.getFromIPNumber();
				ipaNumber2 = d.getToIPNumber();
				if(ipaNumber1 == ipaNumber2)
					{
					ipanStr1 = "IPAddressNumber = ";
					queryString = ipanStr1 + ipaNumber1;
					}
				else
					{
					if(ipaNumber1 < ipaNumber2)
						{
						ipanStr1 = "IPAddressNumber >= ";
						ipanStr2 = "IPAddressNumber <= ";
						}
					else
						{
						ipanStr1 = "IPAddressNumber <= ";
						ipanStr2 = "IPAddressNumber >= ";
						}
					queryString = ipanStr1 + ipaNumber1 + " AND " + ipanStr2 + ipaNumber2;
					}
				}
			else if(option == 0)
				{
				// Mode 0 selects numbers strictly above the address, and every other mode strictly
				// below it.
				ipaNumber1 = d.getIPNumber();
				ipanStr1 = "IPAddressNumber > ";
				queryString = ipanStr1 + ipaNumber1;
				}
			else
				{
				ipaNumber1 = d.getIPNumber();
				ipanStr1 = "IPAddressNumber < ";
				queryString = ipanStr1 + ipaNumber1;
				}
			whereVector.addElement( new SQLWhereObject( queryString, 0 ) );
			}
		return whereVector;
		}

	public void getData()
		{};

	public void reset()
		{
		clearFilterIPAdresses();			
		}
	} // end compaq.ui.FilterDisplayer.IPRangeListDataObject
