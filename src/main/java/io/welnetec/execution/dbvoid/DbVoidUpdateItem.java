/*
 * Supplies the update half of the Void executor on top of the statement stubs: validating,
 * applying parameters, naming the stored procedure and updating all throw
 * UnsupportedOperationException.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbUpdateItem;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface DbVoidUpdateItem extends DbUpdateItem<Void>, DbVoidStatement {

	@Override
	default void applyUpdateParameters(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "applyUpdateParameters(...)").isNot(SUPPORTED).period());
	}
	
	default String getUpdateStoredProcedure() {
		throw new UnsupportedOperationException(the(METHOD, "getUpdateStoredProcedure()").isNot(SUPPORTED).period());
	}

	@Override
	default void updateItem(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "updateItem(...)").isNot(SUPPORTED).period());
	}

	@Override
	default void validateUpdateItem(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "validateUpdateItem(...)").isNot(SUPPORTED).period());
	}

}
