package io.welnetec.parameter;

/**
 * A query that returns one page: it skips offset rows and returns at most limit.
 */
public interface PaginationParametersDependency {
  void setPagination(int offset, int limit);
}
