/*
 * Supplies the list find stub over Void on the shared find stubs; findList throws
 * UnsupportedOperationException rather than returning any list, empty or not.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbFindList;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

import java.util.List;

public interface MongoDbVoidFindList extends MongoDbFindList<Void>, MongoDbVoidFind {

	@Override
	default List<Void> findList() {
		throw new UnsupportedOperationException(the(METHOD, "findList()").isNot(SUPPORTED).period());
	}
	
}
