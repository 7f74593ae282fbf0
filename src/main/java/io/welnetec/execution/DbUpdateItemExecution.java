package io.welnetec.execution;

import io.welnetec.db.DbUpdateItem;
import io.welnetec.error.NotModifiedException;

import java.sql.Connection;

/**
 *
 * Add the ability to modify an item in the db.
 *
 * @param <E> the type of element in the db
 */
public interface DbUpdateItemExecution<E, T extends DbUpdateItem<E>>
    extends DbAssignItemsExecution, DbWriterExecution<T>, DbItemExecution<E> {

  /**
   * Retrieve the class that represents the item used when updating.
   *
   * @return a class
   */
  Class<E> getDbElementClass();

  /**
   * Whether the item holds any property to change; validateHasDbUpdates reads it.
   */
  boolean hasDbUpdates();

  /**
   * Update an existing db record with the supplied element.
   *
   * @param connection an existing connection
   */
  default void updateDbItems(Connection connection) {
    // The connection is bound before updating, so the update runs on the caller's connection.
    getDbWriter().setConnection(connection);
    getDbWriter().updateItem(getDbItem());
  }

  /**
   * Did the item used for updating have any properties to update?
   */
  default void validateHasDbUpdates() {
    // An update with nothing to change is rejected, and the exception names the element class.
    if (!hasDbUpdates()) {
      throw new NotModifiedException(getDbElementClass());
    }
  }

  void setDbUpdate(boolean update);
}
