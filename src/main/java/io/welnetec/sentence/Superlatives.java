package io.welnetec.sentence;

/**
 * What a sentence says of its subject; a sentence writes them in lower case, words apart.
 */
public enum Superlatives {
  A_BOOLEAN, A_UUID, FOUND, IN_MAINTENANCE_MODE, LOCKED, NULL, SUPPORTED, VALID;

  @Override
  public String toString() {
    return name().toLowerCase().replace('_', ' ');
  }
}
