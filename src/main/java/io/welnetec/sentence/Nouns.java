package io.welnetec.sentence;

/**
 * The subjects a sentence can name; a sentence writes them in lower case.
 */
public enum Nouns {
  ARGUMENT, CLASS, METHOD, PROPERTY, RESOURCE, SERVICE
}
