/*
 * Turns the MongoDB find step into a count: findMongoDbItems asks the collection for its count and
 * stores it through setMongoDbCount, where getMongoDbCount later reads it.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbCount;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

public interface MongoDbCountExecution<E, T extends MongoDbCount<E>& ParametersDependency<T2>, T2 extends Parameters>
      extends MongoDbFindExecution<E, T, T2> {

   long getMongoDbCount();

   @Override
   default void findMongoDbItems() {
      logInterfaceMethod(MongoDbCountExecution.class, "findMongoDbItems()");
      long count = getMongoDbCollection().count();
      setMongoDbCount(count);
   }

   void setMongoDbCount(long count);

}
