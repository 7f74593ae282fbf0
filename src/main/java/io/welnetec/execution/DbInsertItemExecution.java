package io.welnetec.execution;

import io.welnetec.db.DbInsertItem;

import java.sql.Connection;

/**
 *
 * Define an execution that contains an insertDbItems method.
 *
 * @param <E> the type of element in the db
 */
public interface DbInsertItemExecution<E, T extends DbInsertItem<E>> extends DbAssignItemsExecution,
    DbWriterExecution<T>, DbItemExecution<E> {

  /**
   * Insert an item into the DB given an existing JDBC connection.
   *
   * @param connection an existing connection
   */
  default void insertDbItems(Connection connection) {
    // The writer gets the caller's connection first, so the insert runs on that existing
    // connection.
    getDbWriter().setConnection(connection);
    getDbWriter().insertItem(getDbItem());
  }

}
