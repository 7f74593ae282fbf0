package io.welnetec.execution;

import java.sql.Connection;

/**
 * Get data required to perform select queries.
 *
 */
public interface DbPreSelectExecution {

  /**
   * Get any data required when selecting from the database.
   *
   * @param connection an existing db connection
   */
  void getDbPreSelectDependencies(Connection connection);

  /**
   * Validate pre select dependencies.
   */
  default void validateDbPreSelectDependencies() {}
}
