package io.welnetec.execution;

import io.welnetec.model.OriginDependency;

import java.io.Serializable;

/**
 * Interface to allow the execution to determine who made the request.
 *
 */
public interface OriginExecution<T extends Serializable> extends OriginDependency<T> {

  /**
   * Determine the origin of the request.
   */
  T assignOrigin();

}
