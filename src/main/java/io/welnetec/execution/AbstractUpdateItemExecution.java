/*
 * Base for executions that read one relational item and one MongoDB document and then update both.
 * Reading comes from the select item base, and this class adds the relational writer and one
 * change flag for each store. The collection's type must support both finding and updating, so one
 * object serves both steps.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectItem;
import io.welnetec.db.DbUpdateItem;
import io.welnetec.mongodb.MongoDbFindItem;
import io.welnetec.mongodb.MongoDbUpdateItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractUpdateItemExecution<
	T extends Serializable,
	E,
	T2 extends DbSelectItem<E> & ParametersDependency<T3>,
	T3 extends Parameters,
	T4 extends DbUpdateItem<E>,
	E2,
	T5 extends MongoDbFindItem<E2> & ParametersDependency<T6> & MongoDbUpdateItem<E2>,
	T6 extends Parameters,
	E3> extends AbstractSelectItemExecution<T, E, T2, T3, E2, T5, T6, E3>

		implements DbUpdateItemExecution<E, T4>, LockedExecution,
		MongoDbUpdateItemExecution<E2, T5, T6> {

	private final T4 dbWriter;
	/**
	 * Both flags start false and change only through their setters; because clear() is not
	 * overridden, they keep their values across a reset.
	 */
	private boolean dbUpdate;
	private boolean mongoDbUpdate;
	
	protected AbstractUpdateItemExecution(T2 dbReader, T4 dbWriter, T5 mongoDbCollection) {
		super(dbReader, mongoDbCollection);
		
		this.dbWriter = dbWriter;
	}
	
	@Override public T4 getDbWriter() {
		return dbWriter;
	}
	
	@Override public boolean hasDbUpdates() {
		return dbUpdate;
	}
	
	@Override public boolean hasMongoDbUpdates() {
		return mongoDbUpdate;
	}
	
	@Override public void setDbUpdate(boolean dbUpdate) {
		this.dbUpdate = dbUpdate;
	}
	
	@Override public void setMongoDbUpdate(boolean mongoDbUpdate) {
		this.mongoDbUpdate = mongoDbUpdate;
	}
}
