package io.welnetec.mongodb;

public interface MongoDbFindItem<E> extends MongoDbFind<E> {

  /**
   * Gives the first document the filter picks, or null when there is none.
   */
  E findItem();
}
