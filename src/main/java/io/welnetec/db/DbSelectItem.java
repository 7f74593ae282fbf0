package io.welnetec.db;

import java.util.List;

/**
 * Selects one item.
 *
 * @param <E> the item type
 */
public interface DbSelectItem<E> extends DbSelection<E> {

  /**
   * Gives the first row as an item, or null when there is none.
   */
  default E selectItem() {
    List<E> items = query(getSelectionStoredProcedure(), this::applySelectionParameters,
        getDbAssigner());
    return items.isEmpty() ? null : items.get(0);
  }
}
