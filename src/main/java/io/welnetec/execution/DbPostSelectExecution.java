package io.welnetec.execution;

import java.sql.Connection;

/**
 * Interface to assign any dependencies that are required after items are retrieved from the
 * database.
 *
 */
public interface DbPostSelectExecution {

  /**
   * Get dependencies required after db items are retrieved.
   *
   * @param connection a db connection
   */
  void getDbPostSelectDependencies(Connection connection);

  /**
   * Validate db post select dependencies.
   */
  default void validateDbPostSelectDependencies() {}
}
