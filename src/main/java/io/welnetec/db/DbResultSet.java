/*
 * Wraps a JDBC result so DbSelect can turn its rows into items and close it, rethrowing each
 * SQLException unchecked as a RuntimeException.
 */
package io.welnetec.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows a stored procedure gave.
 */
public final class DbResultSet {
  private final ResultSet resultSet;

  public DbResultSet(ResultSet resultSet) {
    this.resultSet = resultSet;
  }

  /**
   * Turns each remaining row into an item.
   */
  public <E> List<E> assign(DbAssigner<E> dbAssigner) {
    try {
      List<E> items = new ArrayList<>();
      // Reading starts from the cursor's current position; an empty result gives an empty list.
      while (resultSet.next()) {
        items.add(dbAssigner.assign(resultSet));
      }
      return items;
    } catch (SQLException sqlException) {
      throw new RuntimeException(sqlException);
    }
  }

  public void close() {
    try {
      resultSet.close();
    } catch (SQLException sqlException) {
      throw new RuntimeException(sqlException);
    }
  }
}
