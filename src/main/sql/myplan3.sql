-- Own plans (IDPlan 1..500) and reminder times; both empty.
CREATE TABLE Sheet1 (IDPlan INTEGER, NamePlan TEXT, Resttime INTEGER, Datecreate TEXT);
CREATE TABLE Reminder (id INTEGER PRIMARY KEY, hour INTEGER, minute INTEGER);
