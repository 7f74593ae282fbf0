package io.welnetec.db;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Pools the SQL connections of one database in two data sources: read-only connections for
 * selects and transactional ones, with auto-commit off, for writes. Each data source is opened
 * when first asked and closeDataSources() closes both.
 */
public class DbConnectionPool {
  private final String jdbcUrl;
  private final String user;
  private final String password;
  private HikariDataSource readOnly;
  private HikariDataSource transactional;

  public DbConnectionPool(String jdbcUrl, String user, String password) {
    this.jdbcUrl = jdbcUrl;
    this.user = user;
    this.password = password;
  }

  private HikariDataSource open(boolean readOnly) {
    HikariConfig config = new HikariConfig();
    config.setJdbcUrl(jdbcUrl);
    config.setUsername(user);
    config.setPassword(password);
    config.setReadOnly(readOnly);
    config.setAutoCommit(readOnly);
    return new HikariDataSource(config);
  }

  public synchronized Connection getReadOnly() throws SQLException {
    if (readOnly == null) {
      readOnly = open(true);
    }
    return readOnly.getConnection();
  }

  public synchronized Connection getTransactional() throws SQLException {
    if (transactional == null) {
      transactional = open(false);
    }
    return transactional.getConnection();
  }

  public void commitTransaction(Connection connection) throws SQLException {
    connection.commit();
  }

  public void rollbackTransaction(Connection connection) throws SQLException {
    connection.rollback();
  }

  /**
   * Hands the connection back to its data source.
   */
  public void closeConnection(Connection connection) throws SQLException {
    connection.close();
  }

  /**
   * Closes both data sources and every connection they hold.
   */
  public synchronized void closeDataSources() {
    for (HikariDataSource dataSource : new HikariDataSource[] {readOnly, transactional}) {
      if (dataSource != null) {
        dataSource.close();
      }
    }
    readOnly = null;
    transactional = null;
  }
}
