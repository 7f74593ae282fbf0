package io.welnetec.db;

import io.welnetec.validator.Nouns;
import io.welnetec.validator.ObjectValidator;

/**
 * Inserts one item.
 *
 * @param <E> the item type
 */
public interface DbInsertItem<E> extends DbStatement {

  void applyInsertParameters(E item);

  String getInsertStoredProcedure();

  default void insertItem(E item) {
    validateInsertItem(item);
    update(getInsertStoredProcedure(), () -> applyInsertParameters(item));
  }

  /**
   * A null item fails.
   */
  default void validateInsertItem(E item) {
    ObjectValidator.the(Nouns.ARGUMENT, "item", item).validate();
  }
}
