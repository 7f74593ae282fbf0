/*
 * Supplies the filter stub for the Mongo Void operations: requesting the Bson filter throws
 * UnsupportedOperationException, so no query criteria are ever produced.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.mongodb.MongoDbFilterDependency;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

import org.bson.conversions.Bson;

public interface MongoDbVoidFiltered extends MongoDbFilterDependency {

	default Bson getMongoDbFilter() {
		throw new UnsupportedOperationException(the(METHOD, "getFilter()").isNot(SUPPORTED).period());
	}
	
}
