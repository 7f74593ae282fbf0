/*
 * Marker for MongoDB executions that write; it adds no methods.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbCollection;

public interface MongoDbWriteExecution<E, T extends MongoDbCollection<E>>
   extends MongoDbExecution<E, T> {

}
