-- rose.Manager's rule tables (MySQL/MariaDB) for the prefix "norm" that Manager.main reads:
-- norm_rules, norm_conditions, norm_actions; rows keep their order by sort.
-- Another prefix P needs the same three tables named P_rules, P_conditions, P_actions.
CREATE TABLE IF NOT EXISTS norm_rules (
  id INT NOT NULL PRIMARY KEY,
  sort INT NOT NULL,
  name VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS norm_conditions (
  rule INT NOT NULL,
  sort INT NOT NULL,
  field VARCHAR(64) NOT NULL,
  `condition` VARCHAR(32) NOT NULL,
  value1 VARCHAR(255),
  value2 VARCHAR(255),
  PRIMARY KEY (rule, sort)
);
CREATE TABLE IF NOT EXISTS norm_actions (
  rule INT NOT NULL,
  sort INT NOT NULL,
  action VARCHAR(32) NOT NULL,
  in_field VARCHAR(64),
  out_field VARCHAR(64),
  value1 VARCHAR(255),
  value2 VARCHAR(255),
  PRIMARY KEY (rule, sort)
);

-- Sample rules: an L postal code in Belgium (BEL or BE) is Luxembourg; an empty city there
-- becomes Luxembourg.
INSERT IGNORE INTO norm_rules VALUES (1, 1, 'Luxembourg postal codes'), (2, 2, 'Empty Luxembourg city');
INSERT IGNORE INTO norm_conditions VALUES
  (1, 1, 'country', 'equals', 'BEL', NULL),
  (1, 2, 'country', 'equals', 'BE', NULL),
  (1, 3, 'postalCode', 'matches', 'L-?[0-9]{4}', NULL),
  (2, 1, 'city', 'empty', NULL, NULL),
  (2, 2, 'postalCode', 'matches', 'L.*', NULL);
INSERT IGNORE INTO norm_actions VALUES
  (1, 1, 'set', NULL, 'country', 'LUX', NULL),
  (1, 2, 'replace', 'postalCode', 'postalCode', '^L-?', ''),
  (2, 1, 'set', NULL, 'city', 'Luxembourg', NULL);
