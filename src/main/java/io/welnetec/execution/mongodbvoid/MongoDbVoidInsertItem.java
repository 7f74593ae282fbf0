/*
 * Provides the insert stub over Void using only the collection stubs, with no filter; insertItem
 * throws UnsupportedOperationException before reading the item.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbInsertItem;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

public interface MongoDbVoidInsertItem extends MongoDbInsertItem<Void>, MongoDbVoidCollection {

	@Override
	default void insertItem(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "insertItem(...)").isNot(SUPPORTED).period());
	}

}
