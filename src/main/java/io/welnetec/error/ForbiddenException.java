package io.welnetec.error;

/**
 * The origin may not do what the request asks.
 */
public class ForbiddenException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public ForbiddenException() {
    super();
  }
}
