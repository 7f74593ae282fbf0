package io.welnetec.execution;

import java.io.Serializable;

/**
 * Interface to allow the execution to determine the correct type of account to use when retrieving
 * origins from the database.
 *
 */
public interface AuthenticatedOriginTypeExecution<T extends Serializable>
    extends OriginExecution<T> {

  /**
   * Populate the originClass.
   */
  void authenticateOriginType();
}
