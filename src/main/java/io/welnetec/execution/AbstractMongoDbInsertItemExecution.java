/*
 * Base for executions that insert one MongoDB document: the document sits in the inherited slot,
 * and the collection is fixed at construction and returned by getMongoDbCollection.
 */
package io.welnetec.execution;

import io.welnetec.mongodb.MongoDbInsertItem;

import java.io.Serializable;

public abstract class AbstractMongoDbInsertItemExecution<
	T extends Serializable,
	E,
	T2 extends MongoDbInsertItem<E>> extends AbstractMongoDbItemExecution<T, E>
		implements JsonExecution, MongoDbInsertItemExecution<E, T2> {

	private final T2 mongoDbCollection;
	
	protected AbstractMongoDbInsertItemExecution(T2 mongoDbCollection) {
		this.mongoDbCollection = mongoDbCollection;
	}
	
	@Override public T2 getMongoDbCollection() {
		return mongoDbCollection;
	}
}
