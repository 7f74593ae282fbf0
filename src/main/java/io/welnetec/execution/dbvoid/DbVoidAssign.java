/*
 * Provides the assigner stub for the Void executors: asking for the DbAssigner throws
 * UnsupportedOperationException, so nothing obtains an assigner through it.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbAssigner;
import io.welnetec.db.DbAssignerDependency;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface DbVoidAssign extends DbAssignerDependency<Void> {

	default DbAssigner<Void> getDbAssigner() {
		throw new UnsupportedOperationException(the(METHOD, "getDbAssigner()").isNot(SUPPORTED).period());
	}
 
}
