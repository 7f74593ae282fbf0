package io.welnetec.mongodb;

import com.mongodb.client.MongoClient;

/**
 * Gives the MongoDB client whose sessions run the writes.
 */
public interface MongoDbConnectionDependency {
  MongoClient getMongoDbConnection();
}
