package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbFindItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

/**
 * Add the ability to retrieve a item from the db.
 *
 * @param <E> the type of element in the db
 * @param <T> a db item  item
 */
public interface MongoDbFindItemExecution<
   E, T extends MongoDbFindItem<E> & ParametersDependency<T2>, T2 extends Parameters>
   extends MongoDbFindExecution<E, T, T2>, MongoDbItemExecution<E> {

   @Override
   default void findMongoDbItems() {
      logInterfaceMethod(MongoDbFindItemExecution.class, "findMongoDbItems()");
      E item = getMongoDbCollection().findItem();
      setMongoDbItem(item);
   }

}
