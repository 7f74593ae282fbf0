/*
 * Supplies the insert half of the Void executor, layered on the statement stubs: validating,
 * applying parameters, naming the stored procedure and inserting all throw
 * UnsupportedOperationException.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbInsertItem;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface DbVoidInsertItem extends DbInsertItem<Void>, DbVoidStatement {

	@Override
	default void applyInsertParameters(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "applyInsertParameters(...)").isNot(SUPPORTED).period());
	}
	
	default String getInsertStoredProcedure() {
		throw new UnsupportedOperationException(the(METHOD, "getInsertStoredProcedure()").isNot(SUPPORTED).period());
	}

	@Override
	default void insertItem(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "insertItem(...)").isNot(SUPPORTED).period());
	}

	@Override
	default void validateInsertItem(Void item) {
		throw new UnsupportedOperationException(the(METHOD, "validateInsertItem()").isNot(SUPPORTED).period());
	}

}
