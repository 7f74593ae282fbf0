/*
 * Acts as a relational database executor over Void that can never run: every operation it gathers
 * from this package's stub interfaces, and its own parameters accessor, throws
 * UnsupportedOperationException with a message naming the method. It holds no state, so no call
 * order applies.
 */
package io.welnetec.execution.dbvoid;

import io.welnetec.parameter.ParametersDependency;
import static io.welnetec.sentence.Nouns.METHOD;
import static io.welnetec.sentence.Sentence.the;
import static io.welnetec.sentence.Superlatives.SUPPORTED;

import org.slf4j.Logger;

public final class DbVoid implements
		ParametersDependency<DbVoid.Parameters>,
		DbVoidAssign,
		DbVoidInsertItem,
		DbVoidSelectCount,
		DbVoidSelectItem,
		DbVoidSelectList,
		DbVoidUpdateItem
{

	@Override
	public Parameters getParameters() {
		throw new UnsupportedOperationException(the(METHOD, "getParameters()").isNot(SUPPORTED).period());
	}
	
	/**
	 * Parameters counterpart whose clear, getLogger and validate all throw, so code that resets or
	 * validates it fails at once.
	 */
	public static final class Parameters implements io.welnetec.parameter.Parameters {

		private static final long serialVersionUID = -1896638827922409856L;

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
