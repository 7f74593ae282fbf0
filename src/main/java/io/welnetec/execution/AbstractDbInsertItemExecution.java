/*
 * Base for executions that insert one relational item: the item sits in the inherited item slot,
 * and the writer is fixed at construction and returned by getDbWriter.
 */
package io.welnetec.execution;

import io.welnetec.db.DbInsertItem;

import java.io.Serializable;

public abstract class AbstractDbInsertItemExecution<
	T extends Serializable,
	E,
	T2 extends DbInsertItem<E>> extends AbstractDbItemExecution<T, E>
		implements DbInsertItemExecution<E, T2>, JsonExecution {
	
	private final T2 dbWriter;
	
	protected AbstractDbInsertItemExecution(T2 dbWriter) {
		this.dbWriter = dbWriter;
	}
	
	@Override public T2 getDbWriter() {
		return dbWriter;
	}
}
