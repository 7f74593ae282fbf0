package io.welnetec.execution;

/**
 * Get dependencies required after items are retrieved from the database.
 *
 */
public interface MongoDbPostFindExecution {

  /**
   * Get any data required after finding items in the database.
   */
  void getMongoDbPostFindDependencies();

  /**
   * Validate MongoDbPostFind dependencies.
   */
  default void validateMongoDbPostFindDependencies() {}
}
