package compaq.Devices;

import compaq.Automation.AutomationEvent;
import compaq.Automation.InterconnectEngine;
import compaq.Discovery.DiscoverXeLocalHost;
import compaq.Identification.IdentificationComponent;
import compaq.Identification.SnmpDeviceIDRequester;
import compaq.OperationalGroup.GenericNoticeHandler;
import compaq.OperationalGroup.NoticeSeverity;
import compaq.OperationalGroup.NoticeState;
import compaq.OperationalGroup.view.TableModelHandler;
import compaq.Utility.DebugOutput;
import compaq.Utility.DebugSubsystem;
import compaq.Utility.InvalidCharCheck;
import compaq.Utility.RWLock;
import compaq.Utility.XeDateAndTime;
import compaq.Utility.tableIndexer;
import compaq.api.ApiUtility;
import compaq.api.OperationalGroup.NoticeApi;
import compaq.database.DatabaseManager;
import compaq.database.DatabaseUtils;
import compaq.database.GlobalSettings;
import compaq.ui.internationalization.resourcebundles.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class Device {
    public static DebugSubsystem deviceDebug; // Used to display debug output for the device object.
    protected static DebugSubsystem pollingDebug; // Used to display debug output during polling.
    protected static DebugSubsystem cacheDebug; // Used to display debug output for the device property cache.
    protected static DebugSubsystem rmWkrDebug; // Used for resource manager methods
    /* Deive Name Types */
    public static final int DEVICE_NAME_DNS = 0;
    public static final int DEVICE_NAME_SNMP = 1;
    public static final int DEVICE_NAME_IPX = 2;
    public static final int DEVICE_NAME_DMI = 3;
    public static final int DEVICE_NAME_FULL_DNS = 4;
    public static final int DEVICE_NAME_ACTIVEDISC = 5;
    public static final int MAX_DEVICE_NAMES = 6;
    
    /**
     * Indexed by the DEVICE_NAME_ constants 0 to 5.
     */
    public static String dvcNameLabel[] = new String[MAX_DEVICE_NAMES];
    
    static {
        UIBundle statusBundle = ApiUtility.getResourceClassBundle("DeviceNames", "en");
        dvcNameLabel[0] = statusBundle.getString("DeviceNames", "0", "label");
	dvcNameLabel[1] = statusBundle.getString("DeviceNames", "1", "label");
	dvcNameLabel[2] = statusBundle.getString("DeviceNames", "2", "label");
	dvcNameLabel[3] = statusBundle.getString("DeviceNames", "3", "label");
	dvcNameLabel[4] = statusBundle.getString("DeviceNames", "4", "label");
	dvcNameLabel[5] = statusBundle.getString("DeviceNames", "5", "label");
    }
    
    /**
     * This replaces the shared labels for every caller, because the array is static. The first
     * static block fills it in English.
     */
    public static final void getUrlLabel(String language){
    	UIBundle statusBundle = ApiUtility.getResourceClassBundle("DeviceNames",language);
    	dvcNameLabel[0] = statusBundle.getString("DeviceNames", "0", "label");
	dvcNameLabel[1] = statusBundle.getString("DeviceNames", "1", "label");
	dvcNameLabel[2] = statusBundle.getString("DeviceNames", "2", "label");
	dvcNameLabel[3] = statusBundle.getString("DeviceNames", "3", "label");
	dvcNameLabel[4] = statusBundle.getString("DeviceNames", "4", "label");
	dvcNameLabel[5] = statusBundle.getString("DeviceNames", "5", "label");        
    }
    
    protected abstract String getDeviceTDN();
    
    /* Lock Flags */
    public static final int LOCKF_NONE = 0;
    /**
     * These are bit values that are tested with &. LOCKF_TYPE covers both the product type and the
     * sub type.
     */
    public static final int LOCKF_TYPE = 1;
    public static final int LOCKF_NAME = 2;
    public static final int LOCKF_FLAG3 = 0x00000004;
    public static final int LOCKF_FLAG4 = 0x00000008;
    public static final int LOCKF_FLAG5 = 0x00000010;
    public static final int LOCKF_FLAG6 = 0x00000020;
    public static final int LOCKF_FLAG7 = 0x00000040;
    public static final int LOCKF_FLAG8 = 0x00000080;
    /* Flags to identify how a device was stored in the database initially. */
    public static final int DEVICE_FLAG_ACTIVEDISCOVERY = 0;
    public static final int DEVICE_FLAG_SNMP = 1;
    public static final int DEVICE_FLAG_POSTID = 2;
    /* Device StatusSourceTypes */
    public static final String DEVICE_STATUS_SOURCE_OVERALL = "compaq.hmma.OverallStatus";
    public static final String DEVICE_STATUS_SOURCE_SNMP = "compaq.hmma.SNMPStatus";
    public static final String DEVICE_STATUS_SOURCE_INSIGHTAGENT = "compaq.hmma.InsightAgentStatus";
    public static final String DEVICE_STATUS_SOURCE_DMI = "compaq.hmma.DMIStatus";
    public static final String DEVICE_STATUS_SOURCE_PING = "compaq.hmma.PingStatus";
    public static final String DEVICE_STATUS_SOURCE_CM = "compaq.hmma.CLUSTER_MONITOR";
    public static final String DEVICE_STATUS_SOURCE_SOFTWARE = "compaq.hmma.swStatus";
    public static final String DEVICE_STATUS_SOURCE_HTTP = "compaq.hmma.HTTPStatus";
    public static final String DEVICE_STATUS_SOURCE_CMDISK = "compaq.hmma.CM_DISK";
    public static final String DEVICE_STATUS_SOURCE_CMCPU = "compaq.hmma.CM_CPU";
    public static final String DEVICE_STATUS_SOURCE_CMENV = "compaq.hmma.CM_ENV";
    public static final String DEVICE_STATUS_SOURCE_CMCADMIN = "compaq.hmma.CM_CLUSTERADMIN";
    public static final String DEVICE_STATUS_SOURCE_CMMSCS = "compaq.hmma.CM_MSCS";
    public static final String DEVICE_STATUS_SOURCE_CMNODE = "compaq.hmma.CM_NODE";

    /* Device status sources */
    public static DeviceStatusSource StatusSourceOverall;
    public static DeviceStatusSource StatusSourcePing;
    public static DeviceStatusSource StatusSourceSNMP;
    public static DeviceStatusSource StatusSourceInsightAgents;
    public static DeviceStatusSource StatusSourceHTTP;
    /* Device URL Types */
    public static final String DEVICE_URLTYPE_SNMPSETUP         = "compaq.hmma.SNMPSetup";
    public static final String DEVICE_URLTYPE_DATACOLLECTION    = "compaq.hmma.DATACOL";
    public static final String DEVICE_URLTYPE_SNMPDATAVIEW      = "compaq.hmma.WEBAGENT";
    public static final String DEVICE_URLTYPE_SNMPMIBIIDATAVIEW = "compaq.hmma.MIBIIDATAVIEW";
    public static final String DEVICE_URLTYPE_DMIDATAVIEW       = "compaq.hmma.DMIAGENT";
    public static final String DEVICE_URLTYPE_DMIGENDATAVIEW    = "compaq.hmma.DMIAGENT_GENERIC";
    public static final String DEVICE_URLTYPE_VERSIONCONTROL    = "compaq.hmma.VERSIONCONTROL";
    public static final String DEVICE_URLTYPE_MGMTPROCESSOR     = "compaq.hmmd.MANAGEMENTPROCESSOR";
    public static final String DEVICE_URLTYPE_REMOTECONSOLE     = "compaq.hmmd.REMOTECONSOLE";
    public static final String DEVICE_URLTYPE_VERSIONCONTROLAGENT = "compaq.hmmo.vcagent";   // Version Control Agent URL
    /* Device Product Types */
    public static final int DEVICE_PRODUCTTYPE_UNKNOWN = 0;
    public static final int DEVICE_PRODUCTTYPE_SERVER = 1;
    public static final int DEVICE_PRODUCTTYPE_DESKTOP = 2;
    public static final int DEVICE_PRODUCTTYPE_WORKSTATION = 3;
    public static final int DEVICE_PRODUCTTYPE_PORTABLE = 4;
    public static final int DEVICE_PRODUCTTYPE_ROUTER = 5;
    public static final int DEVICE_PRODUCTTYPE_CLUSTER = 6;
    public static final int DEVICE_PRODUCTTYPE_PRINTER = 7;
    public static final int DEVICE_PRODUCTTYPE_SWITCH = 8;
    public static final int DEVICE_PRODUCTTYPE_REPEATER = 9;
    public static final int DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE = 10;
    public static final int DEVICE_PRODUCTTYPE_OTHER = 11;
    public static final int DEVICE_PRODUCTTYPE_MGMT_PROC = 12;
    public static final int DEVICE_PRODUCTTYPE_RACK = 13;
    public static final int DEVICE_PRODUCTTYPE_ENCLOSURE = 14;
    /**
     * This is the highest valid product type and equals the enclosure type; the type switches
     * reject anything above it.
     */
    public static final int DEVICE_PRODUCTTYPE_LASTID = 14;
    
    /* Device Product Sub Types */ 
    public static final int DEVICE_PRODUCTSUBTYPE_NONE = 1;
    public static final int DEVICE_PRODUCTSUBTYPE_SERVERENCL = 2;
    public static final int DEVICE_PRODUCTSUBTYPE_POWERENCL = 3;
    
    /* Enabling Availability States */
    public static final int DEVICE_DMIENABLED_UNKNOWN = -1; // Have not attempted to enable DMI yet.
    public static final int DEVICE_DMIENABLED_NO      =  0; // DMI has been reported as disabled.
    public static final int DEVICE_DMIENABLED_YES     =  1; // DMI has been reported as enabled.

    public static final int DEVICE_SNMPENABLED_UNKNOWN = -1; // Have not determined if SNMP has been
                                                             // enabled on the server.
    public static final int DEVICE_SNMPENABLED_NO      =  0; // SNMP is reported as disabled.
    public static final int DEVICE_SNMPENABLED_YES     =  1; // SNMP is reported as enabled.

    public static final int MAX_SNMP_ENABLE_FAILS = 5;       // Number of times to try to enable
                                                             // SNMP before giving up.

    public static final int DEVICE_HTTPENABLED_UNKNOWN = -1; // Have not determined if HTTP has been
                                                             // enabled on the server.
    public static final int DEVICE_HTTPENABLED_NO      =  0; // HTTP is reported as disabled.
    public static final int DEVICE_HTTPENABLED_YES     =  1; // HTTP is reported as enabled.
    
    /* Device Property Settings */
    public static final String DP_SSOSUPPORT = "compaq.security.ssosupport";
    public static final String DP_STESUPPORT = "compaq.security.stesupport";
    
    /* Device  Object Variables */
    protected String deviceName; // Discovered name for the device.
    protected String deviceGuid = ""; // Guid for the device.
    /**
     * Values are read back from the LockFlags column and written through setLockFlags().
     */
    protected int lockFlags = 0; // contains flags for fields that have been locked
                                 // so they will no longer be updated.
    protected String statusLastChanged; // Last time the status changed at.
    protected int deviceDbKey; // Device's key value in the database.
    protected int deviceProductType = DEVICE_PRODUCTTYPE_UNKNOWN; // Type of device.
    protected int deviceProductSubType = DEVICE_PRODUCTSUBTYPE_NONE; // Sub type of device.
    protected String discoveredDateAndTime; // Date and time the device was discovered.
    protected String arrayDeviceNames[] = new String[MAX_DEVICE_NAMES]; // device name from
                                                                 // the different discovery methods.
    protected Vector vectorDeviceStatus = new Vector(MAX_DEVICE_NAMES);  // status of the device.
    protected int overallStatus = DeviceStatusType.NOSTATUS.getStatusValue(); // A cached value for the over all status...
    /* Administratively set info for how to talk to device. SNMP may or may not be enabled. */
    protected int snmpEnabled = DEVICE_SNMPENABLED_UNKNOWN;
    protected int httpEnabled = DEVICE_HTTPENABLED_UNKNOWN;
    /* DMI may be enabled where SNMP is not. */
    protected int dmiEnabled = DEVICE_DMIENABLED_UNKNOWN;
    
    /* Used to determine if this device was created by the active discovery process. */
    protected boolean activeDiscoveryFlag = false;
    
    protected boolean updateSnmpFlag;               // The devices object association in the DB is
                                                    // an SNMP device and needs ot be updated with
                                                    // new information coming from the agent.
    protected boolean postDeviceIdFlag = false;     // The devices object association in the DB is
                                                    // for a post installed device and needs to be updated
                                                    // with new information coming from the agent.
    
    protected Hashtable devicePropertiesHash = null;  // Cache of device property name/value pairs.
    private Vector propertyCacheNotPers = null;     // list of property names that are not persistant
    // Post Add Event Queue Data
    private Vector postAddEventsToSend = new Vector();

	
    /* Device Table Variables */
    protected boolean DBDeviceNameUpdated = false; // At least one deviceNames table atribute has been updated in the
                                                    // device object does not reflect the settings in the DB.
    protected boolean deviceTableDirty = false; // At least one atribute has been updated in the
                                                // device object does not reflect the settings in the DB.
    protected boolean snmpSettingsTableDirty = false; // At least one attribute has been updated in the
                                                // SnmpSettings Table on the Device object and
                                                // does not reflect the settings in the DB.

    protected String deviceTableState = "";         // Debug state of the dirty tables.
    /* Device database states */
    protected static int DEVICE_STATE_PENDING = 1;
    /**
     * The device moves through these database states: PENDING becomes NORMAL through insert() or
     * loadData(); PENDING becomes DELETED_FROMPENDING and NORMAL becomes DELETED through
     * setDeviceDeleted(). DELETED_FROMPENDING counts as both deleted and pending, so every method
     * that skips pending devices also skips database work for it.
     */
    protected static int DEVICE_STATE_NORMAL = 2;
    protected static int DEVICE_STATE_DELETED = 3;
    protected static int DEVICE_STATE_DELETED_FROMPENDING = 4;
    protected int deviceDbState = DEVICE_STATE_PENDING;
    protected String deviceProductName = ""; // product name of the device as in database
    protected String deviceSerialNumber = ""; // product SNNumber of the device as in database 
    protected DeviceCapabilities deviceUrlList = new DeviceCapabilities(); // Holds a list all device URLS
    protected DeviceAssociations deviceAssoc=null; // the device association object
    private String cpqMibStatusArray = SnmpDeviceIDRequester.SNMP_ERROR_STRING; // mib status array if any
    private String ServerRole = ""; // SteRole attached
    protected static Hashtable hashDeviceById; // the master hash table which all of the devices
                                                // are held.
    protected static Hashtable hashDeviceByName;  // Lookup hash for device objects by name.
    protected static Hashtable hashDeviceByGuid;  // Lookup for device object by guid.
    protected static String baseNameSource = null;
    public static boolean demoMode = false;   // True if in demoMode
    /**
     * A temporary device is refused by addDevice() and is never entered into the name or id
     * tables.
     */
    protected boolean isTempDevice = false;   // Temporary devices are not kept in the device caches.
    
    static {
        // These run before the hash tables further down are created.
        AddressableDevice.initStatics();
        RackDevice.initStatics();
        EnclosureDevice.initStatics();
        
        // In demo mode, loadData() skips recomputing the overall status and setStatus() ignores
        // all status changes.
        demoMode = GlobalSettings.getProperty("Demo_Mode", "disabled").equalsIgnoreCase("enabled");
        if (demoMode){
            System.out.println("\n\n  *** Demo Mode enabled!\n\n");
        }
        // These sources, the debug subsystems and the three lookup tables must all exist before
        // the load loop below. loadData() passes StatusSourceOverall to setDeviceStatus(),
        // setDeviceName() calls deviceDebug.check(), and loadDevice() locks on and fills
        // hashDeviceById.
        StatusSourceOverall = DeviceStatusSource.getDeviceStatusSource(DEVICE_STATUS_SOURCE_OVERALL);
        StatusSourcePing = DeviceStatusSource.getDeviceStatusSource(DEVICE_STATUS_SOURCE_PING);
        
        NoticeApi.init();
    
        // Create the debug subsystem for this class
        deviceDebug = DebugOutput.getDebugSubsystem("Device");
        pollingDebug = DebugOutput.getDebugSubsystem("DevicePolling");
        cacheDebug = DebugOutput.getDebugSubsystem("DevicePropertyCache");
        rmWkrDebug = DebugOutput.getDebugSubsystem("RmWaker");
        // Create the hashtable's for holding the device objects.
        hashDeviceByName = new Hashtable();
        // Only temporary devices are kept out of these tables. Each Hashtable call is synchronized
        // on its own, but a sequence of calls is only atomic where hashDeviceById is locked
        // explicitly.
        hashDeviceById = new Hashtable();
        hashDeviceByGuid = new Hashtable();
        
        /* Load all of the devices from the database at startup and cache
         them in the central hash tables. */
        
        long stTime = System.currentTimeMillis();
        Connection myInitConnection = null;
        try {
            /* Find the maximum device key to start the key index from. */
            myInitConnection = DatabaseManager.theDatabase.getConnection("Devices.Device:313");
            Statement stmt = myInitConnection.createStatement();
            // On an empty devices table this yields 1. The key index is seeded with the highest
            // existing key, so insert() continues from there.
            String queryString = "select isNull(max(deviceKey),1) from devices" ;
            ResultSet rs = stmt.executeQuery(queryString);
            rs.next(); // Move to the one row.
            int minDevId = rs.getInt(1);
            rs.close();
            rs = null;
            stmt.close();
            
    
            // Start the index
            tableIndexer.createNewIndex("DeviceKeys", minDevId);
            stmt = myInitConnection.createStatement();
            long st = System.currentTimeMillis();
            rs = stmt.executeQuery("select deviceKey, productType from devices");
            while (rs.next()){
                int curDevId = rs.getInt(1);
                int productType = rs.getInt(2);
                // Each device loads on its own, so one failing row is reported and the rest still
                // load.
                try {
                    loadDevice(curDevId, productType);
                } catch (Exception ex){
                    System.out.println("Error loading device " + curDevId + " " + ex);
                    continue;
                }
            }
            DebugOutput.log(deviceDebug, 5, "Done Caching all devices in " + (System.currentTimeMillis() - st) + " ms");
            rs.close();
            rs = null;
            stmt.close();
        } catch (SQLException sqle){
            DebugOutput.log(deviceDebug, 5, "Error on init device class " + sqle);
        } finally {
            try {
                DatabaseManager.theDatabase.releaseConnection(myInitConnection);
            } catch (SQLException sqe){
            }
        }
        // The local host device is fetched only after the load loop above has filled the caches.
        DebugOutput.log(deviceDebug, 12, "The devices were loaded in " + (System.currentTimeMillis() - stTime) + " ms ");
        /* Get the local host device, which holds all of the local host settings. */
        Device theXeHost = DiscoverXeLocalHost.getTheXeDevice();
        DebugOutput.log(deviceDebug, 5, "GOT THE XE SERVER " + theXeHost + " ID " + theXeHost.getDeviceDbKey());
    }

    protected boolean loadData() {
       Statement stmt = null;
       ResultSet rSet = null;
       Connection myConnection = null;
       // A new array is created so names from an earlier read do not survive.
       arrayDeviceNames = new String[MAX_DEVICE_NAMES];
       /* Take a lock here while the device is read from the database. */
       synchronized (hashDeviceById){
           // The read happens under the device-table lock, so getDeviceById() and insert() in
           // other threads wait until it finishes.
           try {
               myConnection = DatabaseManager.theDatabase.getConnection("Device.Device.loadData()");
               try {
                   stmt = myConnection.createStatement();
                   rSet = stmt.executeQuery("select RTRIM(Name), RTRIM(Guid)," + 
                   "Discovered, Type, SNMP, HTTP, DMI," +
                   "ProductType, LastWebMgmtChangeId, LockFlags, overallStatus" +
                   " from devices where DeviceKey = " + getDeviceDbKey());
                   
                   // A missing row means the device is no longer in the database.
                   if (!rSet.next()){
                       // this device is no longer in the database
                       try {
                           if (rSet != null){
                               rSet.close();
                               rSet = null;
                           }
                           if (stmt != null){
                               stmt.close();
                               stmt = null;
                           }
                       } catch (SQLException sqle) {
                           DebugOutput.log(deviceDebug, 1, "DatabaseError:device constructor()  " + sqle);
                       }
                       // Even after this return, the outer finally below still runs
                       // setDeviceInDb(), which puts the state back to NORMAL. It is the
                       // deleteDevice() call in loadDevice() on the false result that leaves the
                       // device deleted and removes it from the lookup tables.
                       setDeviceDeleted();
                       return false;
                   }
                   // On this fresh object the name is set while the device is still pending, so it
                   // is entered into the name table immediately.
                   setDeviceName(new String(rSet.getString(1).trim()));
                   setDeviceGuid(new String(rSet.getString(2).trim()));
                   setDiscoveredDateAndTime(rSet.getTimestamp(3)); 
                   // The devices column named Type holds the product sub type, and ProductType
                   // holds the product type. update() and insert() write them the same way, so the
                   // two columns must stay paired with these setters.
                   setProductSubType(rSet.getInt(4));
                   
                   if (this instanceof AddressableDevice){
                       AddressableDevice ad = (AddressableDevice) this;
                       ad.setSnmpEnabledVal(rSet.getInt(5));
                       ad.setHttpEnabled(rSet.getInt(6));
                       ad.setDmiEnabled(rSet.getInt(7));
                   }
                   setProductType(rSet.getInt(8));
                   
                   if (this instanceof AddressableDevice){
                       ((AddressableDevice)this).setLastWebMgmtChangeId(rSet.getString(9));
                   }
                   // Lock flags are applied after the name and type setters above. On a freshly
                   // constructed object lockFlags is 0 at that point, so a stored LOCKF_NAME or
                   // LOCKF_TYPE cannot block restoring the stored name and types. Moving this line
                   // earlier would let a locked row load with a blank name or the default type.
                   setLockFlags(rSet.getInt(10));
                   // The cached overall value is taken directly. setDeviceStatus() is called only
                   // for values that getStatusTypeByVal() recognises.
                   overallStatus = rSet.getInt(11);
                   DeviceStatusType ovStatusType = DeviceStatusType.getStatusTypeByVal(overallStatus);
                   if (ovStatusType != null){
                       setDeviceStatus(StatusSourceOverall, ovStatusType);
                   }
                   // Every setter above marks a table dirty, and setLockFlags() always does. The
                   // flags are cleared only after all setters have run, so a freshly loaded device
                   // does not rewrite its own row on the next update().
                   deviceTableDirty = false;
                   DBDeviceNameUpdated = false;
                   snmpSettingsTableDirty = false;
                   deviceTableState = "";
               } catch (SQLException sqle) {
                   DebugOutput.log(deviceDebug, 1, "DatabaseError:device constructor() Error reading device information from the database dev " + getDeviceDbKey()); 
                   DebugOutput.log(deviceDebug, 1, "name " + getDeviceName() + " guid " + getDeviceGuid());
               } finally {
                   try {
                       if (rSet != null){
                           rSet.close();
                           rSet = null;
                       }
                       if (stmt != null){
                           stmt.close();
                           stmt = null;
                       }
                   } catch (SQLException sqle) {
                       DebugOutput.log(deviceDebug, 1, "DatabaseError:device constructor()  " + sqle);
                   }
               }// finally for statement handling
               /* Fill in all of the status values from the database. */
               vectorDeviceStatus = DeviceStatusValue.getAllDeviceStatusValues(getDeviceDbKey());
               
               // An empty vector keeps the status methods working when no rows are returned.
               if (vectorDeviceStatus == null){
                  vectorDeviceStatus = new Vector(MAX_DEVICE_NAMES); 
               }
               /* Fill in all of the all urls from the database. */
               deviceUrlList.loadAllUrls(this);
               
               // Stored names are restored whatever lock flags the row carries.
               int savedLockFlags = lockFlags;
               lockFlags = LOCKF_NONE;
               try {
                   /* Retrieve all of the various discovered device names from the database */
                   stmt = myConnection.createStatement();
                   // The DNS name comes from devices.Name above. This table holds the other five
                   // names, and its row may be missing.
                   rSet = stmt.executeQuery("select * from deviceNames where DeviceKey = "
                   + getDeviceDbKey());
                   if (rSet.next() != false){
                       String name = new String(rSet.getString("nameSnmp").trim());
                       setDeviceName(DEVICE_NAME_SNMP, name);
                       name = new String(rSet.getString("nameIPX").trim());
                       setDeviceName(DEVICE_NAME_IPX, name);
                       name = new String(rSet.getString("nameDMI").trim());
                       setDeviceName(DEVICE_NAME_DMI, name);
                       name = new String(rSet.getString("nameFullDNS").trim());
                       setDeviceName(DEVICE_NAME_FULL_DNS, name);
                       name = new String(rSet.getString("nameActiveDisc").trim());
                       setDeviceName(DEVICE_NAME_ACTIVEDISC, name);
                       // Names read from the table should not count as changes, so the flag is
                       // reset after setDeviceName() turned it on.
                       DBDeviceNameUpdated = false;
                   } // if rs1.next => retrieved name
                   rSet.close();
                   rSet = null;
                   stmt.close();
                   stmt = null;
               } catch (SQLException sqle) {
                   DebugOutput.log(deviceDebug, 1, 
                   "DatabaseError:device constructor() Error reading device information for device " +
                   sqle );
                  sqle.printStackTrace();
               }finally{
                   lockFlags = savedLockFlags;
                   try{
                       if (rSet != null) rSet.close();
                       if (stmt != null) stmt.close();
                  } catch (SQLException sqle){
                  }
               }
           } catch (Exception ex){
               DebugOutput.log(deviceDebug, 1, "DatabaseError:device constructor() Error reading device information for device " + ex); 
               ex.printStackTrace();
           } finally {
               try {
                   DatabaseManager.theDatabase.releaseConnection(myConnection);
                   // This runs even when a read above failed with an exception, so a device that
                   // was only partly read is still marked NORMAL. With the device in the database,
                   // setOverallStatus() below can then write the overall status back.
                   setDeviceInDb();
                   if (!demoMode){
                       setOverallStatus();
                   }
               } catch (SQLException sqle){
               }
           }
       }// synch on hashtable
       // This runs after the lock is released and after the state is NORMAL; it would return early
       // on a pending device.
       loadDevContainerAndRole(); 
       return true;
    }
    
    /**
     * Loads the specified device into memory if it can be determined
     * from the device type. 
     */
    private static final Device loadDevice(int deviceKey, int prodType){
        // This is the same lock that loadData() takes, so it is re-entered there. Any other thread
        // using getDeviceById() or insert() waits until the device is fully read.
        synchronized (hashDeviceById){
            Integer iObj = new Integer(deviceKey);
            Device loadedDev = null;
            // A key that is already cached returns the existing object, and nothing is read again.
            if ((loadedDev = (Device)hashDeviceById.get(iObj)) != null){
                System.out.println("Warning, loaded a device twice !! " + deviceKey);
                return loadedDev;
            }
            /* Load the device information. */
            switch (prodType){
                // Product types 0 to 12 load as addressable devices. Any value outside 0 to 14
                // leaves loadedDev null, and the method returns null.
                case DEVICE_PRODUCTTYPE_UNKNOWN:
                case DEVICE_PRODUCTTYPE_SERVER:
                case DEVICE_PRODUCTTYPE_DESKTOP:
                case DEVICE_PRODUCTTYPE_WORKSTATION:
                case DEVICE_PRODUCTTYPE_PORTABLE:
                case DEVICE_PRODUCTTYPE_ROUTER:
                case DEVICE_PRODUCTTYPE_CLUSTER:
                case DEVICE_PRODUCTTYPE_PRINTER:
                case DEVICE_PRODUCTTYPE_SWITCH:
                case DEVICE_PRODUCTTYPE_REPEATER:
                case DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE:
                case DEVICE_PRODUCTTYPE_OTHER:
                case DEVICE_PRODUCTTYPE_MGMT_PROC:
                    loadedDev = new AddressableDevice();
                    loadedDev.setDeviceDbKey(deviceKey);
                    break;
                case DEVICE_PRODUCTTYPE_RACK:
                    loadedDev = new RackDevice();
                    loadedDev.setDeviceDbKey(deviceKey);
                    break;
                case DEVICE_PRODUCTTYPE_ENCLOSURE:
                    loadedDev = new EnclosureDevice();
                    loadedDev.setDeviceDbKey(deviceKey);
                    break;
           }// switch on device product type
            if (loadedDev == null){
                System.out.println("Could not load device of type " + prodType);
                return null;
            }
            // Only a device whose row was found is cached. A missing row deletes the object and
            // null comes back.
            if (loadedDev.loadData()){
                hashDeviceById.put(iObj, loadedDev);
            } else {
                loadedDev.deleteDevice();
                loadedDev = null;
            }
            return loadedDev;
        }//synch on 
    }
    
    // Constructor.
    public Device(){
        
    }
    
    /**
     * Used to create a device object that is not in the database.
     * @param createAsTemp true if the device should be a temporary
     * device. Temporary devices are not added to the main device
     * cache in memory.
     */
    public Device(boolean createAsTemp){
        // A temporary device starts pending, like any new device.
        this.isTempDevice = createAsTemp;
    }
    
    
    /** 
     * Adds this device to the database in its current state. After this
     * call is made, any changes made to settings are permanent. Any queued
     * post add events are fired afterwards.
     * @return false if the device is a temporary device or could not be
     * inserted; true if it was added, is already in the database or was deleted.
     */
    public synchronized boolean addDevice() {
        
        if (isTempDevice){
            System.out.println("ATTEMPT TO ADD TEMP DEVICE ");
            return false;
        }
        // If the device has already been added to the database.
        if (isDeviceInDB() || isDeviceDeleted()){
            // Deleted devices also return true here without any insert being attempted.
            return true;
        }
        // Insert the device information into the database.
        boolean status = insert();
       
        // A failure to add the discovery notice is only logged and does not change the result.
        if (status) {  // if insert->true, send an event to the notices 
            try {
                NoticeApi.addNewNotice("Insight.DiscoveredDevice",
                                    NoticeState.DISCOVERED,
                                    NoticeSeverity.INFORMATIONAL,
                                    this);
                DebugOutput.log(deviceDebug, 7, "DeviceAdd: new device added OK " + getDeviceName() + " addr " + getWorkingAddress() + " deviceKey " + getDeviceDbKey());
            } catch (Exception ne) {
                DebugOutput.log(deviceDebug, 3,"discovered device notice add Exception on" +
                    getDeviceName() + " " + ne);
            }
        }
        // if we had any pending add events to post go ahead and process them now
        if (postAddEventsToSend != null){
            // Queued events are fired whether or not the insert succeeded. A successful insert then
            // sets the queue to null, and later events go through addEventToDeviceAddQueue(), which
            // fires them directly once the device is in the database.
            Enumeration e = postAddEventsToSend.elements();
            while (e.hasMoreElements()){
                AutomationEvent ev = (AutomationEvent) e.nextElement();
                InterconnectEngine.maEngine.fireEvent(ev );
            }
            postAddEventsToSend.removeAllElements();
            if (status) postAddEventsToSend = null;
        }
        // Return the status of the add.
        return status;      
    }//addDevice()
    public void addEventToDeviceAddQueue(AutomationEvent ev){
        if (isDeviceDeleted()){
            return;
        }
        // Events for a pending device wait until addDevice(), and events for a device in the
        // database fire at once. DELETED_FROMPENDING is also pending, but the deleted check above
        // drops those events first.
        if (isDevicePending()){
            postAddEventsToSend.addElement(ev);
        } else if (isDeviceInDB()){
            InterconnectEngine.maEngine.fireEvent(ev);
        }
    }
    /**
     * Returns true if the appsever is in demo mode.
     */
    public static final boolean getDemoMode(){
        return demoMode;
    }
    
    /**
     * Returns the device with the indicated Device Key. Null is returned if no
     * device is found.
     */
    public static final Device getDeviceById(Integer deviceKey) {
        if (deviceKey == null){
            return null;
        }
        Device d = null;
        synchronized (hashDeviceById){
            d = (Device)hashDeviceById.get(deviceKey);
            /* Check for the sate of the device. */
            if (d != null && d.isDeviceDeleted()){
                /* The device has been deleted, but no one has updated the resource manager. Return null. */
                hashDeviceById.remove(deviceKey);
                // A deleted device still in the table is removed on lookup and reported as
                // missing.
                d=null;
            } 
        }
        return d;
    }//getDeviceById
    
    /**
     * Returns the addressable device if one exists with the desired name.
     * @return the device or null if one cannot be found
     */
    public static Device getAddressableDeviceByName(String name){
        if (name == null){
            return null;
        }
        // Names are looked up through the type-specific key from getDeviceTDN(), so the same name
        // can be filed separately for addressable, enclosure and rack devices.
        String lookupName = AddressableDevice.getDeviceTDN(name);
        Device d = (Device) hashDeviceByName.get(lookupName);
        if (d != null){
            if (d.isDeviceDeleted()){
                hashDeviceByName.remove(lookupName);
                return null;
            }
            return d;
        }
        return null;
    }
    
    /**
     * Returns the device with the indicated name. Null is returned if no
     * device is found.
     */
    public static Device getDeviceByName(String name, int preferredType) {
        if (name == null){
            return null;
        }
        String lookupName = AddressableDevice.getDeviceTDN(name);
        switch (preferredType){
            case DEVICE_PRODUCTTYPE_UNKNOWN:
            case DEVICE_PRODUCTTYPE_SERVER:
            case DEVICE_PRODUCTTYPE_DESKTOP:
            case DEVICE_PRODUCTTYPE_WORKSTATION:
            case DEVICE_PRODUCTTYPE_PORTABLE:
            case DEVICE_PRODUCTTYPE_ROUTER:
            case DEVICE_PRODUCTTYPE_CLUSTER:
            case DEVICE_PRODUCTTYPE_PRINTER:
            case DEVICE_PRODUCTTYPE_SWITCH:
            case DEVICE_PRODUCTTYPE_REPEATER:
            case DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE:
            case DEVICE_PRODUCTTYPE_OTHER:
            case DEVICE_PRODUCTTYPE_MGMT_PROC:
                // addressable device
                lookupName = AddressableDevice.getDeviceTDN(name);
                break;
            case DEVICE_PRODUCTTYPE_RACK:
                lookupName = RackDevice.getDeviceTDN(name);
                break;
            case DEVICE_PRODUCTTYPE_ENCLOSURE:
                lookupName = EnclosureDevice.getDeviceTDN(name);
                break;
            // Types outside 0 to 14 are rejected. The name computed above the switch is replaced
            // in every other case.
            default:
                System.out.println("Invalid lookup type  " + preferredType);
                return null;
        }// switch on type
        Device d = (Device) hashDeviceByName.get(lookupName);
        if (d != null) {
            if (d.isDeviceDeleted()){
                hashDeviceByName.remove(lookupName);
                return null;
            }
            return d;
        }
        return null;
    }
    /**
     * Returns the device with the indicated name. Null is returned if no
     * device is found.
     */
    public static Device getDeviceByName(String name) {
        if (name == null){
            return null;
        }
        /* Search in the ordeer of addressable, Enclosure, then rack. */
        String lookupName = AddressableDevice.getDeviceTDN(name);
        Device d = (Device) hashDeviceByName.get(lookupName);
        if (d != null) {
            // The search order is addressable, then enclosure, then rack. A deleted match ends the
            // search with null, even if a later type would have matched.
            if (d.isDeviceDeleted()){
                hashDeviceByName.remove(lookupName);
                return null;
            }
            return d;
        }
        lookupName = EnclosureDevice.getDeviceTDN(name);
        d = (Device) hashDeviceByName.get(lookupName);
        if (d != null){
            if (d.isDeviceDeleted()){
                hashDeviceByName.remove(lookupName);
                return null;
            }
            return d;
        }
        lookupName = RackDevice.getDeviceTDN(name);
        d = (Device) hashDeviceByName.get(lookupName);
        if (d != null){
            if (d.isDeviceDeleted()){
                hashDeviceByName.remove(lookupName);
                return null;
            }
            return d;
        }
        return null;
    }
    /**
     * Find the number of devices that have the indicated device name.
     * @return the number of devices.
     */
    public static int getDvcCountByName(String name){
        int deviceCount = 0;
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("device.updateDeviceInfoExInformation()");
            myStatement = myConnection.createStatement();
            // This counts database rows with an exact name match, including devices not in the
            // caches. It returns 0 on any SQL error.
            myResultSet = myStatement.executeQuery("SELECT COUNT (devicekey) FROM devices where name='"+sqlSafe(name)+"'");
            if (myResultSet.next()) {
                deviceCount = myResultSet.getInt(1);
            } 
            myResultSet.close();
            myResultSet = null;
            myStatement.close();
            myStatement = null;
        } catch (SQLException myException) {
            DebugOutput.log(deviceDebug, 5,"Failed to find device count for devices named  " + name + "\n" + myException);
        } finally {
            if (myResultSet != null) try { myResultSet.close(); } catch (SQLException e) { }
            if (myStatement != null) try { myStatement.close(); } catch (SQLException e) { }
            if (myConnection != null) try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) { }
        }      
        return deviceCount;
    }

    /**
     * Returns the device with the indicated guid. Null is returned if no
     * device is found.
     */
    public static Device getDeviceByGuid(String guid) {
        if (guid == null){
            return null;
        }
        // Only non-empty GUIDs are ever filed by setDeviceGuid(), so an empty GUID finds nothing.
        Device d = (Device)hashDeviceByGuid.get(guid);
        if (d != null){
            if (!d.isDeviceDeleted()){
                return d;
            }
            hashDeviceByGuid.remove(guid);
            return null;
        }
        return null;
    }    
    
    public boolean isDeviceDeleted(){
        return deviceDbState == DEVICE_STATE_DELETED || deviceDbState == DEVICE_STATE_DELETED_FROMPENDING;
    }
    
    private void setDeviceDeleted(){
        // Deleting a pending device keeps it counted as pending, so database writes stay skipped
        // for it.
        if (deviceDbState == DEVICE_STATE_PENDING){
            deviceDbState = DEVICE_STATE_DELETED_FROMPENDING;
        } else {
            deviceDbState = DEVICE_STATE_DELETED;
        }
    }
    
    public boolean isDeviceInDB(){
        return deviceDbState == DEVICE_STATE_NORMAL;
    }
    
    private void setDeviceInDb(){
        deviceDbState = DEVICE_STATE_NORMAL;
    }
    
    public boolean isDevicePending(){
        return deviceDbState == DEVICE_STATE_PENDING || deviceDbState == DEVICE_STATE_DELETED_FROMPENDING;
    }
    
    public boolean isAddressable(){
        if (this instanceof AddressableDevice){
            return true;
        }
        return false;
    }
    
    /** 
     * Deletes this device from the database/webapp.
     *  
     */
    public boolean deleteDevice() {   
        //delete the device
        if (isDeviceDeleted()){
            return true;
        }
        // The device is marked deleted first. A second call returns at once, and methods that
        // touch deviceUrlList check the deleted state because the list is set to null below.
        setDeviceDeleted();
        TableModelHandler.notifyViewTopoHasChanged();
        // Temporary devices were never entered into the lookup tables or the database, so only the
        // state change applies to them.
        if (isTempDevice){
            return true;
        }
        DebugOutput.log(deviceDebug, 10, "device being deleted " + getDeviceName());
        try {
            // The name entry is removed under the key computed from the current name.
            hashDeviceByName.remove(getDeviceTDN());
            if (getDeviceGuid() != null){
                hashDeviceByGuid.remove(getDeviceGuid());
            }
            hashDeviceById.remove(new Integer(getDeviceDbKey()));
            deleteAllDeviceProperties();
            deleteDeviceAssociations();
        } catch (Exception ex){
            System.out.println("Error on delete device " + ex);
        }
        // The URL list is set to null after its entries are removed. getDeviceUrl() checks for
        // null, and the other URL methods return early for deleted devices.
        if (deviceUrlList != null){
            deviceUrlList.removeAllUrls();
            deviceUrlList = null;
        }
        if (postAddEventsToSend != null){
            postAddEventsToSend.removeAllElements();
            postAddEventsToSend = null;
        }
        return true;
    }

    /** 
     * Changes the initially discovered name for the device. The device
     * name will be updated or entered into the DeviceNames table in the
     * database after the update process is run.
     * @param name New device name.
     */
    public void setDeviceName(String name) {
	   setDeviceName(DEVICE_NAME_DNS, name);
    }//setDeviceName
    /** 
     * Returns the name of the device.
     * @return Name of the device.
     */
    public String getDeviceName() {
        return getDeviceName(DEVICE_NAME_DNS);
    }
    /** 
     * Changes the device name for the indicated discovery method. Names are
     * not changed while the name is locked, except for the full DNS name.
     * @param name New device name.
     */
    public void setDeviceName(int type, String name) {
        // Stored names are cut to 60 characters, or 90 for the full DNS name. Example: a
        // 75-character SNMP name is kept as its first 60 characters.
        int maxSize = 60;
        if (type == DEVICE_NAME_FULL_DNS){
            maxSize = 90;
        }
        // A locked name blocks every name type except the full DNS name.
        if ((getLockFlags() & Device.LOCKF_NAME) != 0 && type != DEVICE_NAME_FULL_DNS) {
            return;
        }//if device name is locked
        if ( type == DEVICE_NAME_DNS ){
            // The old lookup entry is removed while deviceName still holds the old name. A change
            // only in letter case neither re-keys the entry nor marks the table dirty.
            if ( (deviceName != null) && (deviceName.length() > 0) 
                 && (!deviceName.equalsIgnoreCase(name)) && !this.isTempDevice){
                hashDeviceByName.remove(getDeviceTDN());
            }
            if (deviceName == null || !deviceName.equalsIgnoreCase(name)){
                // deviceName keeps the name as given. Only the array copy below, which
                // getDeviceName() returns, is cut to maxSize.
                deviceName = name;
                deviceTableDirty = true;
                if (deviceDebug.check(10)){
                    deviceTableState = deviceTableState + "DeviceName, ";}
                if (!this.isTempDevice){
                    Device oldDev= null;
                    // Another device already filed under the same key is silently replaced, and it
                    // is reported only at debug level 5.
                    if ((oldDev = (Device)hashDeviceByName.put(getDeviceTDN(), this)) != null){
                        if (deviceDebug.check(5) && oldDev != this){
                            System.out.println("Warning got dup dev name in hash " + deviceName + " old= " + oldDev.getDeviceDbKey() + " new " + this.getDeviceDbKey());
                            Thread.dumpStack();
                        }
                    }
                }
            }
        }
        try {
            // Both null and the literal text "null" are stored as an empty name.
            if (name == null || name.equals("null")) name = "";
            if (name.length() > maxSize){
                name = name.substring(0, maxSize);
            }
            // The comparison ignores letter case, so a name that changes only in case is stored
            // but not marked for the deviceNames table.
            if (!name.equalsIgnoreCase(arrayDeviceNames[type])){
                DBDeviceNameUpdated = true;
            }
            // A type outside 0 to 5 throws inside this try, and the name is then dropped without
            // notice.
            arrayDeviceNames[type] = name;
        } catch (Exception e){
        }

    }//setDeviceName
    /** 
     * Returns the name of the device from the indicated discovery method.
     * @param type Name type of the device.
     */
    public String getDeviceName(int type) {
        // A type outside the array also gives an empty name.
        try {
            if (arrayDeviceNames[type] != null) {
                return arrayDeviceNames[type];
            } else {
                 return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Returns the device name or IPaddress. This is to be used
	 * when linking or granting access to devices on a per
	 * device basis.
     */
    public String getDeviceLinkName(){
        return getDeviceLinkName(0);
    }
    /**
     * Returns the device name or IPaddress. This is to be used
	 * when linking or granting access to devices on a per
	 * device basis.
     */
    public String getDeviceLinkName(int ip){
        // Link format 2 gives the IP address at the index passed in; any other format gives the
        // device name.
        if (GlobalSettings.getDeviceLinkFormat() == 2){
            return getIpAddress(ip);
        } else {
            return getDeviceName();
        } 
    }
    /**
     * Returns true if the appsever can poll this device. Returns false if this
     * device can never be polled. Do not include the poll properrites here.
     * Only explicate cases where an object can never be reached directly. Do
     * not use this to indicate temporary cases.
     */
    public boolean isPollable(){
        // Racks and enclosures are never polled directly.
        if (getProductType() == Device.DEVICE_PRODUCTTYPE_RACK ||
            getProductType() == Device.DEVICE_PRODUCTTYPE_ENCLOSURE){
            return false;
        }
        return true;
    }//isPollable();
    public abstract boolean isContainer();
    /**
     * Returns an Enumeration of all of the urls for this device.
     * The enumeration will only contain elements of type DeviceUrl.
     */
    public Enumeration getAllDeviceUrls() {
    	// Deleted devices return null because their URL list is gone.
    	if (isDeviceDeleted()) return null;
        return deviceUrlList.getAllDeviceUrls();
    }
    /**
     * Returns an Url of the given type for this device. A null value will be
     * returned if the url does not exist.
     */
    public synchronized DeviceUrl getDeviceUrl( DeviceUrlType type ) {
        if ( type == null ) {
            return null;
        }
        
        if (deviceUrlList != null ) {
        	return deviceUrlList.getDeviceUrl( type );
        } else {
        	return null;
        }
    }
    /**
     * Add or change the URL or URL description for an existing URL. The values are written to the
     * database.
     */
    public void setDeviceUrl(DeviceUrlType urlType , String Url ){
        // The description for this two-argument form is taken in English.
        setDeviceUrl(urlType, Url, urlType.getUrlDescription("en"), true);
    }
    /**
     * Add or change the URL or URL description for an existing URL. The values are written to the
     * database.
     */
    public void setDeviceUrl(DeviceUrlType urlType, String Url, String urlDesc){
        setDeviceUrl(urlType, Url, urlDesc, true);
    }
    /**
     * Add or change the URL or URL description for an existing URL. The values are written to the
     * database if saveInDb is true.
     */
     protected synchronized void setDeviceUrl(DeviceUrlType urlType, String Url, String urlDesc, boolean saveInDb) {
    	if (isDeviceDeleted()) return;
        if (urlType == null){
            System.out.println("Attempt to set null urltype " + urlDesc);
            Thread.dumpStack();
            return ;
        }
        DeviceUrl dUrl = new DeviceUrl( this, urlType, Url, urlDesc);
        // When saveInDb is false, the URL stays in memory only.
        dUrl.setCanBeInDatabase(saveInDb);
        deviceUrlList.addDeviceUrl( dUrl, this );
        markDeviceInfoAsChanged();
    }

    /** 
     * Remove an urlfrom the list of urls.  
     * @param name Name of the URL to remove.
     */
    public synchronized void removeDeviceUrl(String name) {
    	if (isDeviceDeleted()) return;
    	deviceUrlList.removeDeviceUrl(name, this);
        markDeviceInfoAsChanged();
    }
	
    /** Device Status Methods **/
    /**
     * Set the current status of a device.
     * 
     * This method sends no events for a status change.
     * @par src The source of the status.
     * @par type The type of device status reported.
     * @see DeviceStatusSource
     * @see DeviceStatusValue
     * @see DeviceStatusType
     */
    public synchronized void setDeviceStatus(DeviceStatusSource src, DeviceStatusType type){
        // This form never raises a notice.
        setStatus(src,type, false);
    }
    /**
     * Set the current status of a device.
     * 
     * @param src The source of the status.
     * @param type The type of device status reported.
     * @param shouldSendEvent If true then a message needs to be sent
     * if the status has changed. Some status do not require events
     * to be added to the database at all/
     * @see DeviceStatusSource
     * @see DeviceStatusValue
     * @see DeviceStatusType
     */
    public synchronized void setDeviceStatus(DeviceStatusSource src, DeviceStatusType type, boolean shouldSendEvent){
        setStatus(src,type, shouldSendEvent);
    }
    private void insertAllStatusesToDb(){
        if (isDeviceDeleted()) return;
        if ( vectorDeviceStatus != null ){
            Enumeration e = vectorDeviceStatus.elements();
            while ( e.hasMoreElements() ){
                DeviceStatusValue devStatusValue = (DeviceStatusValue)e.nextElement();
                // Each status is given the key assigned at insert, since values created while
                // pending may carry an earlier key.
                devStatusValue.setDeviceKey(getDeviceDbKey());
                devStatusValue.insert();
            }//while
        }
    }
    private void setStatus(DeviceStatusSource src, DeviceStatusType type, boolean shouldSendEvent){
        if (isDeviceDeleted()) return;
        if ( vectorDeviceStatus != null ){
            // In demo mode, statuses are never changed after they are loaded.
            if (demoMode) return;
            DeviceStatusValue devStatusValue = new DeviceStatusValue(getDeviceDbKey(),src,type);
            // The lookup probe carries the new type. removeDeviceStatus() and getDeviceStatus()
            // probe with NOSTATUS and checkAndLogStatusChangeEvent() probes with NORMAL, so all of
            // these lookups depend on DeviceStatusValue matching entries by source regardless of
            // type.
            int pos = vectorDeviceStatus.indexOf(devStatusValue);
            // While pending, statuses are only kept in memory with no rows written and no notices
            // raised. insert() later writes them all through insertAllStatusesToDb().
            if (isDevicePending()){
                if (pos >= 0){
                    devStatusValue = (DeviceStatusValue) vectorDeviceStatus.elementAt(pos);
                    devStatusValue.getStatusType();
                    devStatusValue.setStatusType(type);
                }else {
                    vectorDeviceStatus.addElement(devStatusValue);
                }
                if (!devStatusValue.getStatusSource().equals(StatusSourceOverall)){
                    setOverallStatus();
                } 
            }else {     
                if ( pos >= 0 ){
                    devStatusValue = (DeviceStatusValue) vectorDeviceStatus.elementAt(pos);
                    DeviceStatusType prevType = devStatusValue.getStatusType();

                    boolean changed = devStatusValue.setStatusType(type);
                    DebugOutput.log(deviceDebug,30,"device.setStatus() for " +
                        getDeviceName() + " changed " + changed + " Status  " + devStatusValue);
                    if (changed){
                        // The overall source is never recomputed or written to the status table
                        // here. setOverallStatus() stores its result through
                        // setDeviceStatus(StatusSourceOverall, ...), and this check keeps that
                        // call from recursing. The overall value reaches the database through
                        // updateDeviceOverallStatus() instead.
                        if (!devStatusValue.getStatusSource().equals(StatusSourceOverall)){
                            devStatusValue.update();
                            checkAndLogStatusChangeEvent(devStatusValue, prevType, shouldSendEvent);
                        }
                    }
                } else {
                    DebugOutput.log(deviceDebug,30,"device.setStatus() for " +
                        getDeviceName() + " New Status source " + devStatusValue);
                    vectorDeviceStatus.addElement(devStatusValue);
                    if (!devStatusValue.getStatusSource().equals(StatusSourceOverall)){
                        devStatusValue.insert();
                        // A source seen for the first time is compared against NOSTATUS, so a
                        // first NORMAL raises no notice.
                        checkAndLogStatusChangeEvent(devStatusValue, DeviceStatusType.NOSTATUS, shouldSendEvent);
                    }
                }
            }
        }
    }//setStatus
    private void checkAndLogStatusChangeEvent(
    DeviceStatusValue devStatusValue, DeviceStatusType prevStatus, boolean shouldLogEvent){
        DeviceStatusType newStatus = devStatusValue.getStatusType();
            
        /*
         *  If the status sources status should effect the overall status, then the overall status
         *  needs to be recomputed.
         */
        if (devStatusValue.getStatusSource().includedInOverallStatus()){
            // For a source that feeds the overall status, the notice reports the overall
            // transition rather than the source's own. The previous value is the stored overall
            // entry, or NOSTATUS when there is none, and the new value is the recomputed overall.
            // If the overall did not change, setOverallStatus() returns null and no notice is
            // sent.
            int overPos = vectorDeviceStatus.indexOf(
                new DeviceStatusValue(getDeviceDbKey(),StatusSourceOverall,DeviceStatusType.NORMAL));
                if (overPos >= 0){
                    /* Get the previous status for the overall status field. */
                    DeviceStatusValue overallDevStatus =
                        (DeviceStatusValue) vectorDeviceStatus.elementAt(overPos);
                    prevStatus = overallDevStatus.getStatusType();
            } else {
                prevStatus = DeviceStatusType.NOSTATUS;
            }   
            /* Determine the new overall status. If it has not changed, this will bail out. */
            newStatus = setOverallStatus();
            if (newStatus == null) return;
        }
        if (devStatusValue.getStatusSource().eventTypeToSend() != null &&
            shouldLogEvent ){
            // No event is sent when the status goes from nostatus to normal
            if ( !(prevStatus == DeviceStatusType.NOSTATUS &&
                newStatus.equals(DeviceStatusType.NORMAL)) ) {
                try{
                    int noticeId = NoticeApi.addNewNotice(devStatusValue.getStatusSource().eventTypeToSend(),
                                                      NoticeState.ACTIVE,
                                                      newStatus.getNoticeSevMap(),
                                                      this);
                    /* Now write to the database a log entry linking the device to the event. */
                    Connection con = null;
                    try {
                        con = DatabaseManager.theDatabase.getConnection("Device.statusResults()");
                        Statement InsertStmt = con.createStatement();
                            /* Record the previous status and source for the notice. */
                            String insertRequest = "INSERT into deviceStatusResults (NoticeId"
                                                + ", prevStatusValue"
                                                + ", StatusSourceID) values("								    		
                                                + noticeId
                                                + "," + prevStatus.getStatusValue() + ", "
                                                + devStatusValue.getStatusSource().getStatusSourceId()
                                                + ")";
                        // This row links the notice id to the previous status value and the source
                        // id. If it fails, the notice itself stays in place and the error is
                        // dropped.
                        InsertStmt.executeUpdate(insertRequest);   
                        InsertStmt.close();
                    } catch (SQLException e){
                    } finally {
                        try {
                            if (con != null){
                                DatabaseManager.theDatabase.releaseConnection(con);
                            }
                        } catch (SQLException e){
                        }   	
                    }
                } catch (Exception ex){
                    DebugOutput.log(deviceDebug, 5, "device status log exception " + ex + " sev map " + newStatus.getNoticeSevMap());
                }
            } else {
                DebugOutput.log(deviceDebug, 15, "device status not sent, previous status was nostatus");
            }
        }   
    }//checkAndLogStatusChangeEvent
    /**
     * Takes the worst status among the sources counted in the overall status. Ping is tracked
     * apart from the others and the overall entry is only read for its previous value. The new
     * overall value is stored, and the per-type counts move over, only when it differs from that
     * previous value. Returns the new type on a change, and null when nothing changed or the
     * device is deleted.
     */
    private DeviceStatusType setOverallStatus(){
        if (isDeviceDeleted()) return null;
        DeviceStatusSource worstStatusSource = null;
        // The worst type starts at UNKNOWN, so a non-ping source only sets worstStatusSource when
        // greaterThan() ranks it above UNKNOWN. While worstStatusSource stays null, nothing is
        // stored.
        DeviceStatusType worstStatusType = DeviceStatusType.UNKNOWN;
        DeviceStatusType thisStatusType = DeviceStatusType.NOSTATUS;
        DeviceStatusType lastOverallStatusType = DeviceStatusType.NOSTATUS;
        DeviceStatusType pingStatusType = DeviceStatusType.NOSTATUS;
        int x = 0;
        for(x=0; x< vectorDeviceStatus.size(); x++){
            DeviceStatusValue devStatusVal = (DeviceStatusValue)vectorDeviceStatus.elementAt(x);
            if(devStatusVal.getStatusSource().equals(StatusSourceOverall)){
                lastOverallStatusType = devStatusVal.getStatusType();
            } else if (! devStatusVal.getStatusSource().includedInOverallStatus()){  // ie dmi
                /* Skip */
                DebugOutput.log(deviceDebug, 30, "Status not in overall, skipping... " + devStatusVal);
            } else if (devStatusVal.getStatusSource().equals(StatusSourcePing)){
                pingStatusType = devStatusVal.getStatusType();
            } else {
                thisStatusType = devStatusVal.getStatusType();
                if ( thisStatusType.greaterThan(worstStatusType) ){
                    worstStatusType = thisStatusType;
                    worstStatusSource = devStatusVal.getStatusSource();
                }
            }
        }//for
        /* If ping is unknown while other sources report a status and an overall
         * status exists, the overall status is not degraded to unknown. */
        if (pingStatusType.equals(DeviceStatusType.UNKNOWN) && 
            !lastOverallStatusType.equals(DeviceStatusType.NOSTATUS) &&
            worstStatusSource != null){
            /* Leave all the same. */
        } else if ( pingStatusType.greaterThan(worstStatusType) ||
            pingStatusType.equals(worstStatusType)){
            // Ping wins ties and any status it ranks worse than the other sources. The exception
            // is an UNKNOWN ping when an overall status already exists and another source
            // contributed; in that case the overall keeps following the other sources.
            worstStatusType = pingStatusType;
            worstStatusSource = StatusSourcePing;
        }
        DebugOutput.log(deviceDebug,30,
            "device.setOverallStatus() for " +
            getDeviceName() +
            " lastOverall " + lastOverallStatusType +
            " worst " + worstStatusType +
            " from source of " + worstStatusSource);
        if ( worstStatusSource != null ){
            if ( !lastOverallStatusType.equals(worstStatusType) ){
                DebugOutput.log(deviceDebug,10,
                    "device.setOverallStatus() for " +
                    getDeviceName() +
                    " lastOverall " + lastOverallStatusType +
                    " worst " + worstStatusType +
                    " from source of " + worstStatusSource);

                // The new value is stored through setDeviceStatus() before the counts move and
                // before overallStatus is cached and written. While the device is pending,
                // updateDeviceOverallStatus() returns early, and insert() writes overallStatus
                // into the new row instead.
                setDeviceStatus(StatusSourceOverall, worstStatusType );
                // We must decrement and increment the lastOverall and the new worst ones
                lastOverallStatusType.decCount();
                worstStatusType.incCount();
                overallStatus = worstStatusType.getStatusValue();
                updateDeviceOverallStatus();
                return worstStatusType;
            }
        }
        return null;
    }
    /** Removes a status from the resource manager. **/
    public void removeDeviceStatus(DeviceStatusSource src, boolean shouldLog) {
        if (isDeviceDeleted()) return;
        if ( vectorDeviceStatus != null ){
            int pos = vectorDeviceStatus.indexOf(
                new DeviceStatusValue(getDeviceDbKey(),src,DeviceStatusType.NOSTATUS));
            if ( pos >= 0 ){
                DeviceStatusValue devStatusVal = 
                        (DeviceStatusValue)vectorDeviceStatus.elementAt(pos);
                vectorDeviceStatus.removeElementAt(pos);
                devStatusVal.delete();
                // The removed value still carries its last type, so for a source outside the
                // overall status the previous and new types are equal. For a source inside it, the
                // overall status is recomputed without this source and a notice may follow.
                checkAndLogStatusChangeEvent(
                    devStatusVal, devStatusVal.getStatusType(), shouldLog);
            }
        }
    }//removeDeviceStatus(DeviceStatusSource)
    /** Retrieves a status from the resource manager. **/
    public DeviceStatusType getDeviceStatus(DeviceStatusSource src) {
        if (isDeviceDeleted()) return null;
        if ( vectorDeviceStatus != null ){
            int pos = vectorDeviceStatus.indexOf(
                new DeviceStatusValue(getDeviceDbKey(),src,DeviceStatusType.NOSTATUS));
            if ( pos >= 0 ){
                return ((DeviceStatusValue)vectorDeviceStatus.elementAt(pos)).getStatusType();
            } else {
                // An absent source reads as NOSTATUS. Null comes back only for a deleted device or
                // a missing status vector.
                return DeviceStatusType.NOSTATUS;
            }
        }
        return null;
    }//getDeviceStatus(DeviceStatusSource)
    /**
     * Sets the time that the last status version has been obtained from
     * the device.
     */
    public void setStatusLastChanged( String time ) {    
        statusLastChanged = time;
    }
    /**
     * Returns the time that the last status version has been obtained from
     * the device.
     */
    public String getStatusLastChanged() {
        return statusLastChanged;
    }
    /**
     * Updates the products type for this device. 
     */
    public void setProductType(int pType){
        // LOCKF_TYPE blocks the product type and the sub type alike.
        if ((getLockFlags() & Device.LOCKF_TYPE) != 0){
            return;
        }//if device type is locked
        if (deviceProductType != pType){
            if (deviceDebug.check(10)){
                DebugOutput.log(deviceDebug, 15, "Set product Type to " + pType + " from " + deviceProductType + " " + getDeviceName());
                deviceTableState = deviceTableState + "productType, ";
            }
            deviceProductType = pType;
            deviceTableDirty = true;
        }
    }//setProductType
    /** 
     * Returns the product type of the device.
     */
    public int getProductType(){
        return deviceProductType;
    }//getProductType
    /**
     * Changes the product type of the current device if the current type
     * matches the specified type.
     * @return 1 if the type was set, otherwise 0.
     */
    public synchronized int changeProductType(int currentType, int newType) {  
        // This returns 1 whenever the current type matched, including when LOCKF_TYPE makes
        // setProductType() ignore the new value.
        if (currentType == getProductType()){
            setProductType(newType);
            return 1;
    	}
        return 0;
    }
    /**
     * Updates the products sub type for this device.
     */
    public void setProductSubType(int pSType){
        if ((getLockFlags() & Device.LOCKF_TYPE) != 0){
            return;
        }//if device type is locked
        if (deviceProductSubType != pSType){
            if (deviceDebug.check(10)){
                DebugOutput.log(deviceDebug, 15, "Set product sub Type to " + pSType + " from " + deviceProductSubType + " " + getDeviceName());
                deviceTableState = deviceTableState + "Type, ";
            }
            deviceProductSubType = pSType;
            deviceTableDirty = true;
        }
    }
    /** 
     * Returns the product sub type of the device.
     */
    public int getProductSubType(){
        return deviceProductSubType;
        
    }//getProductSubType

    /**
     * Updates the guid id of the device.
     */
    public void setDeviceGuid(String Id){
        if (Id == null) Id = "";
        // An empty current GUID always takes this branch and marks the table dirty, even when the
        // new value is also empty.
        if (deviceGuid == null || deviceGuid.length() == 0 ||
            !deviceGuid.equals(Id)){
            // The old key is removed before the new one is filed, so a device is filed under at
            // most one GUID.
            if (deviceGuid != null && deviceGuid.length() > 0){
                hashDeviceByGuid.remove(deviceGuid);
            }
            deviceGuid = Id;
            deviceTableDirty = true;
            if (deviceDebug.check(10)){
                deviceTableState = deviceTableState + "GUID, ";}
                // Temporary devices are filed here as well, unlike in the name table.
                if (Id.length() > 0){
                    hashDeviceByGuid.put(Id, this);
                }
        } 
    }//setDeviceGuid
    /** 
     * Returns the guid id of the device.
     */
    public String getDeviceGuid(){
        return deviceGuid;
    }//getDeviceGuid
    /**
     * Get the database key for the device; it is set when the device is added to
     * the database.
     */
    public int getDeviceDbKey(){
        return deviceDbKey;
    }//getDeviceKey
    /**
     * Forces the device table to be written by the update.
     */
    public void update(boolean force){
        // This writes the devices row even if no field was marked dirty.
        deviceTableDirty = true;
        update();
    }
    /**
     * Does a quick update on all changes to this device object's non-volatile
     * data. If no values have been changed, no SQL updates are done.
     */
    public void update(){
    	// Pending devices have no row to update, so their changes reach the database only through
    	// insert().
    	if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
        Statement updateStmt = null;

        Connection con = null;
        try {
            if ( deviceTableDirty ){
                if (deviceDebug.check(10)){
                    DebugOutput.log(deviceDebug, 10, "Device table UPDATE " + deviceTableState + " " + getDeviceName());
                }
    
                // The debug list is cleared before the write. The dirty flags are cleared only
                // after their statements succeed, so a failed write is tried again on the next
                // update().
                deviceTableState = "";
                con = DatabaseManager.theDatabase.getConnection("Device.update");
                updateStmt = con.createStatement();
                StringBuffer sb = new StringBuffer(512);
                // The Type column gets the sub type and ProductType gets the type, matching the
                // order loadData() reads them in.
                sb.append("UPDATE devices SET Type=");
                sb.append(getProductSubType());
                sb.append(", name='");
                sb.append(InvalidCharCheck.sqlSafeThis(getDeviceName()));
                sb.append("', guid='");
                sb.append(InvalidCharCheck.sqlSafeThis(getDeviceGuid()));
                sb.append("', IPAddressable=");
                sb.append(getIsIpAddressable());
                sb.append(", IPXAddressable=");
                sb.append(getIsIpxAddressable());
                sb.append(", SNMP=");
                sb.append(getSnmpEnabledVal());
                sb.append(", HTTP=");
                sb.append(getHttpEnabled());
                sb.append(", DMI=");
                sb.append(getDmiEnabled());
                sb.append(", ProductType=");
                sb.append(getProductType());
                sb.append(", LockFlags=");
                sb.append(getLockFlags());
                sb.append(" WHERE DeviceKey=");
                sb.append(getDeviceDbKey());
                
                // Update the device information.
                updateStmt.executeUpdate(sb.toString());
                updateStmt.close();
                updateStmt = null;
                deviceTableDirty = false;
            } else {
                DebugOutput.log(deviceDebug, 30,  "Attempt to update device table, but not needed ");
            }
            // Check if the deviceNames table needs to be dealth with.
            if ( DBDeviceNameUpdated ){
                // The deviceNames write reuses the connection from the devices update when there
                // was one.
                if (con == null){
                    con = DatabaseManager.theDatabase.getConnection("Device.update");
                }
                updateStmt = con.createStatement();
                dbUpdateDeviceNames(con, updateStmt);
                updateStmt.close();
                updateStmt = null;
                DBDeviceNameUpdated = false;
            } // if	
        } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1, "DatabaseError:device.update() error updating device information");
        } catch (Exception ex) {
            DebugOutput.log(deviceDebug, 1, "device.update() error updating device information " + ex);
        }finally{
            try {
                if (con != null){
                    DatabaseManager.theDatabase.releaseConnection(con);
                }
            } catch (SQLException sqle){
            }
        }
    }//update
    /**
     * Marks the device's table timestamp as changed. This method should be called
     * after any table changing api is called so that the table timestamp is set properly.
     */
    public void markDeviceInfoAsChanged(){
        if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
        Statement updateStmt = null;
        Connection con = null;
        RWLock lock = DatabaseManager.theDatabase.getTableLocker("devices");
        try {
            lock.lockWrite();
            
            DebugOutput.log(deviceDebug, 10, "Device table timestamp " + getDeviceName());
            con = DatabaseManager.theDatabase.getConnection("Device.markDeviceInfoAsChanged");
            updateStmt = con.createStatement();
            // This assignment changes no values. It rewrites the row so that its timestamp column
            // changes, and it does so while holding the write lock of the devices table.
            String updateStr = "UPDATE devices SET DeviceKey= "
                + getDeviceDbKey()
                + " WHERE DeviceKey=" + getDeviceDbKey();   
            // Update the device information.
            updateStmt.executeUpdate(updateStr);
            updateStmt.close();
            updateStmt = null;
            // The lock is freed here and the variable set to null so the finally block does not
            // free it a second time.
            RWLock.freeLock(lock);
            lock=null;
        } catch (SQLException sqle) {
            DebugOutput.log(deviceDebug, 1, "DatabaseError:device.markDeviceInfoAsChanged() error updating device information");
        } catch (Exception ex) {
            DebugOutput.log(deviceDebug, 1, "device.markDeviceInfoAsChanged() error updating device information " + ex);
        }finally{
            if (lock != null){
                RWLock.freeLock(lock);
            }
            try {
                if (con != null){
                    DatabaseManager.theDatabase.releaseConnection(con);
                }
            } catch (SQLException sqle){
            }
        }
    }
    /**
     * NOTE: The device key value should only be set by the device object.
     * Sets the database key for the device.
     */
    public void setDeviceDbKey(int devKey){
        deviceDbKey = devKey;
    }
    /**
     * Adds a new device to the database. The device key is generated by this
     * method. The method will return false if the device has already been
     * added to the database or if a database error occurs.
     */
    protected boolean insert(){
        if (isDeviceDeleted()) return false;
        if (isDeviceInDB()){
            System.out.println("Warning device insert called when it is in DB ");
            return false;
        }
        Connection con = null;
        Statement InsertStmt = null;
        String insertRequest = "";
        boolean rowInserted = false;
        try {
	        /* Get the next key from the index. */
       	    int nextDeviceKey =tableIndexer.getNextIndex("DeviceKeys");
       	    
       	    /* Put the device into the master device cache. */
       	    synchronized (hashDeviceById){
       	        // The key is assigned, the state set to NORMAL and the device cached before any
       	        // SQL runs, under the same lock that loadData() and getDeviceById() use. The
       	        // follow-up writes after the INSERT (info, statuses, properties, URLs, container
       	        // row) all skip pending devices, so they only take effect because the state is
       	        // already NORMAL here.
       	        setDeviceDbKey(nextDeviceKey);
       	        setDeviceInDb();
       	        hashDeviceById.put(new Integer(nextDeviceKey), this);
       	    }
            con = DatabaseManager.theDatabase.getConnection("Device.insert");
            InsertStmt = con.createStatement();
            /* Insert the device into the devices table. */
            insertRequest = "INSERT into devices (DeviceKey, Name, Guid, LockFlags"
                + ", Discovered, Type,"
                + "IPAddressable, IPXAddressable, SNMP,HTTP,DMI,OverallStatus, ProductType,timestamp)"
                + "values( " + getDeviceDbKey() + ","  
                + "'" + InvalidCharCheck.sqlSafeThis(getDeviceName())  + "', "
                + "'" + InvalidCharCheck.sqlSafeThis(getDeviceGuid()) + "', "
                + " " + getLockFlags() + ", "
                + "getDate()," 
                + " " + getProductSubType() + ", "
                + " " + getIsIpAddressable() + ", "
                + " " + getIsIpxAddressable() + ", "
                + " " + getSnmpEnabledVal() + ", "
                + " " + getHttpEnabled() + ","
                + " " + getDmiEnabled() + ","
                + " " + overallStatus + ", "
                + " " + getProductType() + ", default)";
            InsertStmt.executeUpdate(insertRequest);   
            InsertStmt.close();
            InsertStmt=null;
            rowInserted = true;
            /* Set the discovered date and time. */
            setDiscoveredDateAndTime(new Timestamp(new Date().getTime()));
            // This order flushes everything gathered while the device was pending. The info row
            // and the status rows come first, then the properties (minus the ones marked
            // non-persistent), the URLs, and finally a fresh devContainerAndRole row.
            updateDeviceInfoExInformation();
            insertAllStatusesToDb();
            writeAllDeviceProperties();
            deviceUrlList.insertAllUrls();
            updateDevContainerAndRole();
        } catch (SQLException sqle) {
            // If the INSERT fails, the device returns to the pending state and leaves the id
            // cache before the method returns false. The queued post-add events are still
            // fired by addDevice().
            if (!rowInserted && isDeviceInDB()){
                synchronized (hashDeviceById){
                    hashDeviceById.remove(new Integer(getDeviceDbKey()));
                    deviceDbState = DEVICE_STATE_PENDING;
                }
            }
            DebugOutput.log(deviceDebug, 1, "DatabaseError:device.insert() error inserting new device " + sqle.toString() + " " + insertRequest);
            return false;
        } finally {
            try {
                if (con != null){
                    DatabaseManager.theDatabase.releaseConnection(con);
                }
            } catch (SQLException e){
            }
        }
        return true;
    }//insert
    /**
     * Sets and returns the lock flags for the device. Lock flags indicate
     * fields of the device are not to be automatically updated.
     */
    public int setLockFlags(int flags){
        // All flags are replaced at once, not merged, and the table is marked dirty even when the
        // value is unchanged.
        int originalFlags = lockFlags;
        lockFlags = flags;
        deviceTableDirty = true;
        return originalFlags;
    }
    /**
     * Returns the lock flags for the device.
     */
    public int getLockFlags(){
        return lockFlags;
    }
    protected void dbInsertDeviceNames(Connection con, Statement InsertStmt){
        if (isDeviceDeleted()) return;
        try {
            // The DNS name is not part of this table; it lives in devices.Name. Failures here are
            // ignored.
            String insertRequest = "INSERT INTO deviceNames " +
                "   (DeviceKey, nameSNMP, nameIPX, nameDMI, nameFullDNS, nameActiveDisc)" +
                "   VALUES ( " + getDeviceDbKey() + ", " +
                " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_SNMP)) + "', " + 
                " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_IPX)) + "', " +
                " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_DMI)) + "', " +
                " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_FULL_DNS)) + "', " +
                " '" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_ACTIVEDISC)) + "')";
	    	InsertStmt.executeUpdate(insertRequest); 
        } catch (SQLException e){
        }
    }//dbInsertDeviceNames(Connection, Statment)
    /**
     * Updates an existing database entry for the device names. If no entry
     * exists yet, a new one is added.
     */
    protected void dbUpdateDeviceNames(Connection con, Statement InsertStmt){
        if (isDeviceDeleted()) return;
        try {
            String updateStr =
                "UPDATE deviceNames "
                + " SET nameSnmp='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_SNMP))
                + "', nameIPX='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_IPX))
                + "', nameDMI='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_DMI))
                + "', nameFullDNS='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_FULL_DNS))
                + "', nameActiveDisc='" + InvalidCharCheck.sqlSafeThis(getDeviceName(DEVICE_NAME_ACTIVEDISC))
                + "' WHERE DeviceKey=" + getDeviceDbKey();
            // If the UPDATE returned 0 rows updated it does not exist yet so insert it.
            int rowsUpdated = InsertStmt.executeUpdate(updateStr);
            // When the update touched no rows, the row does not exist yet and is inserted instead.
            // An SQL error also falls back to an insert.
            if (rowsUpdated == 0){
                dbInsertDeviceNames(con, InsertStmt);
            }
        } catch (SQLException sqle){
            dbInsertDeviceNames(con, InsertStmt);
            DebugOutput.log(deviceDebug, 1, "DatabaseError:device.dbUpdateDeviceNames() error adding device name " + sqle);
        }
    }//dbUpdateDeviceNames(Connection, Statment)
    /* Update the overall status for the device in the database. */
    protected void updateDeviceOverallStatus(){
	if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
    	Connection con = null;
	Statement Stmt = null;
	try {
	    con = DatabaseManager.theDatabase.getConnection("Device.updateOverallStatus " + getDeviceName());
	    Stmt = con.createStatement();
	    StringBuffer sb = new StringBuffer(256);
	    sb.append("update devices set OverallStatus=");
	    sb.append(overallStatus);
	    sb.append(" where DeviceKey=");
	    sb.append(getDeviceDbKey());
	    Stmt.executeUpdate(sb.toString());	
	    Stmt.close();
	    Stmt=null;
	} catch (SQLException e){
	    DebugOutput.log(deviceDebug, 3, "Could not save overall Status " + overallStatus + " " + getDeviceName() + " " + e);
	} finally {
	    if (Stmt != null) try { Stmt.close(); } catch (SQLException e){ }
	    if (con != null){
		try {
		    DatabaseManager.theDatabase.releaseConnection(con);
		} catch (SQLException e){
		}   	
	    }
	}
        // Management processors also refresh the topology view whenever their overall status is
        // saved.
        if (getProductType() == Device.DEVICE_PRODUCTTYPE_MGMT_PROC) TableModelHandler.notifyViewTopoHasChanged();

    }
    /**
     * Returns the date and time that the device was initially discovered.
     * @return String with the xe formatted date and time that the device
     * was discovered.
     */
    public String getDiscoveredDateAndTime() {
        return discoveredDateAndTime;
    }
    /**
     * Sets the date and time discovered from the given timestamp.
     */
    public void setDiscoveredDateAndTime(Timestamp theDate) {
        discoveredDateAndTime = XeDateAndTime.getXeDateAndTime(theDate, true);
    }//setDiscoveredDateAndTime
    /**
     * Adds a property/value pair to the devices cache. If the value is
     * <B>null</B> it is not cached. If applicable, the value is written to the database.
     * @param propName Set to the name of the property.
     * @param propVal Set to the value of the property.
     * @param useCache Only used in the debug output.
     * @param persitant If false, the value is not written to the database.
     */
    public void setDeviceProperty(String propName, String propVal, boolean useCache, boolean persitant) {
        DebugOutput.log(cacheDebug, 30, 
            "[DP] " + getDeviceName() + ".setDeviceProperty(" + 
            propName + "=" + propVal + "," +  
            useCache + ")");
	    if (isDeviceDeleted()) return;
	/* if the value of the property has not changed then don't do anything */
	String valTest = getDeviceProperty(propName, true);
	// The current value is fetched through the database when it is not cached, and it is compared
	// ignoring case. So a new value that differs only in case is never stored.
	if (valTest != null && valTest.equalsIgnoreCase(propVal)){
	    DebugOutput.log(cacheDebug, 30, "[DP] " + propName 
		+ " is already " + propVal + " on " + getDeviceName());
	    return;
	}
	if (propName != null && propVal != null){
	    try {		
		DebugOutput.log(cacheDebug, 30, "[DP] Caching " + propName + "=" 
		    + propVal + " on " + getDeviceName());
		if (devicePropertiesHash == null){
		    devicePropertiesHash = new Hashtable();
		}
		devicePropertiesHash.put(propName, propVal);
	    } catch (NullPointerException n){
		DebugOutput.log(deviceDebug, 5,
		    "Null pointer exception adding " + propName + "=" + propVal + " to device " +
		    "properties hash");
	    }
	}
    // A non-persistent value set while pending is recorded here so that writeAllDeviceProperties()
    // leaves it out at insert. A non-persistent value set after insert lives only in the cache.
    if (!persitant){
	    DebugOutput.log(cacheDebug, 30, "[DP] wont save in db " + propName + "=" 
	    + propVal + " on " + getDeviceName());
        if (isDevicePending()){
            if (propertyCacheNotPers == null){
                propertyCacheNotPers = new Vector();
            }
            propertyCacheNotPers.addElement(propName);
        }
        return;
    }
    // A persistent value set while pending stays in the cache until insert() writes it.
    if (isDevicePending()) return;
	DebugOutput.log(cacheDebug, 30, "[DP]  nto DB with " + propName + "=" 
	    + propVal + " on " + getDeviceName());
	Connection con = null;
	Statement Stmt = null;
	try {
	    con = DatabaseManager.theDatabase.getConnection("Device.setDeviceProperty ");
	    Stmt = con.createStatement();
	    String updatestr = "update deviceProperties set " +
		"PropertyValue='" + sqlSafe(propVal) + "' where DeviceKey=" + 
		getDeviceDbKey() + " and PropertyName='" + sqlSafe(propName) + "'";
	    int cntUpdated = Stmt.executeUpdate(updatestr);	
	    Stmt.close();
	    Stmt=null;
	    // This is an update-then-insert: when no row matched the property name, a new row is
	    // added.
	    if (cntUpdated == 0){
	        Stmt = con.createStatement();
	        updatestr = "insert into deviceProperties (DeviceKey, PropertyName, " + 
		    "PropertyValue) Values (" + getDeviceDbKey() + ", '" + 
		    sqlSafe(propName) + "', '" + sqlSafe(propVal) + "')";
		Stmt.executeUpdate(updatestr);
	        Stmt.close();
		Stmt = null;
	    }
	} catch (SQLException e){
	    DebugOutput.log(deviceDebug, 3, "Could not set property value " + propName + " " + getDeviceName() 
		+ " " + e);
	} finally {
	    if (Stmt != null) try { Stmt.close(); } catch (SQLException e){ }
	    if (con != null){
		try {
		    DatabaseManager.theDatabase.releaseConnection(con);
		} catch (SQLException e){
		}   	
	    }
	}
    }
    protected void writeAllDeviceProperties() {
        if (devicePropertiesHash == null) {
            propertyCacheNotPers = null;
            return;
        }
        Enumeration keys = devicePropertiesHash.keys();
    	Connection con = null;
    	Statement Stmt = null;
    	try {
            con = DatabaseManager.theDatabase.getConnection("Device.setDeviceProperty ");
            while (keys.hasMoreElements()) {
                String propName = (String)keys.nextElement();
                String propVal = (String)devicePropertiesHash.get(propName);
                if (propVal == null) continue;
                // Names recorded as non-persistent are skipped. The list is cleared at the end of
                // this method, so it only covers the single write done at insert.
                if (propertyCacheNotPers != null && propertyCacheNotPers.contains(propName)){
                    continue;
                }
                Stmt = con.createStatement();
    	        String updatestr = "update deviceProperties set " +
    	            "PropertyValue='" + sqlSafe(propVal) + "' where DeviceKey=" + 
    	            getDeviceDbKey() + " and PropertyName='" + sqlSafe(propName) + "'";
    	        int cntUpdated = Stmt.executeUpdate(updatestr);	
    	        Stmt.close();
    	        Stmt=null;
    		    if (cntUpdated == 0){
    		        Stmt = con.createStatement();
		            updatestr = "insert into deviceProperties (DeviceKey, PropertyName, " + 
	    		    "PropertyValue) Values (" + getDeviceDbKey() + ", '" + 
	    	    	sqlSafe(propName) + "', '" + sqlSafe(propVal) + "')";
    	    	    Stmt.executeUpdate(updatestr);
    	    	    Stmt.close();
                    Stmt = null;
                }
            }
        } catch (SQLException e){
            DebugOutput.log(deviceDebug, 3, "Could not save all properties " + e);
        } finally {
            if (Stmt != null) try { Stmt.close(); } catch (SQLException e){ }
            if (con != null){
                try {
                    DatabaseManager.theDatabase.releaseConnection(con);
                                    } catch (SQLException e){
                }   	
            }
        }//finally
        propertyCacheNotPers = null;
    }
    /**
     * Adds a property/value pair to the devices cache. The value is cached
     * and written to the database.
     * @param propName Set to the name of the property.
     * @param propVal Set to the value of the property.
     */
    public void setDeviceProperty(String propName, String propVal, boolean useCache) {
        setDeviceProperty(propName, propVal, true, true);
    }
    /**
     * Adds a property/value pair to the devices cache. The value is cached
     * and written to the database.
     * @param propName Set to the name of the property.
     * @param propVal Set to the value of the property.
     */
    public void setDeviceProperty(String propName, String propVal) {
        setDeviceProperty(propName, propVal, true, true);
    }
    /**
     * Deletes a property value/pair from the device. The property is removed
     * from the cache and from the database.
     */
    public void deleteDeviceProperty(String propName) {
        // The cached value is dropped even while pending. Deleted devices are not checked, so a
        // device leaving NORMAL still has its rows removed.
        if (devicePropertiesHash != null) {
            devicePropertiesHash.remove(propName);
        }
        if (isDevicePending()) return;
        Connection con = null;
        Statement Stmt = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("Device.deleteDeviceProperty ");
            Stmt = con.createStatement();
            String delstr = "delete from deviceProperties where DeviceKey=" + getDeviceDbKey()
                + " and PropertyName='" + sqlSafe(propName) + "'";
            Stmt.executeUpdate(delstr);	
            Stmt.close();
            Stmt=null;
        } catch (SQLException e){
            DebugOutput.log(deviceDebug, 3, "Could remove property from device " + propName  + "  " + e);
        } finally {
            if (Stmt != null) try { Stmt.close(); } catch (SQLException e){ }
                if (con != null){
                try {
                    DatabaseManager.theDatabase.releaseConnection(con);
                } catch (SQLException e){
                }   	
            }
        }
    }
    /**
     * Deletes all property value/pairs from the device. The values are removed
     * from the cache and database.
     */
    public void deleteAllDeviceProperties() {
        try {
            // This runs for deleted devices too. deleteDevice() relies on it to remove the rows of
            // a device that was in the database.
            if (devicePropertiesHash != null){
                devicePropertiesHash.clear();
            }
        } catch (UnsupportedOperationException u){
            DebugOutput.log(deviceDebug, 5, "Error clearing device properties cache");
            // If clear() is refused, a new empty table replaces the old one so the cache still
            // ends up empty.
            devicePropertiesHash = new Hashtable();
        }
        if (isDevicePending()) return;
        Connection con = null;
        Statement Stmt = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("Device.deleteAllDeviceProperties ");
            Stmt = con.createStatement();
            String delstr = "delete from deviceProperties where DeviceKey=" + getDeviceDbKey();
            Stmt.executeUpdate(delstr);	
            Stmt.close();
            Stmt=null;
        } catch (SQLException e){
            DebugOutput.log(deviceDebug, 3, "Could remove all properties from device  " + e);
        } finally {
            if (Stmt != null) try { Stmt.close(); } catch (SQLException e){ }
            if (con != null){
                try {
                    DatabaseManager.theDatabase.releaseConnection(con);
                } catch (SQLException e){
                }   	
            }
        }
    }
    /**
     * Returns the value of a property of the device, or null if it is not set.
     */
    public String getDeviceProperty(String propName) {
        return getDeviceProperty(propName, true);  
    }
    /**
     * Returns the value of a property of the device, or null if it is not set.
     * The cache is checked first, then the database.
     * @par propName holds the name of the property.
     * @par useCache only used in the debug output.
     */
    public String getDeviceProperty(String propName, boolean useCache) {
        DebugOutput.log(cacheDebug, 30, "[DP] " + getDeviceName() + ".getDeviceProperty(" + propName + "," + useCache + ")");
        if (isDeviceDeleted()) return null;
        // The useCache argument does not change the lookup: the cache is always checked first.
        if (devicePropertiesHash != null){
            DebugOutput.log(cacheDebug, 30, "[DP] Checking cache for "+ 
                propName + " on " + getDeviceName());
            String hashVal = (String)devicePropertiesHash.get(propName);
            if (hashVal != null) {
                DebugOutput.log(cacheDebug, 30, "[DP] Returning " + hashVal + " from cache for " + 
                propName + " on " + getDeviceName());
                return hashVal;
            }
        }
        // Values read from the database are not put into the cache, so every miss queries again. A
        // pending device has no rows, so a miss returns null.
        if (isDevicePending()) return null;
        DebugOutput.log(cacheDebug, 30, "[DP] Checking DB for "+ 
            propName + " on " + getDeviceName());
        String rVal = null;
    	Connection con = null;
    	Statement Stmt = null;
        ResultSet rs = null;
        try {
            con = DatabaseManager.theDatabase.getConnection("Device.getDeviceProperty ");
            Stmt = con.createStatement();
            String selstr = "select PropertyValue from deviceProperties where " +
            "DeviceKey=" + getDeviceDbKey() + " and PropertyName='" + sqlSafe(propName) + "'";
            rs = Stmt.executeQuery(selstr);	
            if (rs.next()){
                rVal = rs.getString("PropertyValue");
                if (rVal != null){
                    rVal = rVal.trim();
                }
            }
            rs.close();
            rs=null;
            Stmt.close();
            Stmt=null;
        } catch (SQLException e){
            DebugOutput.log(deviceDebug, 3, "Could not save overall Status " + propName + " " + getDeviceName() + " " + e);
        } finally {
            if (rs != null) try { rs.close(); } catch (SQLException e){ }
            if (Stmt != null) try { Stmt.close(); } catch (SQLException e){ }
            if (con != null){
            try {
                DatabaseManager.theDatabase.releaseConnection(con);
            } catch (SQLException e){
            }   	
        }
    }
    DebugOutput.log(cacheDebug, 30, "[DP] Returning " + rVal + " for " + propName + " on " + getDeviceName());
    return rVal;
    }
    /* Escapes a value for use inside a SQL string literal; null stays null. */
    private static String sqlSafe(String value){
        return value == null ? null : InvalidCharCheck.sqlSafeThis(value);
    }
    /* Sets and updates the DB value of the devices ProductName. */
    public void setDeviceInfoExInformation(String productName, String serialNumber){
        // The values are kept even while the device is pending, and insert() writes them through
        // updateDeviceInfoExInformation().
        deviceProductName = productName;
	deviceSerialNumber = serialNumber;
        updateDeviceInfoExInformation();
    }
    protected void updateDeviceInfoExInformation(){
        if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("device.updateDeviceInfoExInformation()");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select * from DB_DeviceInfoEx where DeviceKey=" + getDeviceDbKey());
            if (myResultSet.next()) {
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
		/* Update */
                myStatement = myConnection.createStatement();
		// A blank serial number leaves the stored one untouched on update. A new row gets the
		// serial number as given, with empty or zero values in the other columns.
		if (deviceSerialNumber != null && deviceSerialNumber.trim().length() != 0){
                    myStatement.executeUpdate("update DB_DeviceInfoEx set ProductName='" + sqlSafe(deviceProductName) + "',SerialNumber='"
		        + sqlSafe(deviceSerialNumber) + "' where DeviceKey=" + getDeviceDbKey());
		} else {
                    myStatement.executeUpdate("update DB_DeviceInfoEx set ProductName='" + sqlSafe(deviceProductName) + "' where DeviceKey=" + getDeviceDbKey());
		}
            } else {
		    /* Insert */
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();
                myStatement.executeUpdate("insert into DB_DeviceInfoEx (DeviceKey, UpdateTime, ProductName, " +
                    "TotalMemory, ROMVersion, SerialNumber, AssetTag, OSName, OSVersion, ClusterName, OSDescription) " +
                    "values(" + getDeviceDbKey() + "," + 
                    "getDate(),'" + InvalidCharCheck.sqlSafeThis(deviceProductName) + "'," +
                    "0,'','" + InvalidCharCheck.sqlSafeThis(deviceSerialNumber) + "','','','','','')");
            }
        } catch (SQLException myException) {
            DebugOutput.log(deviceDebug, 5, "failed to update product name " + myException);
        } finally {
            if (myResultSet != null) try { myResultSet.close(); } catch (SQLException e) { }
            if (myStatement != null) try { myStatement.close(); } catch (SQLException e) { }
            if (myConnection != null) try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) { }
        }      
        // This runs even when the write above failed.
        markDeviceInfoAsChanged();
    }
    /**
     * Returns the ProductName string for the device.
     */
    public String getProductName(){
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        String ProductName = null;
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("device.getProductName()");
            myStatement = myConnection.createStatement();
            // This always reads the database and does not use deviceProductName. It returns null
            // when there is no row or on error.
            myResultSet = myStatement.executeQuery("select RTRIM(ProductName) from DB_DeviceInfoEx where DeviceKey=" + getDeviceDbKey());
            if (myResultSet.next()) {
                ProductName = myResultSet.getString(1);
            } 
            myResultSet.close();
        } catch (SQLException myException) {
            DebugOutput.log(deviceDebug, 5, "failed to get product name " + myException);
        } finally {
            if (myResultSet != null) try { myResultSet.close(); } catch (SQLException e) { }
            if (myStatement != null) try { myStatement.close(); } catch (SQLException e) { }
            if (myConnection != null) try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) { }
        }      
        return ProductName;
    }
    
    /**
     * Updates the rack and enclosure names of the device. Names of devices
     * that are not known are stored as empty.
     */
    public void updateDevContainerAndRole(String rackName, String enclosureName){
    	if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
        Device dev = null;
        // Each name is resolved through getDeviceByName(), which matches a device of any type. A
        // name that is null or not cached is stored as empty.
        dev = getDeviceByName(rackName);
        if (dev == null){
            /* Clear the device info. */
            rackName="";
        }
        dev = getDeviceByName(enclosureName);
        if (dev == null){
            /* Clear the device info. */
            enclosureName="";
        }

        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("device.updatedevContainerAndRole()");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select * from devContainerAndRole where DeviceKey=" + getDeviceDbKey());
            if (myResultSet.next()) {
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
		/* Update */
                myStatement = myConnection.createStatement();
                myStatement.executeUpdate("update devContainerAndRole set EnclosureName='" + sqlSafe(enclosureName) +
                "', RackName='" + sqlSafe(rackName) + "' where DeviceKey=" + getDeviceDbKey());
            } else {
		    /* Insert */
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();
                myStatement.executeUpdate("insert into devContainerAndRole (DeviceKey, EnclosureName ," + 
                " RackName ," +
                "ContainerChain , ServerRole " +
                ") values(" +  getDeviceDbKey() + ", '" + sqlSafe(enclosureName) + "','" + sqlSafe(rackName) + "','','')");
            }
        } catch (SQLException myException) {
            DebugOutput.log(deviceDebug, 5, "failed to update devContainerAndRole " + myException);
        } finally {
            if (myResultSet != null) try { myResultSet.close(); } catch (SQLException e) { }
            if (myStatement != null) try { myStatement.close(); } catch (SQLException e) { }
            if (myConnection != null) try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) { }
        }      
        markDeviceInfoAsChanged();
    }
    
    /**
     * Clears the container chain of the device, creating its
     * devContainerAndRole entry if needed.
     */
    public void updateDevContainerAndRole(){
    	// Only ContainerChain is cleared. The rack, enclosure and role columns stay as they were;
    	// a missing row is created with all four columns empty.
    	if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("device.updatedevContainerAndRole()");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select * from devContainerAndRole where DeviceKey=" + getDeviceDbKey());
            if (myResultSet.next()) {
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
		/* Update */
                myStatement = myConnection.createStatement();
                myStatement.executeUpdate("update devContainerAndRole set ContainerChain ='' where DeviceKey=" 
                + getDeviceDbKey());
            } else {
		    /* Insert */
                myResultSet.close();
                myResultSet = null;
                myStatement.close();
                myStatement = null;
                myStatement = myConnection.createStatement();
                myStatement.executeUpdate("insert into devContainerAndRole (DeviceKey, EnclosureName ," + 
                " RackName ," +
                "ContainerChain , ServerRole " +
                ") values(" + 
                getDeviceDbKey() + ", '','','','')");
            }
        } catch (SQLException myException) {
            DebugOutput.log(deviceDebug, 5, "failed to update devContainerAndRole " + myException);
        } finally {
            if (myResultSet != null) try { myResultSet.close(); } catch (SQLException e) { }
            if (myStatement != null) try { myStatement.close(); } catch (SQLException e) { }
            if (myConnection != null) try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) { }
        }      
        markDeviceInfoAsChanged();
    }
    
    /**
     * Returns the cached value of the server role.
     */
    public String getServerRole(){
    	return ServerRole;
    }
    
	/**
	 * Sets the server role and optionally saves it to the database.
	 */
    public void setServerRole(String newRole, boolean updateDb){
    	if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
    	// Pending devices ignore the role entirely, even in memory. When updateDb is false, only
    	// the cached value changes.
    	if (!ServerRole.equals(newRole)){
            ServerRole = newRole;
            if (updateDb){
            	// This is an update only: if no devContainerAndRole row exists, the database is
            	// left unchanged. insert() and loadDevContainerAndRole() create that row.
            	String insertStr = "update devContainerAndRole set ServerRole = '" + sqlSafe(ServerRole) + "' where deviceKey = " + getDeviceDbKey();
            	DatabaseUtils.executeUpdate(insertStr);
            }
        }
    }
    
    
    public void loadDevContainerAndRole(){
    	if (isDeviceDeleted()) return;
        if (isDevicePending()) return;
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        try {
            myConnection = DatabaseManager.theDatabase.getConnection("device.devContainerAndRole()");
            myStatement = myConnection.createStatement();
            myResultSet = myStatement.executeQuery("select DeviceKey, EnclosureName, RackName, ContainerChain, ServerRole  from devContainerAndRole where DeviceKey=" + getDeviceDbKey());

            if (myResultSet.next()) {
            	// A missing row is created with empty values, and the cached role then keeps its
            	// prior value.
            	ServerRole = myResultSet.getString("ServerRole");
            } else
            	updateDevContainerAndRole();

            
        } catch (SQLException myException) {
            DebugOutput.log(deviceDebug, 5, "failed to load devContainerAndRole " + myException);
        } finally {
            if (myResultSet != null) try { myResultSet.close(); } catch (SQLException e) { }
            if (myStatement != null) try { myStatement.close(); } catch (SQLException e) { }
            if (myConnection != null) try { DatabaseManager.theDatabase.releaseConnection(myConnection); } catch (SQLException e) { }
        	
        }      
        return;
    		
    }
    /**
     * Returns true if this is a router, switch, repeater or remote access device.
     */
    public boolean isNetworkingProduct(int productId){
        // This tests the argument, not the product type of this device.
        if (productId == Device.DEVICE_PRODUCTTYPE_ROUTER || 
            productId == Device.DEVICE_PRODUCTTYPE_SWITCH ||
            productId == Device.DEVICE_PRODUCTTYPE_REPEATER ||
            productId == Device.DEVICE_PRODUCTTYPE_REMOTEACCESSDEVICE){
            return true;
        }
        return false;
    }
    
    /**
     * Starts the device container associations.
     */
    public void startDeviceAssociations(){
        getDeviceAssociations().startDeviceAssociations(this);
        TableModelHandler.notifyViewTopoHasChanged();
    }
    
    /**
     * Returns the device association object, creating it if needed.
     */
    public DeviceAssociations getDeviceAssociations(){
        // The object is built on first use. If construction throws, the trace is printed and null
        // is returned.
        try {
            if (deviceAssoc == null){
                deviceAssoc = new DeviceAssociations(this);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return deviceAssoc;
    }
    
    /**
     * After this, the next getDeviceAssociations() builds a new object.
     */
    private void resetDeviceAssociations()    {
        if (deviceAssoc != null){
            deviceAssoc = null;
        }
    }
    
    public void reLoadDeviceAssociations(){
        resetDeviceAssociations();
        getDeviceAssociations();
    }
    
    public void deleteDeviceAssociations(){
        try {
            Device rootContainer = null;
            // The walk climbs to the topmost parent. Without a parent, the rack container, and
            // after that the enclosure container, is taken from the database.
            Device curParent = getParent();
            Vector seen = new Vector();
            while(curParent != null && !seen.contains(curParent)){
                seen.addElement(curParent);
                rootContainer = curParent;
                curParent = curParent.getParent();
            }
            if (rootContainer == null){
                rootContainer = getContainer(Device.DEVICE_PRODUCTTYPE_RACK);
            }
            if (rootContainer == null){
                rootContainer = getContainer(Device.DEVICE_PRODUCTTYPE_ENCLOSURE);
            }
            if (rootContainer != null){
                Vector listofDevKeys = DeviceAssociations.getAllDevsInContainer(rootContainer.getDeviceDbKey());
                if (listofDevKeys != null){
                    Enumeration dke = listofDevKeys.elements();
	                while (dke.hasMoreElements()) {	
                        Integer relatedDevKey = (Integer) dke.nextElement();
                        // Every other device in that container drops its cached associations, so
                        // they are rebuilt without this device.
                        if (relatedDevKey.intValue() == getDeviceDbKey()) continue;
                        Device relatedDevice = getDeviceById(relatedDevKey);
                        relatedDevice.resetDeviceAssociations();
                    } //while 
                }
            }
            // getParent() above has already created the associations object if it was missing, so
            // this is null only when creating it failed.
            if (deviceAssoc != null){
                deviceAssoc.deleteDeviceAssociations(this);
                TableModelHandler.notifyViewTopoHasChanged();
            }
        } catch (Exception ex){
            System.out.println("Errorr clearing device associations");
            ex.printStackTrace();
        }
    }
    
    public void removeBladeFromTopology(Device bladeDev){
        // Nothing happens until the associations of this device have been built.
        if (deviceAssoc != null){
            getDeviceAssociations().removeBladeFromTopology(bladeDev);
            TableModelHandler.notifyViewTopoHasChanged();
        }
    }
   
    /**
     * Determines if device is contained in another container.
     */
    public boolean inContainer(){
        return getDeviceAssociations().inContainer();
    }
    
    /**
    * Gets the container of the given type that this device belongs too.
    */
    public Device getContainer(int devType){
        String queryString;
        Device dev = null;
        if(inContainer()){
            // Any type other than the enclosure type reads the rack name column. The name is then
            // resolved across all device types.
            if(devType == Device.DEVICE_PRODUCTTYPE_ENCLOSURE)
                queryString = "select RTRIM(EnclosureName) from devContainerAndRole where DeviceKey = " + getDeviceDbKey();
            else
                queryString = "select RTRIM(RackName) from devContainerAndRole where DeviceKey = " + getDeviceDbKey();
            Connection myConnection = null;
            Statement stmt = null;
            ResultSet rSet = null;
            try {
                myConnection = DatabaseManager.theDatabase.getConnection("Device.Device.getContainer()");
                stmt = myConnection.createStatement();
                rSet = stmt.executeQuery(queryString);
                if(rSet.next()){
                    String devString = rSet.getString(1);
                    if (devString != null){
                        devString.trim();
                        dev = getDeviceByName(devString);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                try {
                    rSet.close();
                    stmt.close();
                    DatabaseManager.theDatabase.releaseConnection(myConnection);
                } catch (SQLException handleException) {
                }
            }
        }
        return dev;
    }
    
    /**
     * @return DeviceKey of the blade below this one.
     */
    public int getBottomNeighborDeviceKey(){
        return getDeviceAssociations().getBottomNeighborDeviceKey();
    }
    
    /**
     * @return DeviceKey of the blade above this one.
     */
    public int getTopNeighborDeviceKey(){
        return getDeviceAssociations().getTopNeighborDeviceKey();
    }
    
    /**
     * @return The parent container associated with this device.
     */
    public Device getParent(){
        return getDeviceAssociations().getParent();
    }
    
    /**
     * @return true if the current device has children.
     */
    public boolean hasChildren(){
        boolean deviceHasChildren = false;
        
        // Non-containers always report false, and containers report true only when their tree has
        // at least one child.
        if(isContainer()){
            deviceHasChildren = true;

            if(0 == getDeviceAssociations().getContainerDeviceTree().getChildCount())
                return false;
        }

        return deviceHasChildren;
    }

    ///////////////////////////////////////////////////
    //   Container only methods.
    ///////////////////////////////////////////////////  
    /**
     * Gets the device that resides in the specified slot number.
     */
    public Device getDeviceBySlotNumber(int slotNumber){
        return getDeviceAssociations().getDeviceAtSlotNumber(getDeviceDbKey(), slotNumber);
    }
    /**
     * Returns the serial number of this device.
     */
    public String getSerialNumber(){
        return getDeviceAssociations().getSerialNumber(getDeviceDbKey());
    }
        
    /**
     * @return The Height of the mm device.
     */
    public int getMmHeight() {
        return getDeviceAssociations().getMmHeight();
    }
    /**
     * @return The Width of the mm device.
     */
    public int getMmWidth() {
        return getDeviceAssociations().getMmWidth();
    }
    /**
     * @return The Depth of the mm device.
     */
    public int getMmDepth() {
        return getDeviceAssociations().getMmDepth();
    }

    /**
     * Returns the slot number within a container where the device
     * resides.
     */
    public int getSlotNumber(){
        return getDeviceAssociations().getSlotNumber();
    }
    
    ///////////////////////////////////////////////////
    //   Enclosure only methods.
    ///////////////////////////////////////////////////  
    public void setMaxNumItems(int maxNum){}
    /**
     * In this class these enclosure settings do nothing and report zero or false.
     */
    public int getMaxNumItems(){return 0;}
    public void setHasLeftSwitchSlot(boolean value){}
    public boolean hasLeftSwitchSlot(){return false;}
    public void setHasLeftSwitch(boolean value){}
    public boolean hasLeftSwitch(){return false;}
    public void setHasRightSwitchSlot(boolean value){}
    public boolean hasRightSwitchSlot(){return false;}
    public void setHasRightSwitch(boolean value){}
    public boolean hasRightSwitch(){return false;}    
    /**
     * @return returns the number of blade slots used by
     * blades.
     */
    public int getNumBladeSlotsUsed(){
        return getDeviceAssociations().getNumBladeSlotsUsed();
    }
    ///////////////////////////////////////////////////
    //   Generic Container methods.
    ///////////////////////////////////////////////////   
    /**
     * Gets the association type ( may be physical or logical ) between two devices
     * in the topology.
     */
    public int getAssociationType(String value){
        return getDeviceAssociations().getAssociationType(value);
    }
    
    /**
     * Non-container devices always return null here.
     */
    public DefaultMutableTreeNode getContainerDeviceTree(){
        // This method is only valid for container objects.
        if(isContainer())
            return getDeviceAssociations().getContainerDeviceTree();
        return null; // This is a non container device return null.
    }
    /**
     * set MibStatus array if any
    */ 
    public void setMibStatusArray(String theMibStatusArray){
        this.cpqMibStatusArray = theMibStatusArray;
    }
    /**
     * Returns the mib status array.
     */
    public String getMibStatusArray(){
        return this.cpqMibStatusArray;
    }
    /** 
    * roughly checks if device has any data for a mib. Each mib id has an
    * 8 character entry in the mib status array; all zeros means no data.
    */ 
    public boolean checkMibStatusArrayForMib(int cpqMibId){
        boolean retVal = false;
        try{
            // The error string, a null array, or an exception such as one from a negative id all
            // report false.
            if(cpqMibStatusArray != null && !cpqMibStatusArray.equals(SnmpDeviceIDRequester.SNMP_ERROR_STRING)){      
                String mibStr = ""; 
                // Each MIB id owns 8 characters. Example: id 3 reads characters 24 to 31, so an
                // array shorter than 32 characters reports false.
                int desiredPos = cpqMibId * 8; 
                if ((cpqMibStatusArray.length() < (desiredPos+8))) return false;
                mibStr = cpqMibStatusArray.substring(desiredPos, (desiredPos+8)); // hex value for an id;                 
                if (!mibStr.equals("00000000")){
                    DebugOutput.log(IdentificationComponent.identificationDebug,15,"Device = " + getDeviceName() + " supports MIB id " + cpqMibId + " mibStr " + mibStr);
                    retVal = true;                
                }
            }
        }catch(Exception ex){
            DebugOutput.log(IdentificationComponent.identificationDebug,5,"Checking MibStatArray for MIB ID "+cpqMibId + " ex " + ex);
        }
        return retVal;
    } 
    /**
    * used for debug purposes
    * @returns device name and device key as string value.
    */ 
    public String toString(){
        StringBuffer retStr = new StringBuffer();
        retStr.append(deviceName);
        retStr.append(" (");
        retStr.append(deviceDbKey);
        retStr.append(")");
        retStr.append(" TYPE=");
        retStr.append(deviceProductType);
        // In this class the working address is null, so the address part is left out.
        if(getWorkingAddress() != null){
            retStr.append(" Address=");
            retStr.append(getWorkingAddress());
        }
        retStr.append(" DB State=");
        if(isDeviceInDB())
            retStr.append("In database");
        else if(isDevicePending())
            retStr.append("Pending");
        else if(isDeviceDeleted())
            retStr.append("Deleted");
        retStr.append(" overallStatus=");
        retStr.append(overallStatus);
        if(isTempDevice)
            retStr.append(" Is a tempDevice!");
        return retStr.toString();
    }
    /**
    * used for debug purposes
    */  
    public void displayDeviceInfoForDebug(){
        System.out.println("\n\n==============================");
        System.out.println("DEVICE NAME: " + deviceName);
        System.out.println("\n==============================");
        System.out.println("DEVICE GUID:                " + deviceGuid);
        System.out.println("DEVICE TYPE:                " + ApiUtility.getAString("FilterStr.ProductType", String.valueOf(deviceProductType), "label", "en", ""));            
        String temp = "";
        if(null != StatusSourceOverall)
            temp = ApiUtility.getAString("StatusStrings", String.valueOf((getDeviceStatus(StatusSourceOverall)).getStatusValue()), "label", "en", "");
        System.out.println("DEVICE STATUS (OVERALL):    " + temp);
        temp = "";
        if(null != StatusSourcePing)
            temp = ApiUtility.getAString("StatusStrings", String.valueOf((getDeviceStatus(StatusSourcePing)).getStatusValue()), "label", "en", "");
        System.out.println("    DEVICE STATUS (Ping):   " + temp);
        temp = "";
        if(null != StatusSourceInsightAgents)
            temp = ApiUtility.getAString("StatusStrings", String.valueOf((getDeviceStatus(StatusSourceInsightAgents)).getStatusValue()), "label", "en", "");
        System.out.println("    DEVICE STATUS (Agents): " + temp);
        temp = "";
        if(null != StatusSourceSNMP)
            temp = ApiUtility.getAString("StatusStrings", String.valueOf((getDeviceStatus(StatusSourceSNMP)).getStatusValue()), "label", "en", "");
        System.out.println("    DEVICE STATUS (SNMP):   " + temp);
        temp = "";
        if(null != StatusSourceHTTP)
            temp = ApiUtility.getAString("StatusStrings", String.valueOf((getDeviceStatus(StatusSourceHTTP)).getStatusValue()), "label", "en", "");
        System.out.println("    DEVICE STATUS (HTTP):   " + temp);
        System.out.println("DEVICE DISCOVERED:          " + discoveredDateAndTime);
    }
    /**
    * Writes the entries of the device lookup tables as HTML table rows.
    */ 
    public static void getAllNameEntries(JspWriter out){
        convertHashToHtml(hashDeviceByName, out);
    }
    public static void getAllGuidEntries(JspWriter out){
        convertHashToHtml(hashDeviceByGuid, out);
    }
    
    public static void getAllDevKeyEntries(JspWriter out){
        convertHashToHtml(hashDeviceById, out);
    }
    /**
     * Keys and device strings are written with HTML markup characters escaped, one table row per
     * entry, and a failed write skips only that entry.
     */
    protected static void convertHashToHtml(Hashtable h, JspWriter out){
        Enumeration hKeys = h.keys();
        Object keyObj;
        Device d;
        while(hKeys.hasMoreElements()){
            keyObj = hKeys.nextElement();
            d = (Device)h.get(keyObj);
            try{
                out.write("<tr><td>");
                out.write(GenericNoticeHandler.escapeHtml(keyObj.toString()));
                out.write("</td><td>");
                out.write(GenericNoticeHandler.escapeHtml(d.toString()));
                out.write("</td></tr>");
            }catch(Exception e){}
        }
    }

    /****************************************************
    * OBSOLETE methods - please dont use in new code !
    *****************************************************/
    public int getSnmpEnabledVal(){
        // In this class these report the UNKNOWN values. insert() and update() write them through
        // these getters, so the SNMP, HTTP and DMI columns receive -1 unless a subclass returns
        // other values.
        return DEVICE_SNMPENABLED_UNKNOWN;
    }//getSnmpEnabledVal
    public int getDmiEnabled(){
      return DEVICE_DMIENABLED_UNKNOWN;
    }
    // This scheme is obsolete...
    public int getHttpEnabled(){
        return DEVICE_HTTPENABLED_UNKNOWN;
    }
    // This scheme is obsolete...
    public int getSnmpEnabled(){
        return DEVICE_SNMPENABLED_UNKNOWN;
    }
    public String getWorkingAddress() { return null; }
    /**
     * In this class, setters that should not be reached print a stack trace to show the caller and
     * change nothing.
     */
    public void setActiveIpAddress(int nIndex){Thread.dumpStack();}
    public void setActiveIpAddress(int nIndex, boolean force){ Thread.dumpStack(); }
    public int getIpAddressCount(){return 0;} 
    public int getIsIpAddressable(){return 0;} 
    public String getIpAddress(int nIndex){return null;} 
    public abstract boolean getIsAddressable();
    public String[] getAllIpAddresses(){return null;}
    public long getIPAddressNumber(int nIndex){return 0;} // 0 means invalid ip address
    public void removeIpAddress(String address){Thread.dumpStack();}
    public void removeIpAddress(int nIndex){}
    public void setIpxAddress(String ipxAddress){Thread.dumpStack();}
    public int getIpxAddressCount(){return 0;}
    public int getIsIpxAddressable(){return 0;}
    public String getIpxAddress(int nIndex){ return null; }
    public String[] getAllIpxAddresses(){ return null;}
    public void removeIpxAddress(String ipxAddress){}
    public void removeIpxAddress(int nIndex){}
    public int getMACAddressCount(){ return 0; }
    public String[] getMACAddresses(){ return null; }
    public boolean getHasAttemptedToUnregisterHttpAD(){ return false; }
    public void setHasAttemptedToUnregisterHttpAD(){ Thread.dumpStack(); }
    public void setDcTableCleared(boolean b){}
    public boolean getDcTableCleared(){ return false; }
    public boolean Ping(){ Thread.dumpStack(); return false; }
    public void setSsoSupport(String ssoSupport){ Thread.dumpStack(); }
    public int getSsoSupport(){ return 0; }
    public int getSteSupport(){ return 0; }
    public void setSteSupport(String ssoSupport){ Thread.dumpStack(); }
    public boolean getSslEnabled(){ return false; }
    public void setSslEnabled(boolean v){ Thread.dumpStack(); }
    public String getSnmpControlCommunityString(){ return null;}
    public String getSnmpMonitorCommunityString(){ return null;}
    public void setSnmpMonitorCommunityString(String s){ Thread.dumpStack(); }
    public void setSnmpControlCommunityString(String s){ Thread.dumpStack(); }
    public int getSnmpNetworkTimeout(){ return 0; }
    public int getSnmpRetries(){ return 0; }
    public void setSnmpNetworkTimeout(int v){ Thread.dumpStack(); }
    public void setSnmpRetries(int v){ Thread.dumpStack(); }
    public void setSnmpEnabled(int snmpEnabledInt){ Thread.dumpStack(); };
    public void setHttpEnabled(int snmpEnabledInt){ Thread.dumpStack(); };
    public void setDmiEnabled(int snmpEnabledInt){ Thread.dumpStack(); };
    public void getMagPacData(Vector v){}
    public void saveMagPacData(String s1, String s2, String s3, String s4){ Thread.dumpStack(); }
    
    
}//Device
