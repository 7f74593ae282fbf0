package io.welnetec.execution;

import io.welnetec.db.DbSelectCount;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.sql.Connection;

/**
 * Execution capable of determining the total result count of a query.
 *
 * @param <T> the DB reader
 */
public interface DbSelectCountExecution<
        T extends DbSelectCount & ParametersDependency<T2>, T2 extends Parameters>
    extends DbSelectExecution<T, T2> {

  /**
   * Get the count.
   *
   * @return the count
   */
  long getDbCount();

  /**
   * Query the database and determine the total count.
   *
   * @param connection an existing connection
   */
  @Override
  default void selectDbItems(Connection connection) {
    // Bind the caller's connection before counting, since selectCount runs on it.
    getDbReader().setConnection(connection);
    long dbCount = getDbReader().selectCount();
    // Only the total is stored; this override reads no items.
    setDbCount(dbCount);
  }

  /**
   * Set the total result count.
   *
   * @param count the total result count
   */
  void setDbCount(long count);
}
