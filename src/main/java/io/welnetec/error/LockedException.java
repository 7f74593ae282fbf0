package io.welnetec.error;

/**
 * The resource the request names is locked by another execution.
 */
public class LockedException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public LockedException() {
    super();
  }
}
