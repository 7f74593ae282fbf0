package io.welnetec.error;

/**
 * The item the request names does not exist.
 */
public class NotFoundException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public NotFoundException() {
    super();
  }
}
