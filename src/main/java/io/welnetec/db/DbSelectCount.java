package io.welnetec.db;

/**
 * Counts items: its stored procedure gives one row whose first column is the count.
 */
public interface DbSelectCount extends DbSelect {

  void applySelectCountParameters();

  String getSelectCountStoredProcedure();

  default long selectCount() {
    return query(getSelectCountStoredProcedure(), this::applySelectCountParameters,
        resultSet -> resultSet.getLong(1)).get(0);
  }
}
