package io.welnetec.execution;

/**
 * Assign mongodb dependencies that are used by mongodb executions.
 *
 */
public interface MongoDbAssignItemsExecution {

  /**
   * Assign dependencies that are used by mongodb executions.
   */
  void assignMongoDbItems();
}
