/*
 * Supplies the collection stubs shared by every Mongo Void operation. Asking for the collection,
 * its name, its class or the client session throws UnsupportedOperationException. Testing for a
 * session or setting one throws as well.
 */
package io.welnetec.execution.mongodbvoid;

import com.mongodb.client.ClientSession;
import com.mongodb.client.MongoCollection;

import io.welnetec.mongodb.MongoDbCollection;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface MongoDbVoidCollection extends MongoDbCollection<Void> {

	default ClientSession getClientSession() {
		throw new UnsupportedOperationException(the(METHOD, "getClientSession()").isNot(SUPPORTED).period());
	}

	default Class<Void> getCollectionClass() {
		throw new UnsupportedOperationException(the(METHOD, "getCollectionClass()").isNot(SUPPORTED).period());
	}

	default String getCollectionName() {
		throw new UnsupportedOperationException(the(METHOD, "getCollectionName()").isNot(SUPPORTED).period());
	}

	/**
	 * Throws instead of answering false, so code that branches on a session being present fails at
	 * the test.
	 */
	default boolean hasClientSession() {
		throw new UnsupportedOperationException(the(METHOD, "hasClientSession()").isNot(SUPPORTED).period());
	}
	
	default MongoCollection<Void> getMongoCollection() {
		throw new UnsupportedOperationException(the(METHOD, "getMongoCollection()").isNot(SUPPORTED).period());
	}

	/**
	 * The given ClientSession is not kept, since the method throws before any assignment.
	 */
	default void setClientSession(ClientSession clientSession) {
		throw new UnsupportedOperationException(the(METHOD, "setClientSession(...)").isNot(SUPPORTED).period());
	}
	
}
