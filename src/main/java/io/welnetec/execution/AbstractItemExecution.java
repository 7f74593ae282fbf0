/*
 * Holds one relational item, one MongoDB document and one AMQP item for an execution, each with
 * its own getter and setter. clear() runs the parent reset first and then sets all three to null,
 * so no item from an earlier run remains.
 */
package io.welnetec.execution;

import java.io.Serializable;

abstract class AbstractItemExecution<T extends Serializable, E, E2, E3>
		extends AbstractExecution<T>
			implements DbItemExecution<E>, MongoDbItemExecution<E2>, AmqpItemExecution<E3> {
	
	private E dbItem;
	private E2 mongoDbItem;
	private E3 amqpItem;
	
	@Override protected void clear() {
		super.clear();

		dbItem = null;
		mongoDbItem = null;
		amqpItem = null;
	}
	
	@Override public E getDbItem() {
		return dbItem;
	}
	
	@Override public E2 getMongoDbItem() {
		return mongoDbItem;
	}
	
	@Override public E3 getAmqpItem() {
		return amqpItem;
	}
	
	@Override public void setDbItem(E dbItem) {
		this.dbItem = dbItem;
	}
	
	@Override public void setMongoDbItem(E2 mongoDbItem) {
		this.mongoDbItem = mongoDbItem;
	}
	
	@Override public void setAmqpItem(E3 amqpItem) {
		this.amqpItem = amqpItem;
	}
}
