package io.welnetec.execution;

/**
 * Interface to assign any dependencies that are required during a database transaction.
 *
 */
public interface IntraTransactionExecution {

  /**
   * Get or generate any dependencies that are needed during a transaction.
   */
  void executeIntraTransactionDependencies();
}
