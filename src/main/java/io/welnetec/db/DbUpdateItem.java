package io.welnetec.db;

import io.welnetec.validator.Nouns;
import io.welnetec.validator.ObjectValidator;

/**
 * Updates one item.
 *
 * @param <E> the item type
 */
public interface DbUpdateItem<E> extends DbStatement {

  void applyUpdateParameters(E item);

  String getUpdateStoredProcedure();

  default void updateItem(E item) {
    validateUpdateItem(item);
    update(getUpdateStoredProcedure(), () -> applyUpdateParameters(item));
  }

  /**
   * A null item fails.
   */
  default void validateUpdateItem(E item) {
    ObjectValidator.the(Nouns.ARGUMENT, "item", item).validate();
  }
}
