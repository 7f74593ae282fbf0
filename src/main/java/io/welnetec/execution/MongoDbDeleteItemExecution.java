/*
 * Deletes an item through the execution's MongoDB collection inside a caller-supplied client
 * session; the collection and its parameters decide which item.
 */
package io.welnetec.execution;

import com.mongodb.client.ClientSession;

import io.welnetec.mongodb.MongoDbDeleteItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

public interface MongoDbDeleteItemExecution<E,
   T extends MongoDbDeleteItem<E> & ParametersDependency<T2>, T2 extends Parameters>
   extends MongoDbItemExecution<E>, MongoDbParameterizedExecution<E, T, T2>,
   MongoDbWriteExecution<E, T> {

   default void deleteMongoDbItems(ClientSession clientSession) {
      logInterfaceMethod(MongoDbDeleteItemExecution.class, "deleteMongoDbItems(...)");
      // Set first so the delete runs in the caller's session.
      getMongoDbCollection().setClientSession(clientSession);
      getMongoDbCollection().deleteItem();
   }

}
