/*
 * Gives the count query stub for the Void executor: applying parameters, naming the stored
 * procedure, counting, testing existence and closing a result set all throw
 * UnsupportedOperationException.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbResultSet;
import io.welnetec.db.DbSelectCount;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface DbVoidSelectCount extends DbSelectCount, DbVoidSelect, DbVoidStatement {

	default void applySelectCountParameters() {
		throw new UnsupportedOperationException(the(METHOD, "applySelectCountParameters()").isNot(SUPPORTED).period());
	}

	/**
	 * Restates the inherited throwing body, so implementers of this interface get it directly from
	 * here.
	 */
	@Override
	default void closeDbResultSet(DbResultSet dbResultSet) {
		throw new UnsupportedOperationException(the(METHOD, "closeDbResultSet(...)").isNot(SUPPORTED).period());
	}

	@Override
	default long selectCount() {
		throw new UnsupportedOperationException(the(METHOD, "selectCount()").isNot(SUPPORTED).period());
	}

	/**
	 * Throws rather than deriving an answer from selectCount, so it fails before any count is
	 * attempted.
	 */
	default boolean selectExists() {
		throw new UnsupportedOperationException(the(METHOD, "selectExists()").isNot(SUPPORTED).period());
	}

	default String getSelectCountStoredProcedure() {
		throw new UnsupportedOperationException(the(METHOD, "getSelectCountStoredProcedure()").isNot(SUPPORTED).period());
	}

}
