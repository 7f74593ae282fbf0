/*
 * Inserts one item as a new document of the collection.
 */
package io.welnetec.mongodb;

public interface MongoDbInsertItem<E> extends MongoDbCollection<E> {
  void insertItem(E item);
}
