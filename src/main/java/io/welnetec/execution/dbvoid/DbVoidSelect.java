/*
 * Joins the select contract with the assigner and statement stubs, adding a closeDbResultSet that
 * throws UnsupportedOperationException, so no result set is handled.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbResultSet;
import io.welnetec.db.DbSelect;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface DbVoidSelect extends DbSelect, DbVoidAssign, DbVoidStatement {

	default void closeDbResultSet(DbResultSet dbResultSet) {
		throw new UnsupportedOperationException(the(METHOD, "closeDbResultSet(...)").isNot(SUPPORTED).period());
	}

}
