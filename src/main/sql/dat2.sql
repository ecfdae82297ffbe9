-- Exercises of own plans (Sheet1, empty) and of built-in plans (Sheet_Plan), and the 30-day challenges.
-- Names come from database_fix.sqlite: build that first, from the repository root.
CREATE TABLE Sheet1 (IDPlan INTEGER, ID INTEGER, Action TEXT, Path TEXT, Reps INTEGER, Des TEXT, numsound INTEGER);
CREATE TABLE Sheet_Plan (IDPlan INTEGER, ID INTEGER, Action TEXT, Path TEXT, Reps INTEGER, numsound INTEGER,
    Rest INTEGER);
CREATE TABLE Challenge (idchallenge INTEGER, namechallenge TEXT, day INTEGER, datecreate TEXT, today TEXT,
    numex INTEGER);
CREATE TABLE DetailChallenge (idchallenge INTEGER, day INTEGER, numex INTEGER, id1 INTEGER, rep1 INTEGER,
    id2 INTEGER, rep2 INTEGER, id3 INTEGER, rep3 INTEGER, datedone TEXT, timedoing INTEGER);
ATTACH 'src/main/assets/database_fix.sqlite' AS f;
-- Plan, rest seconds and exercise, in playing order.
CREATE TEMP TABLE x (p INTEGER, r INTEGER, i INTEGER);
-- Category plans: the first ten exercises of their category.
INSERT INTO x SELECT p, r, ID FROM (SELECT column1 p, column2 r, ID, row_number() OVER (PARTITION BY column1
    ORDER BY ID) n FROM (VALUES (1013, 20), (1007, 15), (1009, 15), (1005, 20), (1010, 20), (1011, 20), (1012, 15))
    JOIN f.Sheet1 ON 'True' = CASE column1 WHEN 1013 THEN Full WHEN 1007 THEN Abs WHEN 1009 THEN Butt
    WHEN 1005 THEN Arm WHEN 1010 THEN Leg WHEN 1011 THEN Chest ELSE Back END) WHERE n <= 10 ORDER BY p, ID;
INSERT INTO x VALUES (1001, 10, 37), (1001, 10, 0), (1001, 10, 2), (1001, 10, 8), (1001, 10, 9), (1001, 10, 4),
    (1001, 10, 44), (1001, 10, 45), (1002, 15, 0), (1002, 15, 8), (1002, 15, 29), (1002, 15, 53), (1002, 15, 30),
    (1002, 15, 79), (1002, 15, 80), (1002, 15, 6), (1002, 15, 7), (1003, 10, 63), (1003, 10, 16), (1003, 10, 17),
    (1003, 10, 37), (1003, 10, 26), (1003, 10, 28);
INSERT INTO Sheet_Plan SELECT p, i, e.name, s.Path, 10 + i % 3 * 5, s.numsound, r FROM x JOIN f.Sheet1 s ON s.ID = i
    JOIN f.exercise e ON e.id = i AND e.lang = 'en' ORDER BY x.rowid;
INSERT INTO Challenge SELECT idchallenge, namechallenge, 1, NULL, NULL, NULL FROM f.challenge WHERE lang = 'en';
-- Days 1, 4, 7... have one exercise, days 2, 5, 8... two, days 3, 6, 9... three; reps grow by one a day.
WITH RECURSIVE d(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM d WHERE n < 30)
INSERT INTO DetailChallenge SELECT column1, n, 1 + (n - 1) % 3, column2, 4 + n, iif(n % 3 <> 1, column3, NULL),
    iif(n % 3 <> 1, 4 + n, NULL), iif(n % 3 = 0, column4, NULL), iif(n % 3 = 0, 4 + n, NULL), NULL, NULL
    FROM (VALUES (1, 3, 11, 12), (2, 2, 26, 25), (3, 60, 1, 21)) CROSS JOIN d ORDER BY column1, n;
