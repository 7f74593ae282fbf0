package io.welnetec.db;

/**
 * Gives the assigner that turns rows into items.
 *
 * @param <E> the item type
 */
public interface DbAssignerDependency<E> {
  DbAssigner<E> getDbAssigner();
}
