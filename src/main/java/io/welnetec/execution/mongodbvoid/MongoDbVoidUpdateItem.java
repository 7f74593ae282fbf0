/*
 * Supplies the update stub over Void, joining the collection and filter stubs; updateItem throws
 * UnsupportedOperationException, so neither the item nor any filter is read.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbUpdateItem;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

public interface MongoDbVoidUpdateItem extends MongoDbUpdateItem<Void>, MongoDbVoidCollection, MongoDbVoidFiltered {

	@Override
	default void updateItem(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "updateItem(...)").isNot(SUPPORTED).period());
	}

}
