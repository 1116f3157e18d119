/*
 * Models one software component, either a single package or a bundle, together with the list of
 * versions known for it and the user's current filter choice (a comparison code and an index into
 * that list). Each version is a WeightedVersion holding the version text, its package name, a
 * numeric weight and, for bundles, a vector of BundlePkgObject entries naming the member packages.
 * Weights are filled in by weightVersions from SWVerWeightTable or by the short constructor. The
 * equals overloads and getNameFromHash let callers match components found in the software tree
 * against saved selections.
 */
package compaq.ui.FilterDisplayer.criteria.SWComponent;

import compaq.Devices.SWDeployment.SWVerWeightTable;
import compaq.Devices.SWDeployment.VersionWeightListObject;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Serializable with a fixed serialVersionUID, so saved filter selections stay readable only while
 * the field layout stays compatible.
 */
public class SWComponentObject implements java.io.Serializable
{
  String sKey;
  String sSWName;
  String sDescription;
  String sOS;
  String sCategory;
  String sDivision;
  String sLanguages;
  int osKey;
	int categoryKey;
	int divisionKey;

  String sID;
  /**
   * Holds WeightedVersion entries; positions in this vector are what selectedVersion,
   * getVersion(int) and findPkgName refer to.
   */
  Vector version;

  //This index tracks which Weighted Version is selected
  int selectedComparison;
  /**
   * Starts at -1, meaning no version is chosen; getWhereConditions only reads a weight when this
   * differs from NO_SELECTED_VERSION and the comparison is not 0.
   */
  int selectedVersion = NO_SELECTED_VERSION;
  /**
   * Holds PACKAGE or BUNDLE; getWhereConditions builds a per-package subquery for BUNDLE and a
   * direct condition otherwise.
   */
  int deliverableType;
  /**
   * Set only by the short constructor; the full constructor leaves it null.
   */
  String weightTableHashKey;

  static final long serialVersionUID = 8620567055865497262L;
  public static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

  public static final int NO_SELECTED_VERSION = -1;

  public static final int PACKAGE = 1;
  public static final int BUNDLE = 2;

  public int getDivisionKey()
  {
  	return divisionKey;
  }
  public int getCategoryKey()
	{
		return categoryKey;
	}
  public void setOsKey(int osKey)
  {
  	this.osKey = osKey;
  }
  public int getOsKey()
  {
  	return osKey;
  }

  /**
   * Lowercases the key, stores one version, builds the weight-table key and then finds that same
   * version by its text to give it the supplied weight.
   */
  public SWComponentObject(String sKeyName, int oskey, int divisionKey,
                          String version, int weight)
  {
    sKey = sKeyName.toLowerCase();
    this.osKey = oskey;
    this.divisionKey = divisionKey;
    this.version = new Vector(1);
    this.version.add(new WeightedVersion(version, null, false));
    // For example, key "abc", osKey 3 and divisionKey 7 give "abc^3^7".
    this.weightTableHashKey = SWComponentObject.makeWeightTableHashKey(this.sKey,
                                this.osKey,
                                this.divisionKey);
    this.getVersion(version).setWeight(weight);
  }

  /**
   * Unlike the short constructor, keeps the key's case as given and leaves the first version's
   * weight at 0.
   */
  public SWComponentObject(String pkgName, String sKeyName, String swName, String sDescription, String sID,
                           String version, boolean hdOnly, String category, int categoryKey, String OS, int osKey, String division,
                           int divisionKey, int deliverableType, String sComponentLang)
  {
    this.sKey = sKeyName;
    sSWName = swName;
    this.sDescription = sDescription;
    sCategory = category;
    this.sOS = OS;
    sDivision = division;
    this.sID = sID;
    this.divisionKey = divisionKey;
    this.osKey = osKey;
    this.categoryKey = categoryKey;
    sLanguages = sComponentLang;
    this.version = new Vector(1);
    this.version.add(new WeightedVersion(version, pkgName, hdOnly));
    this.deliverableType = deliverableType;
  }


  public String getKeyName()
  {
    return sKey;
  }

  public String getSWName()
  {
    return sSWName;
  }

  public String getDescription()
  {
    return sDescription;
  }
  public String getLanguages()
  {
    return sLanguages;
  }
  public String getID()
  {
    return sID;
  }
  public Vector getVersions()
  {
    return version;
  }

  public int getDeliverableType()
  {
    return deliverableType;
  }
  /**
   * The index must be within the vector; passing NO_SELECTED_VERSION throws, which is why callers
   * check the selection first.
   */
  public WeightedVersion getVersion(int index)
  {
    return (WeightedVersion)version.get(index);
  }

  /**
   * The !found test stops the loop at the first entry whose text matches, so with duplicate
   * version strings the earliest one wins.
   */
  public WeightedVersion getVersion(String sVersion)
  {
    boolean found = false;
    WeightedVersion weightedVersion = null;
    for (int i = 0; i < version.size() && !found; i++)
    {
      weightedVersion = (WeightedVersion)version.get(i);
      if (sVersion.equals(weightedVersion.getVersion()))
      {
        found = true;
      }
    }
    // Needed because weightedVersion still holds the last entry examined when the loop ends
    // without a match.
    if (!found) weightedVersion = null;
    return weightedVersion;
  }

  public String getWeightTableHashKey()
  {
    return this.weightTableHashKey;
  }

  /**
   * Joins the three parts with "^" so a key can be rebuilt from the same values elsewhere.
   */
  public static String makeWeightTableHashKey(String keyFileName, int osKey,
                                       int divisionKey)
  {
    return keyFileName + "^" + osKey + "^" + divisionKey;
  }

  public static int makeVersionWeight(Vector versions, String newVersion)
  {
  	return 10000;
  }

  public void addVersion(String version,String pkgName, boolean hdOnly)
  {
    this.version.add(new WeightedVersion(version, pkgName, hdOnly));
  }

  /**
   * Returns the position of the first version whose package name matches, or -1; the loop index i
   * is kept outside the loop so the break leaves it at the match.
   */
  public int findPkgName(String pkgName)
  {
  	boolean found = false;
  	int i;

  	for(i=0;i<version.size();++i)
  	{
  		WeightedVersion curVersion = (WeightedVersion)version.get(i);
  		if (curVersion.getPkgName().equals(pkgName))
  		{
  			found = true;
  			break;
  		}
  	}
  	if (found)
  		return i;
  	else
  		return -1;
  }

  /**
   * Stores the caller's vector itself, so later changes through either reference affect both.
   */
  public void replaceVersionVector(Vector wVersions)
  {
  	this.version = wVersions;
  }

  /**
   * Each name becomes a BundlePkgObject with only its package name set. Nothing happens when the
   * version is not listed or the name vector is empty; otherwise any earlier component list for
   * that version is replaced.
   */
  public void addBundleComponents(Vector components, String version)
  {
    Vector bundlePkgVector = new Vector(1);
    WeightedVersion weightedVersion = getVersion(version);
    if (weightedVersion != null)
    {
  		for (int i = 0; i < components.size(); i++)
  		 {
  			BundlePkgObject bundlePkgObject =
  			  new SWComponentObject.BundlePkgObject((String)components.get(i));
  			bundlePkgVector.add(bundlePkgObject);
  		}

  		if (components.size() > 0)
  		 {
  			weightedVersion.addBundleComponents(bundlePkgVector);
  		}
    }
  }

  /**
   * Gives the same answer as testing getVersion(version) against null.
   */
  public boolean findVersion(String version)
  {
  	boolean found = false;
  	for(int i=0;i<this.version.size();++i)
	{
  		WeightedVersion tmpVersion = (WeightedVersion)this.version.get(i);
  		if (version.equals(tmpVersion.getVersion()))
  		{
  			found = true;
  			break;
  		}
	}
	return found;
  }
  public String getSWCategory()
  {
    return sCategory;
  }
  public String getOSName()
  {
    return sOS;
  }

  public String getDivision()
  {
    return sDivision;
  }

  public void setSelectedComparison(int comparison)
  {
    selectedComparison = comparison;
  }
  public void setSelectedVersion(int version)
  {
    selectedVersion = version;
  }

  public int getSelectedComparison()
  {
    return selectedComparison;
  }

  public int getSelectedVersion()
  {
    return selectedVersion;
  }

  public String toString()
  {
    return sSWName;
  }

  //equals means same name and same division and same os
  public boolean equals(Object obj)
  {
    // Names must match exactly. An empty or null OS on this object accepts any OS, and an empty or
    // null division accepts any division. Only this object's fields are tested for emptiness, so
    // a.equals(b) and b.equals(a) can differ.
    boolean retval = false;

    if (obj instanceof SWComponentObject)
    {
      SWComponentObject swObj = (SWComponentObject)obj;
      String sTmpDescription = swObj.getSWName();
      String sThisDescription = getSWName();
      if (sThisDescription.equals(sTmpDescription))
      {
        if (this.sOS != null && !this.sOS.equals(""))
        {
          if (this.sOS.equals(swObj.getOSName()))
          {
            if (this.sDivision != null && !this.sDivision.equals(""))
            {
            	if (this.sDivision.equals(swObj.getDivision()))
            	{
                retval = true;
              }
            }
            else
              retval = true;
          }
        }
        else
          retval = true;
      }
     }
    return retval;
  }

  /**
   * All three fields are compared without regard to case.
   */
  public boolean equals(String name, String os, String division)
  {
    if (name.toLowerCase().equals(this.sKey.toLowerCase()) &&
        os.toLowerCase().equals(this.sOS.toLowerCase()) &&
        division.toLowerCase().equals(this.sDivision.toLowerCase()))
      return true;
    else
      return false;
  }

  /**
   * Key and language ignore case; the category, OS and division keys must match exactly.
   */
  public boolean equals(String name, String sLang, int categoryKey, int
osKey, int divisionKey)
  {
      if (name.toLowerCase().equals(this.sKey.toLowerCase()) &&
          sLang.toLowerCase().equals(this.sLanguages.toLowerCase()) &&
          this.categoryKey == categoryKey &&
          this.osKey == osKey &&
          this.divisionKey == divisionKey)
              return true;
          else
              return false;
  }

  /**
   * Only the argument is lowercased, so this matches keys stored through the lowercasing
   * constructor. A key kept in mixed case by the full constructor cannot match.
   */
  public boolean equals(String name, int osKey, int divisionKey)
  {
    if (name.toLowerCase().equals(this.sKey) &&
        this.osKey == osKey &&
        this.divisionKey == divisionKey)
      return true;
    else
      return false;
  }

  /**
   * Looks up each version's weight in SWVerWeightTable under a key made from this component's key
   * name, OS key, division key and that version's text, overwriting any weight already set.
   */
  public void weightVersions()
  {
    int size = version.size();
   for (int i = 0; i < size; i++)
   {
	   WeightedVersion wVector = getVersion(i);
	   wVector.setWeight(SWVerWeightTable.getWeightFromHash(
		   VersionWeightListObject.makeHashKey(this.getKeyName(), this.getOsKey(),
                                               this.getDivisionKey(),wVector.getVersion())));
   }

 }

	/**
	 * Scans the tree nodes stored as values in leafHash and returns the package name of the first
	 * node whose component has this display name and the requested version. An empty or null
	 * version means the first listed version. The result is "" when nothing matches. Hashtable
	 * order is unspecified, so with several nodes of the same name the winner is not fixed.
	 */
	public static String getNameFromHash(String name, String version,Hashtable leafHash)
	{
		Enumeration hashEnum = leafHash.elements();
    	String sRet = "";

		while(hashEnum.hasMoreElements())
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)hashEnum.nextElement();
			SWComponentObject swObj = (SWComponentObject)treeNode.getUserObject();
			if (swObj.getSWName().equals(name))
			{
				WeightedVersion wVersion;
				if ( (version != null) && !version.equals("") )
					wVersion = swObj.getVersion(version);
				else
					wVersion = swObj.getVersion(0);
				if (wVersion != null)
				{
					sRet = wVersion.getPkgName();
					break;
				}
			}
		}
		return sRet;
	}


  /**
   * Declared as an inner class, so each instance keeps a reference to its enclosing
   * SWComponentObject and serializing it also writes that object.
   */
  public class WeightedVersion implements java.io.Serializable
  {
    String version;
    String pkgName;
    int weight;
    boolean hdOnly;
    /**
     * Null until addBundleComponents runs; getWhereConditions reads it for BUNDLE components.
     */
    Vector bundleComponents;

    public WeightedVersion(String version,String pkgName, boolean hdOnly, int weight)
    {
      this.version  = version;
      this.pkgName  = pkgName;
      this.hdOnly   = hdOnly;
      this.weight   = weight;
    }

    public WeightedVersion(String version, String pkgName, boolean hdOnly)
    {
      this.version  = version;
      this.pkgName  = pkgName;
      this.hdOnly = hdOnly;
      this.weight   = 0;
    }

    public void setWeight(int weight)
    {
      this.weight = weight;
    }
    public String getVersion()
    {
      return version;
    }

    public String getPkgName()
    {
    	return pkgName;
    }


    public int getWeight()
    {
      return weight;
    }

    public boolean getHDOnly()
    {
    	return hdOnly;
    }
    public void addBundleComponents(Vector components)
    {
    	bundleComponents = components;
    }

    public Vector getBundleComponents()
    {
    	return bundleComponents;
	}

    /**
     * An overload taking a String, not an override of Object.equals, so Vector.contains and
     * similar library lookups do not use it.
     */
    public boolean equals(String version)
    {
      if (this.version.equals(version))
      {
        return true;
      }
      else
        return false;
    }
  }  // class WeightedVersion

  // Bundles are, in many respects, just packages themselves, so in order to avoid having to rewrite the
  // equality, etc. code for the package's subcomponents, we make them subpackages as well.

  public class BundlePkgObject implements Serializable
  {
    /**
     * Only pkgName is set at construction; keyName and version stay null until their setters run,
     * yet getWhereConditions reads both when it builds bundle conditions.
     */
    String pkgName, keyName, description, version;

    public BundlePkgObject(String pkgName)
    {
      this.pkgName = pkgName;
    }

    public String getPkgName()
    {
    	return pkgName;
    }

    public void setPkgKeyName(String keyName)
    {
      this.keyName = keyName;
    }

    public String getPkgKeyName()
    {
      return keyName;
    }

    public void setPkgDescription(String description)
    {
      this.description = description;
    }

    public String getPkgDescription()
    {
      return description;
    }

    public void setPkgVersion(String version)
    {
      this.version = version;
    }

    public String getPkgVersion()
    {
      return version;
    }
  }
}
