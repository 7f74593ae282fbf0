package io.welnetec.execution;

/**
 * Define an execution that contains a DB item.
 *
 * @param <E> the type of db item
 */
public interface DbItemExecution<E> {

  /**
   * Get a item from the DB.
   *
   * @return the item from the DB
   */
  E getDbItem();

  /**
   * Set an item that should be added to the DB.
   *
   * @param item a element to add to the DB
   */
  void setDbItem(E item);

}
