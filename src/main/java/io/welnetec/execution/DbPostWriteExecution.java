package io.welnetec.execution;

import java.sql.Connection;

/**
 * Get dependencies required after items are written to the database.
 *
 */
public interface DbPostWriteExecution {

  /**
   * Get any data required when writing to the database.
   *
   * @param connection an existing db connection
   */
  void getDbPostWriteDependencies(Connection connection);

  /**
   * Validate post write dependencies.
   */
  default void validateDbPostWriteDependencies() {}
}
