/*
 * Copies the request's sort property and direction onto the MongoDB list query's sort parameters;
 * MongoDbFindListExecution calls setMongoDbSort after pagination and before fetching the list, so
 * the sort takes effect.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbFindList;
import io.welnetec.mongodb.MongoDbSortParametersDependency;
import io.welnetec.parameter.SortDirection;
import io.welnetec.parameter.SortParametersDependency;

public interface MongoDbSortedExecution<E,
   T extends MongoDbFindList<E> & MongoDbSortParametersDependency<S>,
   S extends Enum<S>>
   extends MongoDbExecution<E, T>, SortedExecution<S> {

   default void setMongoDbSort() {
      S sortProperty = getSortProperty();
      SortDirection sortDirection = getSortDirection();
      ((SortParametersDependency) getMongoDbCollection()).getSortParameters()
            .set(sortProperty, sortDirection);
   }
}
