/*
 * Provides the single-item select stub over Void on the selection stubs; asking for the element
 * class or selecting an item throws UnsupportedOperationException.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.db.DbSelectItem;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

interface DbVoidSelectItem extends DbSelectItem<Void>, DbVoidSelection {

	default Class<Void> getElementClass() {
		throw new UnsupportedOperationException(the(METHOD, "getElementClass()").isNot(SUPPORTED).period());
	}

	@Override
	default Void selectItem() {
		throw new UnsupportedOperationException(the(METHOD, "selectItem()").isNot(SUPPORTED).period());
	}
	
}
