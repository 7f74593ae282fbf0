/*
 * Updates the execution's MongoDB item through its collection inside a caller-supplied client
 * session, and can reject a request that carried no changes by throwing NotModifiedException for
 * the element class.
 */
package io.welnetec.execution;

import com.mongodb.client.ClientSession;

import io.welnetec.error.NotModifiedException;
import io.welnetec.mongodb.MongoDbUpdateItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

public interface MongoDbUpdateItemExecution<E, T extends MongoDbUpdateItem<E>& ParametersDependency<T2>,
   T2 extends Parameters>
   extends MongoDbAssignItemsExecution, MongoDbItemExecution<E>,
   MongoDbParameterizedExecution<E, T, T2>, MongoDbWriteExecution<E, T> {

   Class<E> getMongoDbElementClass();

   /**
    * Paired with setMongoDbUpdate; validateHasMongoDbUpdates reads it to decide whether to throw.
    */
   boolean hasMongoDbUpdates();

   void setMongoDbUpdate(boolean update);

   default void updateMongoDbItems(ClientSession clientSession) {
      logInterfaceMethod(MongoDbUpdateItemExecution.class, "updateMongoDbItems(...)");
      // Set first so the update joins the caller's session.
      getMongoDbCollection().setClientSession(clientSession);
      getMongoDbCollection().updateItem(getMongoDbItem());
   }

   default void validateHasMongoDbUpdates() {
      logInterfaceMethod(MongoDbUpdateItemExecution.class, "validateHasMongoDbUpdates()");
      if (!hasMongoDbUpdates()) {
         throw new NotModifiedException(getMongoDbElementClass());
      }
   }

}
