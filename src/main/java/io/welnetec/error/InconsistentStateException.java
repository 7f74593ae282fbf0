package io.welnetec.error;

/**
 * A store failed to commit after another store had committed, so the stores are out of step.
 */
public class InconsistentStateException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public InconsistentStateException(Throwable cause) {
    super(cause);
  }
}
