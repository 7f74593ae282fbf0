package io.welnetec.execution;

import io.welnetec.db.DbStatement;

/**
 * Define an execution that is capable of writing to the DB.
 *
 * @param <T> the db writer implementation
 */
public interface DbWriterExecution<T extends DbStatement> {
  /**
   * Get a DB writer implementation.
   *
   * @return a DbWriter implementation
   */
  T getDbWriter();
}
