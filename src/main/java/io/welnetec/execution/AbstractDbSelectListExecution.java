/*
 * Reads a list of relational items into a list that the execution owns. selectDbItems gives the
 * reader the connection, lets subclasses that are also paginated or sorted executions apply those
 * settings, then reads the list and copies it in. The same list object lasts for the life of the
 * execution, and clear() and setDbList empty it in place, so getDbList returns a live view.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectList;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDbSelectListExecution<
	T extends Serializable,
	E,
	T2 extends DbSelectList<E> & ParametersDependency<T3>,
	T3 extends Parameters> extends AbstractExecution<T>
		implements DbSelectListExecution<E, T2, T3> {
	
	private final T2 dbReader;
	private final List<E> dbList;
		
	protected AbstractDbSelectListExecution(T2 dbReader) {
		super();
		
		this.dbReader = dbReader;
		this.dbList = new ArrayList<>();
	}
	
	@Override protected void clear() {
		super.clear();
		dbList.clear();
	}
	
	@Override public T2 getDbReader() {
		return dbReader;
	}
	
	@Override public List<E> getDbList() {
		return dbList;
	}
	
	@Override public void selectDbItems(Connection connection) {
		T2 dbReader = getDbReader();
		dbReader.setConnection(connection);
		
		// Pagination and sort are applied after the connection is set and before selectList, so
		// whatever they set is in place when the list is read.
		if (this instanceof DbPaginatedExecution) {
			getLogger().debug("setDbPagination()");
			((DbPaginatedExecution) this).setDbPagination();
		}
		if (this instanceof  DbSortedExecution) {
			getLogger().debug("setDbSort()");
			((DbSortedExecution) this).setDbSort();
		}
		List<E> dbList = dbReader.selectList();
		setDbList(dbList);
	}
	
	/**
	 * Copies the elements instead of keeping the argument, so later changes to the caller's list
	 * do not show here.
	 */
	@Override public void setDbList(List<E> dbList) {
		this.dbList.clear();
		this.dbList.addAll(dbList);
	}
}
