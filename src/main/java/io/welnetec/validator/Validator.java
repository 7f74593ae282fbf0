package io.welnetec.validator;

import io.welnetec.sentence.Sentence;
import io.welnetec.sentence.Superlatives;

/**
 * Base of the fluent checks: validate() throws an IllegalArgumentException naming the value when
 * isValid() is false.
 */
abstract class Validator {
  private final Nouns noun;
  private final String name;

  Validator(Nouns noun, String name) {
    this.noun = noun;
    this.name = name;
  }

  public abstract boolean isValid();

  public void validate() {
    if (!isValid()) {
      throw new IllegalArgumentException(Sentence
          .the(io.welnetec.sentence.Nouns.valueOf(noun.name()), name)
          .isNot(Superlatives.VALID)
          .period());
    }
  }
}
