-- The tables of the product database (run once on a new database by DatabaseManager.open).
-- Positional inserts (filter, views, viewDefinition, viewDefinitionTableModel) fix the column
-- order of those tables. A column named timestamp is a row version, 8 bytes read as BINARY: set
-- from the sequence rowversion on insert and, by the trigger of its table, on every update (even
-- one that changes no value); it must be the last column of its table.

create sequence rowversion;

-- accounts, settings and stored trees
create table users (userId int primary key, userName varchar(64) not null, userClass int not null);
create table globalSettings (propertyName varchar(64) primary key, propertyValue varchar(1024));
create table userProperties (userId int not null, propertyName varchar(255) not null,
    propertyValue varchar(1024));
create table databaseTree (treeName varchar(64) not null, nodeId int not null, parentId int not null,
    kind varchar(255) not null, elementId varchar(255) not null, extraData varchar(255),
    primary key (treeName, nodeId));

-- devices
create table devices (DeviceKey int primary key, Name varchar(255), Guid varchar(64),
    Discovered datetime, Type int, ProductType int, SNMP int, HTTP int, DMI int,
    IPAddressable int, IPXAddressable int, LastWebMgmtChangeId varchar(64), LockFlags int,
    OverallStatus int,
    timestamp binary(8) default cast(next value for rowversion as binary(8)));
create table deviceNames (DeviceKey int primary key, nameSNMP varchar(60), nameIPX varchar(60),
    nameDMI varchar(60), nameFullDNS varchar(90), nameActiveDisc varchar(60));
create table deviceProperties (DeviceKey int not null, PropertyName varchar(255) not null,
    PropertyValue varchar(1024));
create table DB_DeviceInfoEx (DeviceKey int primary key, UpdateTime datetime, ProductName varchar(255),
    TotalMemory int, ROMVersion varchar(64), SerialNumber varchar(64), AssetTag varchar(64),
    OSName varchar(255), OSVersion varchar(64), ClusterName varchar(255), OSDescription varchar(255));
create table DB_DeviceCpu (DeviceKey int not null, CpuName varchar(255), CpuSpeed int);
create table devContainerAndRole (DeviceKey int primary key, EnclosureName varchar(255),
    RackName varchar(255), ContainerChain varchar(1024), ServerRole varchar(255));
create table IPAddress (deviceKey int not null, ipindex int not null, IPAddress varchar(64),
    IPAddressNumber bigint);
create table IPXAddress (deviceKey int not null, ipxIndex int not null, IPXAddress varchar(64));
-- UrlName is the name of the URL type (Device.DEVICE_URLTYPE_*)
create table deviceurls (devicekey int not null, UrlName varchar(255), UrlDescription varchar(255),
    Url varchar(1024));
-- the sources of device statuses: whether they count in devices.OverallStatus, and the notice type
-- (noticeTypes.NoticeTypeName) added when they change (none if null)
create table deviceStatusSources (StatusSourceId int primary key, StatusSourceName varchar(255) not null,
    InOverallStatus int, EventType varchar(255));
create table DeviceStatusValue (DeviceKey int not null, StatusSourceId int not null, StatusValue int);
create table deviceStatusResults (NoticeId int, prevStatusValue int, StatusSourceID int);
-- devicekey1 is in (or managed by) devicekey2
create table device_associations (devicekey1 int not null, devicekey2 int not null);
create view view_deviceAssociations as
    select a.devicekey1 as deviceKey, a.devicekey2 as associatedDeviceKey,
        RTRIM(d.Name) as associatedDeviceName, d.OverallStatus as associatedDeviceStatus,
        d.ProductType as associatedDeviceType
    from device_associations a, devices d where d.DeviceKey = a.devicekey2;
create table associated_device_data (deviceKey int not null, associatedDeviceKey int,
    associatedDeviceName varchar(255), associatedDeviceStatus int, associatedDeviceType int);
create table DC_SWInventory (devicekey int not null, keyfilename varchar(255), ostype int,
    SWVersion varchar(64), VersionWeight int, SWDescription varchar(255));
create table mibOSToVCOS (mibos int, packageos int);

-- clusters
create table clusterScope (ClusterScopeId int primary key, ClusterScopeName varchar(64));
create table clusterScopeDevices (ClusterScopeId int not null, ClusterDeviceKey int not null);
create table clusterType (ClusterType int primary key, clusterProdName varchar(255));
create table clusterInfo (ClusterDeviceKey int primary key, ClusterType int);
create table cmxType (CMX_Type int primary key, CMX_Name varchar(255), DeviceType int);
create table clusterDeviceCmx (DeviceKey int not null, CMX_Type int not null);

-- notices (events)
create table noticeTypes (NoticeType int primary key, NoticeTypeName varchar(255) not null);
create table notices (NoticeId int primary key, NoticeType int, deviceKey int, NoticeSeverity int,
    Generated datetime, State int, Fixed datetime, Completed datetime,
    timestamp binary(8) default cast(next value for rowversion as binary(8)));
create table ServiceNotices (NoticeID int primary key, EventStatus int, EventURL varchar(1024));
create table jobs (noticeId int not null, operationId int not null);
-- named time filters of task schedules (TimeFilterMgr): Days has bit (1 << Calendar.DAY_OF_WEEK)
-- for each day that passes; minutes after midnight, the end not included
create table timeFilters (Name varchar(64) primary key, Days int not null, StartMinute int not null,
    EndMinute int not null);

-- groups, filters and views
create table filter (filterId int primary key, FilterBuilder varbinary);
create table groups (GroupId int primary key, Name varchar(255), Static int, Created datetime,
    LastModified datetime, aclId int, creatorUserId int, filterId int, GroupEstablished int default 0);
create table groupContents (NoticeId int not null, GroupId int not null, ContentState int);
create table views (ViewId int primary key, ViewName varchar(255), GroupId int, creatorUserId int,
    aclId int, isPublic int);
create table viewDefinition (ViewId int not null, viewerPosition int, viewerName varchar(255),
    isDefault int, isVisible int, minUserClass int);
-- the criteria a query was saved with (serialized InstanceDefinitionObject), for the query wizard
create table viewCriteria (ViewId int not null, position int not null, instance varbinary);
-- the query wizard's criteria list (FilterDataHandler): per criterion its data object class, its
-- HotDialog class ('null' = no dialog), its check-box, sentence, hot-link (null = no value to pick),
-- instruction and error texts, and the criteria type it is listed under; criteriaTypes names the
-- types and the view types (DeviceViews, EventViews, ClusterViews) that offer them
create table criteria (criteriaId int primary key, criteriaName varchar(64), criteriaType int,
    className varchar(255), hotDialog varchar(255), checkboxText varchar(255), sentenceText varchar(255),
    hotLinkText varchar(255), instructionText varchar(255), errorText varchar(255));
create table criteriaTypes (criteriaType int not null, title varchar(255), viewType varchar(64));
create table viewDefinitionTableModel (ViewId int not null, columnPosition int,
    columnName varchar(255), isVisible int, resourceClass varchar(255), columnExtra varchar(255),
    cellRenderer varchar(255), columnOrder int, columnSize int, columnSorter varchar(255),
    isDefaultSort int);

create trigger devices_rowversion before update on devices for each row as $$
org.h2.api.Trigger create() {
    return new org.h2.api.Trigger() {
        public void fire(java.sql.Connection c, Object[] oldRow, Object[] newRow) throws java.sql.SQLException {
            java.sql.ResultSet rs = c.createStatement().executeQuery("select cast(next value for rowversion as binary(8))");
            rs.next();
            newRow[newRow.length - 1] = rs.getBytes(1);
            rs.close();
        }
    };
}
$$;
create trigger notices_rowversion before update on notices for each row as $$
org.h2.api.Trigger create() {
    return new org.h2.api.Trigger() {
        public void fire(java.sql.Connection c, Object[] oldRow, Object[] newRow) throws java.sql.SQLException {
            java.sql.ResultSet rs = c.createStatement().executeQuery("select cast(next value for rowversion as binary(8))");
            rs.next();
            newRow[newRow.length - 1] = rs.getBytes(1);
            rs.close();
        }
    };
}
$$;
