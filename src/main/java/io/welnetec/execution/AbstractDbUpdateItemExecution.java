/*
 * Base for executions that read one relational item and then write it back. Reading comes from the
 * select item base, and the writer is fixed at construction. A flag set through setDbUpdate and
 * read by hasDbUpdates records whether there are changes to write; it is false until set.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectItem;
import io.welnetec.db.DbUpdateItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;

public abstract class AbstractDbUpdateItemExecution<
	T extends Serializable,
	E,
	T2 extends DbSelectItem<E> & ParametersDependency<T3>,
	T3 extends Parameters,
	T4 extends DbUpdateItem<E>> extends AbstractDbSelectItemExecution<T, E, T2, T3>
		implements DbUpdateItemExecution<E, T4> {
	
	private final T4 dbWriter;
	private boolean dbUpdate;
	
	protected AbstractDbUpdateItemExecution(T2 dbReader, T4 dbWriter) {
		super(dbReader);
		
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
