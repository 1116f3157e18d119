-- The rows the product needs (run once on a new database by DatabaseManager.open, after schema.sql).

-- users.userClass holds UserClass.ord: 5 USER, 10 OPERATOR, 15 ADMIN, 20 SUPERUSER
insert into users (userId, userName, userClass) values (1, 'administrator', 15);
insert into users (userId, userName, userClass) values (2, 'operator', 10);
insert into users (userId, userName, userClass) values (3, 'user', 5);

insert into globalSettings (propertyName, propertyValue) values ('Demo_Mode', 'disabled');
-- 2 links devices by IP address, 1 by name
insert into globalSettings (propertyName, propertyValue) values ('DeviceLinkFormat', '1');

-- notice types (the labels are in resource class NoticeType); the device views list the devices
-- through their notice of type 1
insert into noticeTypes (NoticeType, NoticeTypeName) values (1, 'Insight.DiscoveredDevice');
insert into noticeTypes (NoticeType, NoticeTypeName) values (2, 'Insight.DeviceStatusChange');

-- device status sources (Device.DEVICE_STATUS_SOURCE_*); the cluster criteria select source 5
insert into deviceStatusSources values (1, 'compaq.hmma.OverallStatus', 0, null);
insert into deviceStatusSources values (2, 'compaq.hmma.PingStatus', 1, 'Insight.DeviceStatusChange');
insert into deviceStatusSources values (3, 'compaq.hmma.SNMPStatus', 1, 'Insight.DeviceStatusChange');
insert into deviceStatusSources values (4, 'compaq.hmma.swStatus', 0, null);
insert into deviceStatusSources values (5, 'compaq.hmma.CLUSTER_MONITOR', 1, 'Insight.DeviceStatusChange');
insert into deviceStatusSources values (6, 'compaq.hmma.InsightAgentStatus', 1, 'Insight.DeviceStatusChange');
insert into deviceStatusSources values (7, 'compaq.hmma.DMIStatus', 0, null);
insert into deviceStatusSources values (8, 'compaq.hmma.HTTPStatus', 1, 'Insight.DeviceStatusChange');
insert into deviceStatusSources values (9, 'compaq.hmma.CM_DISK', 0, null);
insert into deviceStatusSources values (10, 'compaq.hmma.CM_CPU', 0, null);
insert into deviceStatusSources values (11, 'compaq.hmma.CM_ENV', 0, null);
insert into deviceStatusSources values (12, 'compaq.hmma.CM_CLUSTERADMIN', 0, null);
insert into deviceStatusSources values (13, 'compaq.hmma.CM_MSCS', 0, null);
insert into deviceStatusSources values (14, 'compaq.hmma.CM_NODE', 0, null);

-- The saved views (compaq.OperationalGroup.view.View): one public view per orientation, owned by
-- the administrator, each in the public category (type 1) of its type at the top of the view
-- category tree. A view is named category|creatorId|name, its group after the view, and its
-- filter holds the XML of the FilterBuilder (with the XML declaration Filter writes) that the
-- view setup (ViewSetup.fixupFilter) makes of a query wizard filter without criteria:
-- new FilterBuilder() for devices and events, new FilterBuilder("ClusterViews") for clusters.
-- The viewDefinition and viewDefinitionTableModel rows are not here: View writes them for every
-- view of the tree when it starts (assignCategoriesToViews, ViewSetup.defineView).
-- databaseTree: treeName, nodeId, parentId, kind, elementId (the name), extraData (type|ownerId of
-- a category, creatorId of a view)
insert into databaseTree values ('viewCategoriesTree', 1, 0, 'compaq.OperationalGroup.view.ViewCategory', 'DeviceViews', '1|1');
insert into databaseTree values ('viewCategoriesTree', 2, 1, 'compaq.OperationalGroup.view.View', 'DeviceViews|1|All Devices', '1');
insert into databaseTree values ('viewCategoriesTree', 3, 0, 'compaq.OperationalGroup.view.ViewCategory', 'EventViews', '1|1');
insert into databaseTree values ('viewCategoriesTree', 4, 3, 'compaq.OperationalGroup.view.View', 'EventViews|1|All Events', '1');
insert into databaseTree values ('viewCategoriesTree', 5, 0, 'compaq.OperationalGroup.view.ViewCategory', 'ClusterViews', '1|1');
insert into databaseTree values ('viewCategoriesTree', 6, 5, 'compaq.OperationalGroup.view.View', 'ClusterViews|1|All Clusters', '1');

-- views: ViewId, ViewName, GroupId, creatorUserId, aclId (AclIdentifier "view"), isPublic
insert into views values (1, 'DeviceViews|1|All Devices', 1, 1, 2, 1);
insert into views values (2, 'EventViews|1|All Events', 2, 1, 2, 1);
insert into views values (3, 'ClusterViews|1|All Clusters', 3, 1, 2, 1);
-- groups: aclId is AclIdentifier "group"
insert into groups (GroupId, Name, Static, Created, LastModified, aclId, creatorUserId, filterId)
    values (1, 'DeviceViews|1|All Devices', 0, getDate(), getDate(), 1, 1, 1);
insert into groups (GroupId, Name, Static, Created, LastModified, aclId, creatorUserId, filterId)
    values (2, 'EventViews|1|All Events', 0, getDate(), getDate(), 1, 1, 2);
insert into groups (GroupId, Name, Static, Created, LastModified, aclId, creatorUserId, filterId)
    values (3, 'ClusterViews|1|All Clusters', 0, getDate(), getDate(), 1, 1, 3);
insert into filter values (1, cast('<?xml version="1.0" encoding="UTF-8"?>
<XeObject className="compaq.OperationalGroup.FilterBuilder" classVersion="2.0">
<returnValues><item>RTRIM(devices.Name) as Name</item><item>devices.OverallStatus</item><item>devices.ProductType</item><item>devices.DeviceKey</item><item>IPAddress.IPAddress</item><item>IPXAddress.IPXAddress</item><item>RTRIM(DB_DeviceInfoEx.ProductName) as ProductName</item><item>associated_device_data.associatedDeviceStatus</item><item>DeviceStatusValue.StatusValue</item><item>associated_device_data.associatedDeviceName</item><item>associated_device_data.associatedDeviceType</item></returnValues>
<whereClauses><item>devices.deviceKey*=DeviceStatusValue.DeviceKey AND DeviceStatusValue.StatusSourceId=4</item><item>devices.deviceKey*=associated_device_data.deviceKey</item><item>devices.deviceKey=DB_DeviceInfoEx.deviceKey</item><item>notices.noticetype=1</item><item>notices.deviceKey =devices.DeviceKey</item><item>IPXAddress.ipxIndex=0</item><item>devices.deviceKey*=IPXAddress.deviceKey</item><item>IPAddress.ipindex=0</item><item>devices.deviceKey*=IPAddress.deviceKey</item></whereClauses>
<whereBooleans><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item></whereBooleans>
<tables><item>notices</item><item>devices</item><item>IPAddress</item><item>IPXAddress</item><item>DB_DeviceInfoEx</item><item>associated_device_data</item><item>DeviceStatusValue</item></tables>
<indexValues><item>notices.NoticeId</item></indexValues>
<timestamps><item>devices.timestamp</item><item>notices.timestamp</item></timestamps>
<viewType>DeviceViews</viewType>
</XeObject>
' as varbinary(max)));
insert into filter values (2, cast('<?xml version="1.0" encoding="UTF-8"?>
<XeObject className="compaq.OperationalGroup.FilterBuilder" classVersion="2.0">
<returnValues><item>RTRIM(devices.Name) as Name</item><item>notices.NoticeSeverity</item><item>notices.NoticeType</item><item>notices.Generated</item><item>notices.State</item></returnValues>
<whereClauses><item>notices.deviceKey=devices.DeviceKey</item></whereClauses>
<whereBooleans><item>AND</item></whereBooleans>
<tables><item>notices</item><item>devices</item></tables>
<indexValues><item>notices.NoticeId</item></indexValues>
<timestamps><item>devices.timestamp</item><item>notices.timestamp</item></timestamps>
<viewType>DeviceViews</viewType>
</XeObject>
' as varbinary(max)));
insert into filter values (3, cast('<?xml version="1.0" encoding="UTF-8"?>
<XeObject className="compaq.OperationalGroup.FilterBuilder" classVersion="2.0">
<returnValues><item>devices.Name</item></returnValues>
<whereClauses><item>notices.noticetype=1</item><item>notices.deviceKey=devices.DeviceKey</item><item>devices.deviceKey = clusterScopeDevices.ClusterDeviceKey</item><item>clusterType.ClusterType = clusterInfo.ClusterType</item><item>clusterInfo.ClusterDeviceKey = clusterScopeDevices.ClusterDeviceKey</item><item>clusterScopeDevices.ClusterScopeId = clusterScope.ClusterScopeId</item><item>clusterScope.ClusterScopeName = ''administrator''</item></whereClauses>
<whereBooleans><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item><item>AND</item></whereBooleans>
<tables><item>notices</item><item>devices</item><item>clusterScopeDevices</item><item>clusterScope</item><item>clusterInfo</item><item>clusterType</item></tables>
<indexValues><item>DISTINCT notices.NoticeId</item></indexValues>
<timestamps></timestamps>
<viewType>ClusterViews</viewType>
</XeObject>
' as varbinary(max)));

-- The query wizard's criteria (FilterDataHandler), listed in this order on the Inclusion and the
-- Exclusion tab of each view type that offers their type (criteriaTypes).
insert into criteriaTypes values (1, 'Devices', 'DeviceViews');
insert into criteriaTypes values (1, 'Devices', 'EventViews');
insert into criteriaTypes values (2, 'Events', 'EventViews');
insert into criteriaTypes values (3, 'Clusters', 'ClusterViews');
insert into criteria values (1, 'CriteriaAllDevice', 1, 'compaq.ui.FilterDisplayer.criteria.allDeviceCriteria', 'null',
    'All devices', 'All devices', null, null, null);
insert into criteria values (2, 'CriteriaByDeviceName', 1, 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceNameDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by name', 'Devices named ', 'select devices', 'Select the devices.', 'Select at least one device.');
insert into criteria values (3, 'CriteriaByDeviceNameComparison', 1, 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceComparisonDisplay',
    'Devices by name comparison', 'Devices with ', 'enter name comparisons', 'Enter how the device names must read.', 'Enter at least one comparison.');
insert into criteria values (4, 'CriteriaByProductType', 1, 'compaq.ui.FilterDisplayer.criteria.productTypeCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by type', 'Devices of type ', 'select device types', 'Select the device types.', 'Select at least one device type.');
insert into criteria values (5, 'CriteriaByNetworkProtocol', 1, 'compaq.ui.FilterDisplayer.NetworkProtocolCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by network protocol', 'Devices addressable by ', 'select protocols', 'Select the network protocols.', 'Select at least one protocol.');
insert into criteria values (6, 'CriteriaByMgmtType', 1, 'compaq.ui.MgmtType.MgmtTypeCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by management type', 'Devices managed by ', 'select management types', 'Select the management types.', 'Select at least one management type.');
insert into criteria values (7, 'CriteriaByStatus', 1, 'compaq.ui.ListFilter.StatusCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by status', 'Devices with status ', 'select states', 'Select the device states.', 'Select at least one state.');
insert into criteria values (8, 'CriteriaByProductName', 1, 'compaq.ui.ProductName.PNCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by product name', 'Devices with product name ', 'select product names', 'Select the product names.', 'Select at least one product name.');
insert into criteria values (9, 'CriteriaByOperatingSystem', 1, 'compaq.ui.FilterDisplayer.criteria.OperatingSystemCriteria', 'compaq.ui.FilterDisplayer.criteria.OperatingSystemDisplayer',
    'Devices by operating system', 'Devices running ', 'select operating systems', 'Select the operating systems.', 'Select at least one operating system.');
insert into criteria values (10, 'CriteriaByOSNameComparison', 1, 'compaq.ui.FilterDisplayer.criteria.OSNameComparisonCriteria', 'compaq.ui.FilterDisplayer.criteria.OSNameComparisonDisplay',
    'Devices by operating system name comparison', 'Devices with operating system ', 'enter name comparisons', 'Enter how the operating system names must read.', 'Enter at least one comparison.');
insert into criteria values (11, 'CriteriaByServerRole', 1, 'compaq.ui.FilterDisplayer.criteria.ServerRoleCriteria', 'compaq.ui.FilterDisplayer.criteria.ServerRoleDisplay',
    'Devices by server role', 'Devices with server role ', 'enter role comparisons', 'Enter how the server roles must read.', 'Enter at least one comparison.');
insert into criteria values (12, 'CriteriaByIPRange', 1, 'compaq.ui.FilterDisplayer.IPRangeListDataObject', 'compaq.ui.FilterDisplayer.IPRangeDisplay',
    'Devices by IP address', 'Devices with IP address ', 'enter address ranges', 'Enter the IP addresses or ranges.', 'Enter at least one address.');
insert into criteria values (13, 'CriteriaByMemory', 1, 'compaq.ui.MEMRange.MRCriteria', 'compaq.ui.MEMRange.MRDisplay',
    'Devices by memory size', 'Devices with memory ', 'enter memory ranges', 'Enter the memory sizes or ranges.', 'Enter at least one size.');
insert into criteria values (14, 'CriteriaByProcessor', 1, 'compaq.ui.FilterDisplayer.criteria.DeviceByProcessor.DeviceByProcessorDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by processor', 'Devices with processor ', 'select processors', 'Select the processors.', 'Select at least one processor.');
insert into criteria values (15, 'CriteriaByRackEnclosure', 1, 'compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceByRackDisplayer',
    'Devices by rack or enclosure', 'Devices in ', 'select racks and enclosures', 'Select the racks and enclosures.', 'Select at least one rack or enclosure.');
insert into criteria values (16, 'CriteriaByContainerComparison', 1, 'compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceComparisonCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByRackEnclosure.DeviceComparisonDisplay',
    'Devices by rack or enclosure name comparison', 'Devices in ', 'enter name comparisons', 'Enter how the rack and enclosure names must read.', 'Enter at least one comparison.');
insert into criteria values (17, 'CriteriaByHmmoName', 1, 'compaq.ui.FilterDisplayer.criteria.DeviceByName.HmmoNameDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Devices by management agent', 'Devices with agent ', 'select agents', 'Select the management agents.', 'Select at least one agent.');
insert into criteria values (18, 'CriteriaBySWComponent', 1, 'compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentDataObject', 'compaq.ui.FilterDisplayer.criteria.SWComponent.SWComponentDisplayer',
    'Devices by software', 'Devices with software ', 'select software', 'Select the software and versions.', 'Select at least one software component.');
insert into criteria values (19, 'CriteriaByAllEventTypes', 2, 'compaq.ui.FilterDisplayer.criteria.allEventTypeCriteria', 'null',
    'All events', 'All event types', null, null, null);
insert into criteria values (20, 'CriteriaByAllServiceEvents', 2, 'compaq.ui.FilterDisplayer.criteria.allServiceEventTypeCriteria', 'null',
    'All service events', 'All service event types', null, null, null);
insert into criteria values (21, 'CriteriaByEventSeverity', 2, 'compaq.ui.EventSeverity.ESCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Events by severity', 'Events of severity ', 'select severities', 'Select the event severities.', 'Select at least one severity.');
insert into criteria values (22, 'CriteriaByEventTime', 2, 'compaq.ui.EventTime.ETCriteria', 'compaq.ui.EventTime.ETDisplay',
    'Events by time', 'Events received ', 'enter times', 'Enter the dates or ages of the events.', 'Enter at least one time.');
insert into criteria values (23, 'CriteriaByClearedStatus', 2, 'compaq.ui.FilterDisplayer.criteria.EventByClearedStatus.EventByClearedStatusCriteriaDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Events by cleared status', 'Events that are ', 'select states', 'Select the cleared states.', 'Select at least one state.');
insert into criteria values (24, 'CriteriaByServiceStatus', 2, 'compaq.ui.ListFilter.ServiceStatusCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Service events by status', 'Service events with status ', 'select states', 'Select the service event states.', 'Select at least one state.');
insert into criteria values (25, 'CriteriaByTaskEvents', 2, 'compaq.ui.FilterDisplayer.criteria.taskEventCriteria', 'null',
    'Task events', 'Events of tasks', null, null, null);
insert into criteria values (26, 'CriteriaAllCluster', 3, 'compaq.ui.FilterDisplayer.criteria.allClusterCriteria', 'null',
    'All clusters', 'All viewable clusters', null, null, null);
insert into criteria values (27, 'CriteriaByClusterName', 3, 'compaq.ui.FilterDisplayer.criteria.DeviceByName.ClusterNameDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Clusters by name', 'Clusters named ', 'select clusters', 'Select the clusters.', 'Select at least one cluster.');
insert into criteria values (28, 'CriteriaByClusterType', 3, 'compaq.ui.FilterDisplayer.criteria.DeviceByName.ClusterTypeDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Clusters by product', 'Clusters of product ', 'select cluster products', 'Select the cluster products.', 'Select at least one product.');
insert into criteria values (29, 'CriteriaByCmxType', 3, 'compaq.ui.FilterDisplayer.criteria.DeviceByName.CmxTypeDataObject', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Clusters by cluster software', 'Clusters run by ', 'select cluster software', 'Select the cluster software.', 'Select at least one.');
insert into criteria values (30, 'CriteriaByClusterStatus', 3, 'compaq.ui.ListFilter.StatusValueCriteria', 'compaq.ui.FilterDisplayer.criteria.DeviceByName.DeviceByNameDisplayer',
    'Clusters by status', 'Clusters with status ', 'select states', 'Select the cluster states.', 'Select at least one state.');
