package io.welnetec.cast;

import io.welnetec.sentence.Nouns;
import io.welnetec.sentence.Sentence;
import io.welnetec.sentence.Superlatives;

import java.math.BigDecimal;
import java.util.function.Function;

/**
 * Turns request text into a number of the asked type without loss: text that is no number, has a
 * fraction the type cannot hold, or lies outside the type's range throws an
 * IllegalArgumentException naming the value.
 */
public final class PrecisionCast {

  private PrecisionCast() {}

  private static <N extends Number> N cast(Nouns noun, String name, String value,
      Function<BigDecimal, N> exact) {
    try {
      N number = exact.apply(new BigDecimal(value));
      if (Double.isInfinite(number.doubleValue())) {
        throw new ArithmeticException();
      }
      return number;
    } catch (NullPointerException | NumberFormatException | ArithmeticException exception) {
      throw new IllegalArgumentException(
          Sentence.the(noun, name, value).isNot(Superlatives.VALID).period(), exception);
    }
  }

  public static byte getByte(Nouns noun, String name, String value) {
    return cast(noun, name, value, BigDecimal::byteValueExact);
  }

  public static short getShort(Nouns noun, String name, String value) {
    return cast(noun, name, value, BigDecimal::shortValueExact);
  }

  public static int getInteger(Nouns noun, String name, String value) {
    return cast(noun, name, value, BigDecimal::intValueExact);
  }

  public static long getLong(Nouns noun, String name, String value) {
    return cast(noun, name, value, BigDecimal::longValueExact);
  }

  public static float getFloat(Nouns noun, String name, String value) {
    return cast(noun, name, value, BigDecimal::floatValue);
  }

  public static double getDouble(Nouns noun, String name, String value) {
    return cast(noun, name, value, BigDecimal::doubleValue);
  }
}
