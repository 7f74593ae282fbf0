package io.welnetec.mongodb;

import com.mongodb.client.ClientSession;

/**
 * A MongoDB collection of items; a write runs in the client session an execution hands in.
 *
 * @param <E> the item type
 */
public interface MongoDbCollection<E> {
  void setClientSession(ClientSession clientSession);
}
