/*
 * Holds a relational list and a MongoDB document list for one execution, with the reader and the
 * collection fixed at construction. Unlike the single-store list bases, it reads neither list
 * itself; the lists arrive through setDbList and setMongoDbList.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectList;
import io.welnetec.mongodb.MongoDbFindList;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSelectListExecution<
	T extends Serializable,
	E,
	T2 extends DbSelectList<E> & ParametersDependency<T3>,
	T3 extends Parameters,
	E2,
	T4 extends MongoDbFindList<E2> & ParametersDependency<T5>,
	T5 extends Parameters,
	E3> extends AbstractExecution<T>
		implements DbSelectListExecution<E, T2, T3>,
		MongoDbFindListExecution<E2, T4, T5> {
	
	private final T2 dbReader;
	private final T4 mongoDbCollection;
	private List<E> dbList;
	private List<E2> mongoDbList;
	
	protected AbstractSelectListExecution(T2 dbReader, T4 mongoDbCollection) {
		this.dbReader = dbReader;
		this.mongoDbCollection = mongoDbCollection;
	}
	
	@Override protected void clear() {
		super.clear();

		// Both lists become null, so their getters return null until the lists are set again.
		dbList = null;
		mongoDbList = null;
	}
	
	@Override public T2 getDbReader() {
		return dbReader;
	}
	
	@Override public T4 getMongoDbCollection() {
		return mongoDbCollection;
	}
	
	@Override public List<E> getDbList() {
		return dbList;
	}
	
	@Override public List<E2> getMongoDbList() {
		return mongoDbList;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getDbList; setMongoDbList does the same.
	 */
	@Override public void setDbList(List<E> dbList) {
		this.dbList = dbList;
	}
	
	@Override public void setMongoDbList(List<E2> mongoDbList) {
		this.mongoDbList = mongoDbList;
	}
}
