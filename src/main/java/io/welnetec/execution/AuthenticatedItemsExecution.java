package io.welnetec.execution;

/**
 * Add the ability to include authenticated items for filtering with db.
 *
 */
public interface AuthenticatedItemsExecution {

  /**
   * Populate a list of authenticated items.
   */
  void authenticateItems();
}
