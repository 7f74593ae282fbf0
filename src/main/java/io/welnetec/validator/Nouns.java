package io.welnetec.validator;

/**
 * What a validator checks: a method's argument or the value a method gave.
 */
public enum Nouns {
  ARGUMENT, METHOD
}
