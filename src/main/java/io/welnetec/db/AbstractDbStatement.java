package io.welnetec.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * The JDBC side of a statement; a caller's reader or writer extends it and binds its values with
 * setParameter in its apply...Parameters methods.
 */
public abstract class AbstractDbStatement implements DbStatement {
  private Connection connection;
  private CallableStatement statement;

  private static <R> R call(Callable<R> step) {
    try {
      return step.call();
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  @Override
  public void setConnection(Connection connection) {
    this.connection = connection;
  }

  @Override
  public void prepareStatement(String storedProcedure) {
    statement = call(() -> connection.prepareCall("{call " + storedProcedure + "}"));
  }

  /**
   * Binds the value of the parameter at the index, counted from 1.
   */
  protected void setParameter(int index, Object value) {
    call(() -> {
      statement.setObject(index, value);
      return null;
    });
  }

  @Override
  public int executeUpdate() {
    return call(statement::executeUpdate);
  }

  @Override
  public DbResultSet executeQuery() {
    return new DbResultSet(call(statement::executeQuery));
  }

  @Override
  public void closeStatement() {
    if (statement != null) {
      call(() -> {
        statement.close();
        return null;
      });
      statement = null;
    }
  }
}
