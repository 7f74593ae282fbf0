/*
 * Deletes a document picked by the collection's filter.
 */
package io.welnetec.mongodb;

public interface MongoDbDeleteItem<E> extends MongoDbCollection<E>, MongoDbFilterDependency {
  void deleteItem();
}
