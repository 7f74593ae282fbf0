package io.welnetec.execution;

import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.sql.Connection;

/**
 * Add the ability to retrieve data from the db.
 *
 * @param <T> the DB reader
 */
public interface DbSelectExecution<T extends ParametersDependency<T2>, T2 extends Parameters>
    extends DbReaderExecution<T> {

  /**
   * Assign DB dependencies required before we can execute the query.
   */
  void assignDbParameters();

  /**
   * Get the JDBC parameters if available.
   *
   * @return T2
   */
  default T2 getDbParameters() {
    // Delegates to the DB reader, so the parameters seen here are those bound to the reader that
    // runs the query.
    return getDbReader().getParameters();
  }

  /**
   * Query the database.
   *
   * @param connection an existing connection
   */
  void selectDbItems(Connection connection);

}
