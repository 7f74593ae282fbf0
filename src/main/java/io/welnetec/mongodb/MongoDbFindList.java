/*
 * Finds the list of documents the collection's filter picks.
 */
package io.welnetec.mongodb;

import java.util.List;

public interface MongoDbFindList<E> extends MongoDbFind<E> {
  List<E> findList();
}
