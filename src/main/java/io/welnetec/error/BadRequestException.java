package io.welnetec.error;

/**
 * The request is malformed; the cause tells why.
 */
public class BadRequestException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public BadRequestException(Throwable cause) {
    super(cause);
  }
}
