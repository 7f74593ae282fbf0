package io.welnetec.db;

/**
 * Gives the pool of SQL connections.
 */
public interface DbConnectionPoolDependency {
  DbConnectionPool getDbConnectionPool();
}
