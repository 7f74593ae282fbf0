-- The table and stored procedures that the example and the tests call.
CREATE TABLE IF NOT EXISTS item (
  id CHAR(36) PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  created_at BIGINT NOT NULL,
  deleted BOOLEAN NOT NULL DEFAULT FALSE
);

DELIMITER //
CREATE OR REPLACE PROCEDURE item_insert(IN p_id CHAR(36), IN p_name VARCHAR(100),
    IN p_created_at BIGINT)
  INSERT INTO item (id, name, created_at) VALUES (p_id, p_name, p_created_at)//

CREATE OR REPLACE PROCEDURE item_update(IN p_id CHAR(36), IN p_name VARCHAR(100),
    IN p_deleted BOOLEAN)
  UPDATE item SET name = p_name, deleted = p_deleted WHERE id = p_id//

CREATE OR REPLACE PROCEDURE item_select(IN p_id CHAR(36))
  SELECT id, name, created_at, deleted FROM item WHERE id = p_id AND NOT deleted//

CREATE OR REPLACE PROCEDURE item_count()
  SELECT COUNT(*) FROM item WHERE NOT deleted//

CREATE OR REPLACE PROCEDURE item_list(IN p_sort VARCHAR(20), IN p_direction VARCHAR(4),
    IN p_offset INT, IN p_limit INT)
  SELECT id, name, created_at, deleted FROM item WHERE NOT deleted ORDER BY
    CASE WHEN p_sort = 'name' AND p_direction = 'asc' THEN name END ASC,
    CASE WHEN p_sort = 'name' AND p_direction = 'desc' THEN name END DESC,
    CASE WHEN p_sort = 'createdAt' AND p_direction = 'asc' THEN created_at END ASC,
    CASE WHEN p_sort = 'createdAt' AND p_direction = 'desc' THEN created_at END DESC
  LIMIT p_offset, p_limit//
DELIMITER ;
