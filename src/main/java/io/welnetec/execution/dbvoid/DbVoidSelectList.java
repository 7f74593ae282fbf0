/*
 * Supplies the list select stub over Void: selectList throws UnsupportedOperationException instead
 * of returning any list, even an empty one.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbSelectList;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

import java.util.List;

interface DbVoidSelectList extends DbSelectList<Void>, DbVoidSelection {

	@Override
	default List<Void> selectList() {
		throw new UnsupportedOperationException(the(METHOD, "selectList()").isNot(SUPPORTED).period());
	}
	 
}
