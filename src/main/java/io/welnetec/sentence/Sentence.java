/*
 * Builds an exception message word by word in one StringBuilder, each call appending to the same
 * sentence until period() returns it with a closing full stop.
 */
package io.welnetec.sentence;

/**
 * Builds the message of an exception: Sentence.the(Nouns.ARGUMENT, "page").isNot(Superlatives.VALID)
 * .period() gives "The argument page is not valid.".
 */
public final class Sentence {
  /**
   * Every sentence opens with a capital The; add puts a space before each later word, so no word
   * needs its own spacing.
   */
  private final StringBuilder text = new StringBuilder("The");

  private Sentence add(Object... words) {
    for (Object word : words) {
      text.append(' ').append(word);
    }
    return this;
  }

  public static Sentence the(Nouns noun) {
    return new Sentence().add(noun.name().toLowerCase());
  }

  public static Sentence the(Nouns noun, String name) {
    return the(noun).add(name);
  }

  public static Sentence the(Nouns noun, String name, String value) {
    // The value is wrapped in double quotes, so the(ARGUMENT, "n", "x") gives The argument n with
    // the value "x".
    return the(noun, name).add("with the value \"" + value + "\"");
  }

  public Sentence is(Superlatives superlative) {
    return add("is", superlative);
  }

  public Sentence isNot(Superlatives superlative) {
    return add("is not", superlative);
  }

  public Sentence wasNot(Superlatives superlative) {
    return add("was not", superlative);
  }

  public Sentence isNotAnInstanceOf(Class<?> type) {
    return add("is not an instance of", type.getName());
  }

  public String period() {
    return text + ".";
  }
}
