package io.welnetec.execution;

/**
 * Get data required to perform find queries.
 *
 */
public interface MongoDbPreFindExecution {

  /**
   * Get any data required when finding items in the database.
   */
  void getMongoDbPreFindDependencies();

  /**
   * Validate MongoDbPreFind dependencies.
   */
  default void validateMongoDbPreFindDependencies() {}
}
