/*
 * Combines the find contract with the collection and filter stubs, adding nothing of its own.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbFind;

public interface MongoDbVoidFind extends MongoDbFind<Void>, MongoDbVoidCollection, MongoDbVoidFiltered {

}
