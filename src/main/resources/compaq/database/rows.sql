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
