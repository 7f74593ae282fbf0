package io.welnetec.execution;

import io.welnetec.db.DbSelectList;
import io.welnetec.parameter.PaginationParametersDependency;

/**
 *
 * Add the ability to paginate db records.
 *
 * @param <E> the type of element in the db
 * @param <T> a db list
 */
public interface DbPaginatedExecution<E, T extends DbSelectList<E> & PaginationParametersDependency>
    extends DbReaderExecution<T>, PaginatedExecution {

  /**
   * Setup pagination on the SQL query.
   */
  default void setDbPagination() {
    int page = getPage();
    int size = getSize();
    // Turns the zero-based page into a row offset: page 2 with size 20 gives offset 40, limit 20.
    getDbReader().setPagination(page * size, size);
  }

}
