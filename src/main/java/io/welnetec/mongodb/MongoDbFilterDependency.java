package io.welnetec.mongodb;

import org.bson.conversions.Bson;

/**
 * Gives the filter that picks the documents to count, find, update or delete.
 */
public interface MongoDbFilterDependency {
  Bson getMongoDbFilter();
}
