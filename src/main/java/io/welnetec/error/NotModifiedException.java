package io.welnetec.error;

/**
 * The request holds nothing to change in an item of the named element class.
 */
public class NotModifiedException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public NotModifiedException(Class<?> elementClass) {
    super(elementClass.getName());
  }
}
