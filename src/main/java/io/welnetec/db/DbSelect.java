package io.welnetec.db;

import java.util.List;

/**
 * A statement that reads rows.
 */
public interface DbSelect extends DbStatement {

  default void closeDbResultSet(DbResultSet dbResultSet) {
    dbResultSet.close();
  }

  /**
   * Calls a stored procedure that reads, after applyParameters has bound its values, and turns
   * its rows into items.
   */
  default <R> List<R> query(String storedProcedure, Runnable applyParameters,
      DbAssigner<R> dbAssigner) {
    prepareStatement(storedProcedure);
    try {
      applyParameters.run();
      DbResultSet dbResultSet = executeQuery();
      try {
        return dbResultSet.assign(dbAssigner);
      } finally {
        closeDbResultSet(dbResultSet);
      }
    } finally {
      closeStatement();
    }
  }
}
