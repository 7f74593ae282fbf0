/*
 * Provides the count stub over Void on top of the collection and filter stubs; counting and the
 * existence test both throw UnsupportedOperationException.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbCount;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

public interface MongoDbVoidCount extends MongoDbCount<Void>, MongoDbVoidCollection, MongoDbVoidFiltered {

	@Override
	default long count() {
		throw new UnsupportedOperationException(the(METHOD, "count()").isNot(SUPPORTED).period());
	}
	
	/**
	 * Throws directly rather than comparing count with zero.
	 */
	default boolean exists() {
		throw new UnsupportedOperationException(the(METHOD, "exists()").isNot(SUPPORTED).period());
	}
	
}
