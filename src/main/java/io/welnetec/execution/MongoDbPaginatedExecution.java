/*
 * Applies the request's page and size to a MongoDB list query.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbFindList;
import io.welnetec.parameter.PaginationParametersDependency;

public interface MongoDbPaginatedExecution<
   E, T extends MongoDbFindList<E> & PaginationParametersDependency>
   extends MongoDbExecution<E, T>, PaginatedExecution {

   default void setMongoDbPagination() {
      int page = getPage();
      int size = getSize();
      // Zero-based page: page 2, size 20 gives offset 40.
      getMongoDbCollection().setPagination(page * size, size);
   }
}
