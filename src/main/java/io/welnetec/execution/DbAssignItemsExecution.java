package io.welnetec.execution;

/**
 * Assign DB dependencies that are used by db executions.
 *
 */
public interface DbAssignItemsExecution {

  /**
   * Assign dependencies that are used by db executions.
   */
  void assignDbItems();

}
