package io.welnetec.parameter;

/**
 * The property a query sorts by and its direction.
 *
 * @param <S> the sort properties
 */
public final class SortParameters<S> {
  private S property;
  private SortDirection direction;

  public void set(S property, SortDirection direction) {
    this.property = property;
    this.direction = direction;
  }

  public S getProperty() {
    return property;
  }

  public SortDirection getDirection() {
    return direction;
  }
}
