/*
 * Checks one int against bounds set through the chained minimum and maximum calls, which must come
 * before isValid or validate reads them.
 */
package io.welnetec.validator;

/**
 * An integer fails below minimum(...) or above maximum(...); without them every value passes.
 */
public final class IntegerValidator extends Validator {
  private final int integer;
  private int minimum = Integer.MIN_VALUE;
  private int maximum = Integer.MAX_VALUE;

  private IntegerValidator(Nouns noun, String name, int integer) {
    super(noun, name);
    this.integer = integer;
  }

  public static IntegerValidator the(Nouns noun, String name, int integer) {
    return new IntegerValidator(noun, name, integer);
  }

  public IntegerValidator minimum(int minimum) {
    this.minimum = minimum;
    return this;
  }

  public IntegerValidator maximum(int maximum) {
    this.maximum = maximum;
    return this;
  }

  @Override
  public boolean isValid() {
    // Both ends are inclusive: with minimum(1).maximum(100), 1 and 100 pass while 0 and 101 fail.
    return integer >= minimum && integer <= maximum;
  }
}
