/*
 * Package-private base giving MongoDB executions their typed collection plus logging methods.
 */
package io.welnetec.execution;

import io.welnetec.logging.LoggingMethods;
import io.welnetec.mongodb.MongoDbCollection;

interface MongoDbExecution<E, T extends MongoDbCollection<E>> extends LoggingMethods {

   T getMongoDbCollection();
}
