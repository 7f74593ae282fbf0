package io.welnetec.error;

/**
 * The service cannot take requests now, for example in maintenance.
 */
public class ServiceUnavailableException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public ServiceUnavailableException(String message) {
    super(message);
  }
}
