/*
 * Provides the single-document find stub over Void; findItem throws UnsupportedOperationException
 * and so never returns, not even the null a Void allows.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbFindItem;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

public interface MongoDbVoidFindItem extends MongoDbFindItem<Void>, MongoDbVoidFind {

	@Override
	default Void findItem() {
		throw new UnsupportedOperationException(the(METHOD, "findItem()").isNot(SUPPORTED).period());
	}
	
}
