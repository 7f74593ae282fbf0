/*
 * Reads one relational item: selectDbItems gives the reader the connection, calls selectItem and
 * stores the result in the inherited item slot.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;
import java.sql.Connection;

public abstract class AbstractDbSelectItemExecution<
	T extends Serializable,
	E,
	T2 extends DbSelectItem<E> & ParametersDependency<T3>,
	T3 extends Parameters> extends AbstractDbItemExecution<T, E>
		implements DbSelectExecution<T2, T3> {
	
	private final T2 dbReader;
	
	protected AbstractDbSelectItemExecution(T2 dbReader) {
		this.dbReader = dbReader;
	}
	
	@Override public T2 getDbReader() {
		return dbReader;
	}
	
	@Override public void selectDbItems(Connection connection) {
		T2 dbReader = getDbReader();
		// The connection is set first so that the reader holds this call's connection when
		// selectItem runs.
		dbReader.setConnection(connection);
		E item = dbReader.selectItem();
		setDbItem(item);
	}
}
