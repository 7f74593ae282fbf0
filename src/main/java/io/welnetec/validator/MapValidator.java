package io.welnetec.validator;

import java.util.Map;

/**
 * A null map fails; an empty map fails unless allowEmpty() was called.
 */
public final class MapValidator extends Validator {
  private final Map<?, ?> map;
  private boolean empty;

  private MapValidator(Nouns noun, String name, Map<?, ?> map) {
    super(noun, name);
    this.map = map;
  }

  public static MapValidator the(Nouns noun, String name, Map<?, ?> map) {
    return new MapValidator(noun, name, map);
  }

  public MapValidator allowEmpty() {
    empty = true;
    return this;
  }

  @Override
  public boolean isValid() {
    return map != null && (empty || !map.isEmpty());
  }
}
