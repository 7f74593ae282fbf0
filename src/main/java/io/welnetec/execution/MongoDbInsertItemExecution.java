/*
 * Inserts the execution's current MongoDB item through its collection within a caller-supplied
 * client session.
 */
package io.welnetec.execution;

import com.mongodb.client.ClientSession;

import io.welnetec.mongodb.MongoDbInsertItem;

public interface MongoDbInsertItemExecution<E, T extends MongoDbInsertItem<E>>
   extends MongoDbAssignItemsExecution, MongoDbItemExecution<E>, MongoDbWriteExecution<E, T> {

   default void insertMongoDbItems(ClientSession clientSession) {
      // Session set first so the insert joins it.
      getMongoDbCollection().setClientSession(clientSession);
      getMongoDbCollection().insertItem(getMongoDbItem());
   }

}
