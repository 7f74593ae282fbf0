/*
 * Finds one MongoDB document: findMongoDbItems calls the findMongoDbItem hook, which by default
 * asks the collection for its item, and stores the result in the inherited document slot.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbFindItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractMongoDbFindItemExecution<
	T extends Serializable,
	E,
	T2 extends MongoDbFindItem<E> & ParametersDependency<T3>,
	T3 extends Parameters> extends AbstractMongoDbItemExecution<T, E>
		implements MongoDbFindExecution<E, T2, T3> {
	
	private final T2 mongoDbCollection;
	
	protected AbstractMongoDbFindItemExecution(T2 mongoDbCollection) {
		this.mongoDbCollection = mongoDbCollection;
	}
	
	/**
	 * Protected hook. Overriding it changes how the item is found, while findMongoDbItems still
	 * stores the result.
	 */
	protected E findMongoDbItem() {
		return getMongoDbCollection().findItem();
	}
	
	@Override public T2 getMongoDbCollection() {
		return mongoDbCollection;
	}
	
	@Override public void findMongoDbItems() {
		// Whatever the hook returns, including null, replaces any earlier document.
		E mongoDbItem = findMongoDbItem();
		setMongoDbItem(mongoDbItem);
	}
}
