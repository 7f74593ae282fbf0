/*
 * Checks only that a value is not null, so validate throws an IllegalArgumentException naming the
 * value when it is null.
 */
package io.welnetec.validator;

/**
 * A null object fails.
 */
public final class ObjectValidator extends Validator {
  private final Object object;

  private ObjectValidator(Nouns noun, String name, Object object) {
    super(noun, name);
    this.object = object;
  }

  public static ObjectValidator the(Nouns noun, String name, Object object) {
    return new ObjectValidator(noun, name, object);
  }

  @Override
  public boolean isValid() {
    return object != null;
  }
}
