package io.welnetec.execution;

import io.welnetec.db.DbSelectList;
import io.welnetec.parameter.SortDirection;
import io.welnetec.parameter.SortParametersDependency;

/**
 *
 * Add the ability for sorted db executions.
 *
 * @param <E> the type of element in the db
 * @param <S> the sort properties that can be used
 * @param <T> a db list
 */
public interface DbSortedExecution<E, T extends DbSelectList<E> & SortParametersDependency<S>,
    S extends Enum<S>> extends DbReaderExecution<T>, SortedExecution<S> {

  /**
   * Setup sorting on the SQL query.
   */
  default void setDbSort() {
    S sortProperty = getSortProperty();
    SortDirection sortDirection = getSortDirection();
    // Passes the requested property and direction to the reader. S is an enum, so only its
    // declared constants can be sort keys.
    getDbReader().setSort(sortProperty, sortDirection);
  }

}
