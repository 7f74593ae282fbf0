package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbFindList;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.util.List;

/**
 * Add the ability to retrieve a list of items from the db.
 *
 * @param <E> the type of element in the db
 * @param <T> a db item filtered list
 */
public interface MongoDbFindListExecution<
   E, T extends MongoDbFindList<E> & ParametersDependency<T2>, T2 extends Parameters>
   extends MongoDbFindExecution<E, T, T2> {

   List<E> getMongoDbList();

   @Override
   default void findMongoDbItems() {
      // Pagination and sort must be set on the collection before findList runs. Each applies only
      // when this execution implements the checked interface.
      if (this instanceof MongoDbPaginatedExecution) {
         logInterfaceMethod(MongoDbFindListExecution.class, "setMongoDbPagination()");
         ((MongoDbPaginatedExecution<E, ?>) this).setMongoDbPagination();
      }
      if (this instanceof MongoDbSortedExecution) {
         logInterfaceMethod(MongoDbFindListExecution.class, "setMongoDbSort()");
         ((MongoDbSortedExecution<E, ?, ?>) this).setMongoDbSort();
      }

      // The result replaces any list set before.
      List<E> list = getMongoDbCollection().findList();
      setMongoDbList(list);
   }

   void setMongoDbList(List<E> list);

}
