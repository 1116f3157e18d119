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
