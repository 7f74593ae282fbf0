package io.welnetec.mongodb;

/**
 * Replaces the document the filter picks with the item.
 */
public interface MongoDbUpdateItem<E> extends MongoDbCollection<E>, MongoDbFilterDependency {
  void updateItem(E item);
}
