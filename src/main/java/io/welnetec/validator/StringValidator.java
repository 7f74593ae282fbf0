/*
 * Checks a string against rules that the chained allow calls lift one by one, each call needed
 * before isValid or validate runs.
 */
package io.welnetec.validator;

/**
 * A null or empty string fails; so do emojis, leading or trailing blanks and inner white space,
 * each unless allowed.
 */
public final class StringValidator extends Validator {
  private final String string;
  private boolean emojis;
  private boolean padding;
  private boolean whiteSpace;

  private StringValidator(Nouns noun, String name, String string) {
    super(noun, name);
    this.string = string;
  }

  public static StringValidator the(Nouns noun, String name, String string) {
    return new StringValidator(noun, name, string);
  }

  public StringValidator allowEmojis() {
    emojis = true;
    return this;
  }

  public StringValidator allowPadding() {
    padding = true;
    return this;
  }

  public StringValidator allowWhiteSpace() {
    whiteSpace = true;
    return this;
  }

  @Override
  public boolean isValid() {
    // Padding is judged against strip(), and inner white space only on the stripped string, so "
    // a" fails just the padding rule while "a b" fails just the white space rule.
    return string != null && !string.isEmpty()
        && (emojis || string.codePoints().noneMatch(Character::isExtendedPictographic))
        && (padding || string.strip().equals(string))
        && (whiteSpace || string.strip().codePoints().noneMatch(Character::isWhitespace));
  }
}
