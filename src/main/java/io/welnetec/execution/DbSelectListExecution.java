package io.welnetec.execution;

import io.welnetec.db.DbSelectList;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.sql.Connection;
import java.util.List;

/**
 * Add the ability to retrieve a list of items from the db.
 *
 * @param <E> the type of element in the db
 * @param <T> a db list
 */
public interface DbSelectListExecution<E,
    T extends DbSelectList<E> & ParametersDependency<T2>, T2 extends Parameters>
    extends DbSelectExecution<T, T2> {

  /**
   * Get a list from the DB.
   *
   * @return a list from the DB
   */
  List<E> getDbList();

  /**
   * Query the database.
   *
   * @param connection an existing connection
   */
  @Override
  default void selectDbItems(Connection connection) {
    // Bind the connection first so every later reader call uses it.
    getDbReader().setConnection(connection);
    // Pagination and sorting apply only when this execution also implements those interfaces. Both
    // must be set on the reader before selectList runs.
    if (this instanceof DbPaginatedExecution) {
      getLogger().debug("setDbPagination()");
      ((DbPaginatedExecution<E, ?>) this).setDbPagination();
    }
    if (this instanceof DbSortedExecution) {
      getLogger().debug("setDbSort()");
      ((DbSortedExecution<E, ?, ?>) this).setDbSort();
    }
    List<E> dbList = getDbReader().selectList();
    setDbList(dbList);
  }

  /**
   * Set the list retrieved from the DB.
   *
   * @param list a list of elements
   */
  void setDbList(List<E> list);

}
