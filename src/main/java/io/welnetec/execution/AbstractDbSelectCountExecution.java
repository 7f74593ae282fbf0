/*
 * Base for executions that count relational rows: the reader is fixed at construction, setDbCount
 * writes the count, and getDbCount reads it back. clear() resets the count to -1, which no real
 * count can be, so a reset shows until a new count is set.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectCount;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractDbSelectCountExecution<
	T extends Serializable, T2 extends DbSelectCount & ParametersDependency<T3>, T3 extends Parameters>
extends AbstractExecution<T> implements DbSelectCountExecution<T2, T3> {
	
	private final T2 dbReader;
	private Long dbCount;
	
	protected AbstractDbSelectCountExecution(T2 dbReader) {
		this.dbReader = dbReader;
	}
	
	@Override protected void clear() {
		super.clear();
		dbCount = -1L;
	}
	
	@Override public long getDbCount() {
		return dbCount;
	}
	
	@Override public T2 getDbReader() {
		return dbReader;
	}
	
	@Override public void setDbCount(long dbCount) {
		this.dbCount = dbCount;
	}	
}
