/*
 * Base for executions that insert an item into both the relational store and a MongoDB collection.
 * The relational, document and AMQP items sit in the shared item base, so this class only holds
 * the writer and the collection, both fixed at construction.
 */
package io.welnetec.execution;

import io.welnetec.db.DbInsertItem;
import io.welnetec.mongodb.MongoDbInsertItem;

import java.io.Serializable;

public abstract class AbstractInsertItemExecution<
	T extends Serializable,
	E,
	T2 extends DbInsertItem<E>,
	E2,
	T3 extends MongoDbInsertItem<E2>,
	E3> extends AbstractItemExecution<T, E, E2, E3>
		implements DbInsertItemExecution<E, T2>, JsonExecution,
		MongoDbInsertItemExecution<E2, T3> {
	
	private final T2 dbWriter;
	private final T3 mongoDbCollection;
	
	protected AbstractInsertItemExecution(T2 dbWriter, T3 mongoDbCollection) {
		this.dbWriter = dbWriter;
		this.mongoDbCollection = mongoDbCollection;
	}
	
	@Override public T2 getDbWriter() {
		return dbWriter;
	}
	
	@Override public  T3 getMongoDbCollection() {
		return mongoDbCollection;
	}
}
