/*
 * Holds the single MongoDB item that find and insert steps share.
 */
package io.welnetec.execution;

public interface MongoDbItemExecution<E> {

   E getMongoDbItem();

   void setMongoDbItem(E element);

}
