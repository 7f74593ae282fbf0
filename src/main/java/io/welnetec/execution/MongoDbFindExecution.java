/*
 * Adds a parameterized find step; subtypes choose whether findMongoDbItems loads one item, a list
 * or a count.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbCollection;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

public interface MongoDbFindExecution<E,
   T extends MongoDbCollection<E> & ParametersDependency<T2>, T2 extends Parameters>
   extends MongoDbParameterizedExecution<E, T, T2> {

   void findMongoDbItems();

}
