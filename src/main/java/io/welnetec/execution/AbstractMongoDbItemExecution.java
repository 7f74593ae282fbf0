/*
 * Holds one MongoDB document for an execution; because clear() is not overridden, a reset leaves
 * the document in place.
 */
package io.welnetec.execution;

import java.io.Serializable;

abstract class AbstractMongoDbItemExecution<T extends Serializable, E> extends AbstractExecution<T>
		implements MongoDbItemExecution<E> {
	
	private E mongoDbItem;
	
	@Override public E getMongoDbItem() {
		return mongoDbItem;
	}
	
	@Override public void setMongoDbItem(E mongoDbItem) {
		this.mongoDbItem = mongoDbItem;
	}	
}
