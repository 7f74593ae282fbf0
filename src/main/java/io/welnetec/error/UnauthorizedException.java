package io.welnetec.error;

/**
 * The request has no origin.
 */
public class UnauthorizedException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public UnauthorizedException() {
    super();
  }
}
