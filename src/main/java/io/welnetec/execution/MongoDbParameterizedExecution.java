package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbCollection;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

/**
 * Add the ability to search mongodb database.
 *
 * @param <T> the mongodb search implementation
 */
public interface MongoDbParameterizedExecution<
   E, T extends MongoDbCollection<E> & ParametersDependency<T2>, T2 extends Parameters>
   extends MongoDbExecution<E, T> {

   /**
    * Assign mongodb parameters.
    */
   void assignMongoDbParameters();

   /**
    * Get the mongodb parameters.
    *
    * @return T2
    */
   default T2 getMongoDbParameters() {
      logInterfaceMethod(MongoDbParameterizedExecution.class, "getMongoDbParameters()");
      // Parameters are read from the collection wrapper that runs the query, so they match what
      // the query uses.
      return getMongoDbCollection().getParameters();
   }
}
