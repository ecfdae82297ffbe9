-- Workout history (Sheet2) and weight log (Sheet3); all empty. Sheet1 is only ever emptied.
CREATE TABLE Sheet1 (id INTEGER PRIMARY KEY);
CREATE TABLE Sheet2 (idcheck INTEGER, nameplan TEXT, timestart TEXT, timeend TEXT, date TEXT, duration INTEGER,
    percentage INTEGER, idplan INTEGER, feel INTEGER);
CREATE TABLE Sheet3 (date TEXT, weight REAL, height TEXT, bmi REAL, bmidescription TEXT, kglb TEXT, cmin TEXT);
