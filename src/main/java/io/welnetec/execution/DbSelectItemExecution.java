package io.welnetec.execution;

import io.welnetec.db.DbSelectItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.sql.Connection;

/**
 * Add the ability to retrieve a item from the db.
 *
 * @param <E> the type of element in the db
 * @param <T> a db  item
 */
public interface DbSelectItemExecution<E,
    T extends DbSelectItem<E> & ParametersDependency<T2>, T2 extends Parameters>
    extends DbSelectExecution<T, T2>, DbItemExecution<E> {

  /**
   * Query the database.
   *
   * @param connection an existing connection
   */
  @Override
  default void selectDbItems(Connection connection) {
    // The connection is bound before selecting, so the query runs on the caller's existing
    // connection.
    getDbReader().setConnection(connection);
    E item = getDbReader().selectItem();
    // The result replaces whatever item was set before.
    setDbItem(item);
  }

}
