package io.welnetec.db;

import java.util.List;

/**
 * Selects a list of items.
 *
 * @param <E> the item type
 */
public interface DbSelectList<E> extends DbSelection<E> {

  default List<E> selectList() {
    return query(getSelectionStoredProcedure(), this::applySelectionParameters, getDbAssigner());
  }
}
