/*
 * Supplies the delete stub over Void, joining the collection and filter stubs; deleteItem throws
 * UnsupportedOperationException, so no document is removed.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbDeleteItem;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

public interface MongoDbVoidDeleteItem extends MongoDbDeleteItem<Void>, MongoDbVoidCollection, MongoDbVoidFiltered {

	@Override
	default void deleteItem() {
		throw new UnsupportedOperationException(the(METHOD, "deleteItem()").isNot(SUPPORTED).period());
	}
	
}
