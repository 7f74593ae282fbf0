package io.welnetec.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the current row of a result into an item.
 *
 * @param <E> the item type
 */
@FunctionalInterface
public interface DbAssigner<E> {
  E assign(ResultSet resultSet) throws SQLException;
}
