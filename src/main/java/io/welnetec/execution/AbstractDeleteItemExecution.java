/*
 * Base for delete executions that work on both a relational item and a MongoDB document. The item
 * and the document are read through the select item base, and this class adds the relational
 * writer and a flag for pending relational changes. The collection's type must support both
 * finding and deleting, so one object serves both steps.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectItem;
import io.welnetec.db.DbUpdateItem;
import io.welnetec.mongodb.MongoDbDeleteItem;
import io.welnetec.mongodb.MongoDbFindItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractDeleteItemExecution<
	T extends Serializable,
	E,
	T2 extends DbSelectItem<E> & ParametersDependency<T3>,
	T3 extends Parameters,
	T4 extends DbUpdateItem<E>,
	E2,
	T5 extends MongoDbFindItem<E2> & MongoDbDeleteItem<E2> & ParametersDependency<T6>,
	T6 extends Parameters,
	E3> extends AbstractSelectItemExecution<T, E, T2, T3, E2, T5, T6, E3>
		implements DbUpdateItemExecution<E, T4>, LockedExecution,
	MongoDbDeleteItemExecution<E2, T5, T6> {
	
	private final T4 dbWriter;
	/**
	 * Defaults to false, and only setDbUpdate changes it.
	 */
	private boolean dbUpdate;
	
	protected AbstractDeleteItemExecution(T2 dbReader, T4 dbWriter, T5 mongoDbCollection) {
		super(dbReader, mongoDbCollection);
		
		this.dbWriter = dbWriter;
	}
	
	@Override public T4 getDbWriter() {
		return dbWriter;
	}
	
	@Override public boolean hasDbUpdates() {
		return dbUpdate;
	}
	
	@Override public void setDbUpdate(boolean dbUpdate) {
		this.dbUpdate = dbUpdate;
	}
}
