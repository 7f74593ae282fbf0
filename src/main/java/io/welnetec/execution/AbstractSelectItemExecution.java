/*
 * Reads one relational item and one MongoDB document side by side, each into its own slot of the
 * shared item base. selectDbItems sets the connection on the reader, calls the selectDbItem hook
 * and stores the result. findMongoDbItems does the same through the findMongoDbItem hook, with no
 * connection step. Neither read depends on the other, so they can run in either order.
 */
package io.welnetec.execution;

import io.welnetec.db.DbSelectItem;
import io.welnetec.mongodb.MongoDbFindItem;
import io.welnetec.parameter.Parameters;
import io.welnetec.parameter.ParametersDependency;

import java.io.Serializable;
import java.sql.Connection;

public abstract class AbstractSelectItemExecution<
	T extends Serializable,
	E,
	T2 extends DbSelectItem<E> & ParametersDependency<T3>,
	T3 extends Parameters,
	E2,
	T4 extends MongoDbFindItem<E2> & ParametersDependency<T5>,
	T5 extends Parameters,
	E3> extends AbstractItemExecution<T, E, E2, E3>
		implements DbSelectExecution<T2, T3>,
		MongoDbFindExecution<E2, T4, T5> {
	
	private final T2 dbReader;
	private final T4 mongoDbCollection;
	
	protected AbstractSelectItemExecution(T2 dbReader, T4 mongoDbCollection) {
		this.dbReader = dbReader;
		this.mongoDbCollection = mongoDbCollection;
	}
	
	@Override public T2 getDbReader() {
		return dbReader;
	}
	
	@Override public T4 getMongoDbCollection() {
		return mongoDbCollection;
	}
	
	/**
	 * Protected hook. Overriding it changes how the relational item is read, while selectDbItems
	 * still sets the connection and stores the result.
	 */
	protected E selectDbItem() {
		return getDbReader().selectItem();
	}
	
	@Override public void selectDbItems(Connection connection) {
		T2 dbReader = getDbReader();
		// The connection is set before the hook runs, so an override that calls getDbReader still
		// sees this call's connection.
		dbReader.setConnection(connection);
		E item = selectDbItem();
		setDbItem(item);
	}
	
	/**
	 * Can be overridden like selectDbItem to change how the document is found, while
	 * findMongoDbItems still stores the result.
	 */
	protected E2 findMongoDbItem() {
		return getMongoDbCollection().findItem();
	}
	
	@Override public void findMongoDbItems() {
		E2 mongoDbItem = findMongoDbItem();
		setMongoDbItem(mongoDbItem);
	}
}
