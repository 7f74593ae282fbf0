/*
 * Provides the shared selection stubs used by the item and list selects, combining the assigner
 * and statement stubs; applying selection parameters and naming the stored procedure both throw
 * UnsupportedOperationException.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbSelection;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface DbVoidSelection extends DbSelection<Void>, DbVoidAssign, DbVoidStatement {

	default void applySelectionParameters() {
		throw new UnsupportedOperationException(the(METHOD, "applySelectionParameters()").isNot(SUPPORTED).period());
	}

	default String getSelectionStoredProcedure() {
		throw new UnsupportedOperationException(the(METHOD, "getSelectionStoredProcedure()").isNot(SUPPORTED).period());
	}
	
}
