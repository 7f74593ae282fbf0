package io.welnetec.parameter;

/**
 * A query that sorts by one property, read from getSortParameters() when it runs.
 *
 * @param <S> the sort properties
 */
public interface SortParametersDependency<S> {
  SortParameters<S> getSortParameters();

  default void setSort(S property, SortDirection direction) {
    getSortParameters().set(property, direction);
  }
}
