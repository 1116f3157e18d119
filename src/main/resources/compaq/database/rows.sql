-- The rows the product needs (run once on a new database by DatabaseManager.open, after schema.sql).

-- users.userClass holds UserClass.ord: 5 USER, 10 OPERATOR, 15 ADMIN, 20 SUPERUSER
insert into users (userId, userName, userClass) values (1, 'administrator', 15);
insert into users (userId, userName, userClass) values (2, 'operator', 10);
insert into users (userId, userName, userClass) values (3, 'user', 5);

insert into globalSettings (propertyName, propertyValue) values ('Demo_Mode', 'disabled');
-- 2 links devices by IP address, 1 by name
insert into globalSettings (propertyName, propertyValue) values ('DeviceLinkFormat', '1');
