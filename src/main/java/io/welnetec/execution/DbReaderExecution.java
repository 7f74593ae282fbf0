package io.welnetec.execution;

import io.welnetec.logging.LoggingMethods;

/**
 * Define an execution that is capable of reading from the DB.
 *
 * @param <T> the db reader implementation
 */
public interface DbReaderExecution<T> extends LoggingMethods {
  /**
   * Get a DB reader implementation.
   *
   * @return a DbReader implementation
   */
  T getDbReader();
}
