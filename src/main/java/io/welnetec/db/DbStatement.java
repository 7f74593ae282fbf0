package io.welnetec.db;

import java.sql.Connection;

/**
 * One stored-procedure call on the connection an execution hands in: prepare it, bind its
 * parameters, execute it, close it. A failing step throws an unchecked exception.
 */
public interface DbStatement {

  void setConnection(Connection connection);

  /**
   * Prepares the call of the stored procedure, given with its parameter marks: "item_insert(?, ?)".
   */
  void prepareStatement(String storedProcedure);

  int executeUpdate();

  DbResultSet executeQuery();

  void closeStatement();

  /**
   * Calls a stored procedure that writes, after applyParameters has bound its values, and gives
   * the count of rows it changed.
   */
  default int update(String storedProcedure, Runnable applyParameters) {
    prepareStatement(storedProcedure);
    try {
      applyParameters.run();
      return executeUpdate();
    } finally {
      closeStatement();
    }
  }
}
