package io.welnetec.parameter;

import java.io.Serializable;

/**
 * The caller's query values, set by the execution and read by the reader or collection that runs
 * the query. clear() empties them before each run.
 */
public interface Parameters extends Serializable {
  void clear();
}
