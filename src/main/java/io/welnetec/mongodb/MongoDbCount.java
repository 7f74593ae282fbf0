/*
 * Counts the documents that the filter from getMongoDbFilter picks.
 */
package io.welnetec.mongodb;

public interface MongoDbCount<E> extends MongoDbCollection<E>, MongoDbFilterDependency {
  long count();
}
