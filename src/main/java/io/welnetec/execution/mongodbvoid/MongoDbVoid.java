/*
 * Acts as a MongoDB executor over Void that can never run: it gathers the count, delete, insert,
 * find and update stubs of this package. Its logger and parameters accessors throw
 * UnsupportedOperationException, like every inherited default. With no fields, it shares no state
 * and imposes no call order.
 */
package io.welnetec.execution.mongodbvoid;

import io.welnetec.parameter.ParametersDependency;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

import org.slf4j.Logger;

public final class MongoDbVoid implements
		ParametersDependency<MongoDbVoid.Parameters>,
		MongoDbVoidCount,
		MongoDbVoidDeleteItem,
	    MongoDbVoidInsertItem,
		MongoDbVoidFindItem,
		MongoDbVoidFindList,
		MongoDbVoidUpdateItem
{

	public Logger getLogger() {
		throw new UnsupportedOperationException(the(METHOD, "getLogger()").isNot(SUPPORTED).period());
	}

	@Override
	public Parameters getParameters() {
		throw new UnsupportedOperationException(the(METHOD, "getParameters()").isNot(SUPPORTED).period());
	}

	/**
	 * Parameters counterpart whose clear, getLogger and validate all throw, so it can be neither
	 * reset nor validated.
	 */
	public static final class Parameters implements io.welnetec.parameter.Parameters {

		private static final long serialVersionUID = 8416281622547212333L;

		@Override
		public void clear() {
			throw new UnsupportedOperationException(the(METHOD, "clear()").isNot(SUPPORTED).period());
		}

		public Logger getLogger() {
			throw new UnsupportedOperationException(the(METHOD, "getLogger()").isNot(SUPPORTED).period());
		}

		public void validate() {
			throw new UnsupportedOperationException(the(METHOD, "validate()").isNot(SUPPORTED).period());
		}

	}
	
}
